/*
 * Defines the data-pack brewing recipe: it matches a stack of grounds and makes a cup carrying the
 * recipe's roast and the grounds' bean quality. brew builds the cup. The Recipe methods always
 * call it with no ice, milk or syrup, so those options are only reachable by calling brew
 * directly. Serializer reads the recipe from JSON with a map codec and sends it over the network
 * with a stream codec. Both codecs list the three components in the record's constructor order.
 */
package com.cyrivio.recipe;

import com.cyrivio.coffee.BeanQuality;
import com.cyrivio.coffee.Roast;
import com.cyrivio.coffee.Syrup;
import com.cyrivio.registry.ModDataComponents;
import com.cyrivio.registry.ModItems;
import com.cyrivio.registry.ModRecipes;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import javax.annotation.Nullable;

import net.minecraft.core.HolderLookup;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.util.ExtraCodecs;
import net.minecraft.util.Unit;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.level.Level;

/**
 * Brews {@code count} grounds into a cup of coffee of the recipe's roast in the coffee machine.
 * JSON: {@code {"type": "cyrivio:brewing", "grounds": {...}, "count": 3, "roast": "dark"}}, count
 * being 3 when left out.
 */
public record CoffeeBrewingRecipe(Ingredient grounds, int count, Roast roast) implements Recipe<SingleRecipeInput> {
    /**
     * Used as the codec's default when "count" is absent; when encoding, a count equal to it is
     * left out.
     */
    public static final int DEFAULT_COUNT = 3;

    /** A cup, iced or not, of the grounds' bean quality, with milk and syrup if given. */
    public ItemStack brew(ItemStack grounds, boolean iced, boolean milk, @Nullable Syrup syrup) {
        // Only the item depends on iced. The roast is always set, milk is a marker component
        // holding Unit, and syrup is set only when non-null.
        ItemStack cup = new ItemStack(iced ? ModItems.ICE_COFFEE.get() : ModItems.COFFEE.get());
        cup.set(ModDataComponents.ROAST.get(), roast);
        // Quality comes from whatever stack is passed; getResultItem passes an empty stack, so
        // what BeanQuality.of gives for empty applies there.
        CoffeeRecipes.withQuality(cup, BeanQuality.of(grounds));
        if (milk) {
            cup.set(ModDataComponents.MILK.get(), Unit.INSTANCE);
        }
        if (syrup != null) {
            cup.set(ModDataComponents.SYRUP.get(), syrup);
        }
        return cup;
    }

    @Override
    public boolean matches(SingleRecipeInput input, Level level) {
        // Only the item type is tested; count is not checked against the stack size here, so
        // having enough grounds is left to the caller.
        return grounds.test(input.item());
    }

    @Override
    public ItemStack assemble(SingleRecipeInput input, HolderLookup.Provider registries) {
        // Plain hot coffee with no ice, milk or syrup.
        return brew(input.item(), false, false, null);
    }

    @Override
    public boolean canCraftInDimensions(int width, int height) {
        // The input is a single item, so any grid size is accepted.
        return true;
    }

    @Override
    public ItemStack getResultItem(HolderLookup.Provider registries) {
        // A preview cup built from an empty grounds stack, because no real grounds are available
        // here.
        return brew(ItemStack.EMPTY, false, false, null);
    }

    @Override
    public RecipeSerializer<CoffeeBrewingRecipe> getSerializer() {
        return ModRecipes.BREWING_SERIALIZER.get();
    }

    @Override
    public RecipeType<CoffeeBrewingRecipe> getType() {
        return ModRecipes.BREWING.get();
    }

    public static class Serializer implements RecipeSerializer<CoffeeBrewingRecipe> {
        /**
         * CODEC_NONEMPTY rejects an empty ingredient, POSITIVE_INT rejects a count below 1, and
         * "roast" is required.
         */
        private static final MapCodec<CoffeeBrewingRecipe> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
                Ingredient.CODEC_NONEMPTY.fieldOf("grounds").forGetter(CoffeeBrewingRecipe::grounds),
                ExtraCodecs.POSITIVE_INT.optionalFieldOf("count", DEFAULT_COUNT).forGetter(CoffeeBrewingRecipe::count),
                Roast.CODEC.fieldOf("roast").forGetter(CoffeeBrewingRecipe::roast)
        ).apply(instance, CoffeeBrewingRecipe::new));

        /**
         * The network form writes count as a plain VAR_INT. Its field order must stay grounds,
         * count, roast to match the constructor.
         */
        private static final StreamCodec<RegistryFriendlyByteBuf, CoffeeBrewingRecipe> STREAM_CODEC = StreamCodec.composite(
                Ingredient.CONTENTS_STREAM_CODEC, CoffeeBrewingRecipe::grounds,
                ByteBufCodecs.VAR_INT, CoffeeBrewingRecipe::count,
                Roast.STREAM_CODEC, CoffeeBrewingRecipe::roast,
                CoffeeBrewingRecipe::new);

        @Override
        public MapCodec<CoffeeBrewingRecipe> codec() {
            return CODEC;
        }

        @Override
        public StreamCodec<RegistryFriendlyByteBuf, CoffeeBrewingRecipe> streamCodec() {
            return STREAM_CODEC;
        }
    }
}
