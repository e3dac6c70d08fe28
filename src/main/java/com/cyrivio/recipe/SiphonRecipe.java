package com.cyrivio.recipe;

import com.cyrivio.coffee.BeanQuality;
import com.cyrivio.registry.ModDataComponents;
import com.cyrivio.registry.ModRecipes;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Arrays;
import java.util.List;
import java.util.function.BiPredicate;

import javax.annotation.Nullable;

import net.minecraft.core.HolderLookup;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.util.ExtraCodecs;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;

/**
 * What the triple axis siphon makes from up to three parts, one in each input slot, in any order.
 * The result takes the bean quality of the parts that carry one, which must all agree.
 * JSON: {@code {"type": "cyrivio:siphoning", "ingredients": [{"ingredient": {...}, "count": 3}], "result": {"id": ...}}},
 * count being 1 when left out.
 */
public record SiphonRecipe(List<Part> parts, ItemStack result) implements Recipe<CraftingInput> {
    /** The siphon has three input slots. */
    public static final int MAX_PARTS = 3;

    /** An ingredient and how many of it one result takes. */
    public record Part(Ingredient ingredient, int count) {
        /**
         * In JSON, count defaults to 1 and must be positive. The network form carries it as a var
         * int without that check.
         */
        private static final Codec<Part> CODEC = RecordCodecBuilder.create(instance -> instance.group(
                Ingredient.CODEC_NONEMPTY.fieldOf("ingredient").forGetter(Part::ingredient),
                ExtraCodecs.POSITIVE_INT.optionalFieldOf("count", 1).forGetter(Part::count)
        ).apply(instance, Part::new));

        private static final StreamCodec<RegistryFriendlyByteBuf, Part> STREAM_CODEC = StreamCodec.composite(
                Ingredient.CONTENTS_STREAM_CODEC, Part::ingredient,
                ByteBufCodecs.VAR_INT, Part::count,
                Part::new);
    }

    /** Whether the stack is one of the parts. */
    public boolean needs(ItemStack stack) {
        return parts.stream().anyMatch(part -> part.ingredient().test(stack));
    }

    /**
     * For each part, the input holding enough of it; null when the inputs don't make this recipe,
     * also when the inputs that carry a bean quality don't agree on it.
     */
    @Nullable
    public int[] slotsFor(List<ItemStack> inputs) {
        // slots[i] holds the input chosen for part i. Inputs that no part takes stay unused and
        // don't block the match.
        int[] slots = new int[parts.size()];
        return match(slots, new boolean[inputs.size()], 0, (part, slot) -> {
            ItemStack input = inputs.get(slot);
            // Quality is only compared with inputs already chosen for earlier parts, which are set
            // because match fills slots in order. A clash makes match try another assignment.
            return parts.get(part).ingredient().test(input) && input.getCount() >= parts.get(part).count()
                    && Arrays.stream(slots, 0, part).allMatch(earlier -> sameQuality(inputs.get(earlier), input));
        }) ? slots : null;
    }

    /** Whether each of the stacks can be a different part. */
    public boolean takesEach(List<ItemStack> stacks) {
        // The roles are swapped from slotsFor: each stack needs its own part. More stacks than
        // parts fails, while fewer can succeed.
        return match(new int[stacks.size()], new boolean[parts.size()], 0,
                (stack, part) -> parts.get(part).ingredient().test(stacks.get(stack)));
    }

    /**
     * Gives each index of chosen, from the given one on, a different index of used that it takes,
     * trying every way; false when there is none.
     */
    private static boolean match(int[] chosen, boolean[] used, int from, BiPredicate<Integer, Integer> takes) {
        // With three parts and three inputs, this tries at most 3 × 2 × 1 = 6 full assignments.
        if (from == chosen.length) {
            return true;
        }
        for (int other = 0; other < used.length; other++) {
            if (!used[other] && takes.test(from, other)) {
                chosen[from] = other;
                used[other] = true;
                if (match(chosen, used, from + 1, takes)) {
                    return true;
                }
                // Frees the index again so other branches can take it.
                used[other] = false;
            }
        }
        return false;
    }

    /** The result for the inputs in the given slots, of their bean quality. */
    public ItemStack make(List<ItemStack> inputs, int[] slots) {
        // A copy, so the recipe's own result is never changed.
        ItemStack made = result.copy();
        // slotsFor has made the qualities agree, so the first input that carries one decides.
        for (int slot : slots) {
            ItemStack input = inputs.get(slot);
            if (input.has(ModDataComponents.BEAN_QUALITY.get())) {
                return CoffeeRecipes.withQuality(made, BeanQuality.of(input));
            }
        }
        return made;
    }

    /** Whether the two stacks are of one bean quality, or either carries none. */
    public static boolean sameQuality(ItemStack first, ItemStack second) {
        // A stack without a quality agrees with anything.
        return !first.has(ModDataComponents.BEAN_QUALITY.get()) || !second.has(ModDataComponents.BEAN_QUALITY.get())
                || first.get(ModDataComponents.BEAN_QUALITY.get()) == second.get(ModDataComponents.BEAN_QUALITY.get());
    }

    @Override
    public boolean matches(CraftingInput input, Level level) {
        return slotsFor(input.items()) != null;
    }

    @Override
    public ItemStack assemble(CraftingInput input, HolderLookup.Provider registries) {
        int[] slots = slotsFor(input.items());
        return slots == null ? ItemStack.EMPTY : make(input.items(), slots);
    }

    @Override
    public boolean canCraftInDimensions(int width, int height) {
        // The grid needs a cell for each part.
        return width * height >= parts.size();
    }

    @Override
    public ItemStack getResultItem(HolderLookup.Provider registries) {
        // The result as written in the recipe, before make adds a quality.
        return result;
    }

    @Override
    public RecipeSerializer<SiphonRecipe> getSerializer() {
        return ModRecipes.SIPHONING_SERIALIZER.get();
    }

    @Override
    public RecipeType<SiphonRecipe> getType() {
        return ModRecipes.SIPHONING.get();
    }

    public static class Serializer implements RecipeSerializer<SiphonRecipe> {
        /**
         * Between one and MAX_PARTS ingredients: the size limit caps the list at three and
         * validate rejects an empty one.
         */
        private static final MapCodec<SiphonRecipe> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
                Part.CODEC.sizeLimitedListOf(MAX_PARTS).validate(parts -> parts.isEmpty()
                        ? DataResult.error(() -> "A siphon recipe needs an ingredient") : DataResult.success(parts)
                ).fieldOf("ingredients").forGetter(SiphonRecipe::parts),
                ItemStack.STRICT_CODEC.fieldOf("result").forGetter(SiphonRecipe::result)
        ).apply(instance, SiphonRecipe::new));

        private static final StreamCodec<RegistryFriendlyByteBuf, SiphonRecipe> STREAM_CODEC = StreamCodec.composite(
                Part.STREAM_CODEC.apply(ByteBufCodecs.list()), SiphonRecipe::parts,
                ItemStack.STREAM_CODEC, SiphonRecipe::result,
                SiphonRecipe::new);

        @Override
        public MapCodec<SiphonRecipe> codec() {
            return CODEC;
        }

        @Override
        public StreamCodec<RegistryFriendlyByteBuf, SiphonRecipe> streamCodec() {
            return STREAM_CODEC;
        }
    }
}
