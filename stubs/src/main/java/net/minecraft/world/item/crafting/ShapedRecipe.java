// Stand-in for Minecraft 1.21.1 (host stub): a crafting recipe with a pattern of keyed ingredients (also matches mirrored).
package net.minecraft.world.item.crafting;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ShapedRecipe implements CraftingRecipe {
    private final Map<String, Ingredient> key;
    private final List<String> pattern;
    private final ItemStack result;
    private final int width;
    private final int height;
    private final NonNullList<Ingredient> ingredients = NonNullList.create();

    public ShapedRecipe(Map<String, Ingredient> key, List<String> pattern, ItemStack result) {
        this.key = key;
        this.pattern = pattern;
        this.result = result;
        // Rows and columns made only of spaces at the pattern's edges count toward the size here,
        // whereas vanilla trims them off first.
        this.height = pattern.size();
        this.width = pattern.isEmpty() ? 0 : pattern.get(0).length();
        for (String row : pattern) {
            for (char symbol : row.toCharArray()) {
                // Any symbol missing from the key becomes an empty slot, not just a space. Vanilla
                // rejects a pattern that uses an undefined symbol or has rows of unequal width.
                ingredients.add(key.getOrDefault(String.valueOf(symbol), Ingredient.EMPTY));
            }
        }
    }

    @Override
    public boolean matches(CraftingInput input, Level level) {
        return input.width() == width && input.height() == height && (matches(input, false) || matches(input, true));
    }

    private boolean matches(CraftingInput input, boolean mirrored) {
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (!ingredients.get((mirrored ? width - 1 - x : x) + y * width).test(input.getItem(x, y))) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public ItemStack assemble(CraftingInput input, HolderLookup.Provider registries) {
        return result.copy();
    }

    @Override
    public boolean canCraftInDimensions(int width, int height) {
        return width >= this.width && height >= this.height;
    }

    @Override
    public ItemStack getResultItem(HolderLookup.Provider registries) {
        return result;
    }

    @Override
    public NonNullList<Ingredient> getIngredients() {
        return ingredients;
    }

    @Override
    public RecipeSerializer<?> getSerializer() {
        return RecipeSerializer.SHAPED_RECIPE;
    }

    public static class Serializer implements RecipeSerializer<ShapedRecipe> {
        private static final MapCodec<ShapedRecipe> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
                Codec.unboundedMap(Codec.STRING, Ingredient.CODEC_NONEMPTY).fieldOf("key").forGetter(recipe -> recipe.key),
                Codec.STRING.listOf().fieldOf("pattern").forGetter(recipe -> recipe.pattern),
                ItemStack.STRICT_CODEC.fieldOf("result").forGetter(recipe -> recipe.result)
        ).apply(instance, ShapedRecipe::new));
        private static final StreamCodec<RegistryFriendlyByteBuf, ShapedRecipe> STREAM_CODEC = StreamCodec.of((buf, recipe) -> {
            buf.writeVarInt(recipe.key.size());
            recipe.key.forEach((symbol, ingredient) -> {
                buf.writeUtf(symbol);
                Ingredient.CONTENTS_STREAM_CODEC.encode(buf, ingredient);
            });
            buf.writeVarInt(recipe.pattern.size());
            recipe.pattern.forEach(buf::writeUtf);
            ItemStack.STREAM_CODEC.encode(buf, recipe.result);
        }, buf -> {
            Map<String, Ingredient> key = new LinkedHashMap<>();
            for (int n = buf.readVarInt(); n > 0; n--) {
                key.put(buf.readUtf(), Ingredient.CONTENTS_STREAM_CODEC.decode(buf));
            }
            List<String> pattern = new ArrayList<>();
            for (int n = buf.readVarInt(); n > 0; n--) {
                pattern.add(buf.readUtf());
            }
            return new ShapedRecipe(key, pattern, ItemStack.STREAM_CODEC.decode(buf));
        });

        @Override
        public MapCodec<ShapedRecipe> codec() {
            return CODEC;
        }

        @Override
        public StreamCodec<RegistryFriendlyByteBuf, ShapedRecipe> streamCodec() {
            return STREAM_CODEC;
        }
    }
}
