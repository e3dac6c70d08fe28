/*
 * Base for recipes that turn one input stack into a copy of a fixed result stack. The input's bean
 * quality carries over only when the result stack already has a quality component. matches tests
 * the ingredient and assemble delegates to make. The generic Serializer builds both the JSON codec
 * and the network codec from a constructor reference. Each subclass therefore supplies only its
 * constructor and its serializer and type entries.
 */
package com.cyrivio.recipe;

import com.cyrivio.coffee.BeanQuality;
import com.cyrivio.registry.ModDataComponents;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.function.BiFunction;

import net.minecraft.core.HolderLookup;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.level.Level;

/**
 * A recipe that turns one item into another, passing the bean quality on: roasting and grinding.
 * JSON: {@code {"type": "cyrivio:roasting", "ingredient": {...}, "result": {"id": ...}}}.
 */
public abstract class SingleItemCoffeeRecipe implements Recipe<SingleRecipeInput> {
    private final Ingredient ingredient;
    private final ItemStack result;

    protected SingleItemCoffeeRecipe(Ingredient ingredient, ItemStack result) {
        this.ingredient = ingredient;
        this.result = result;
    }

    public Ingredient ingredient() {
        return ingredient;
    }

    public ItemStack result() {
        return result;
    }

    /** The result of one of the given stack, of the same bean quality when the result has one. */
    public ItemStack make(ItemStack input) {
        // The copy matters because withQuality sets the component on the stack in place; without
        // it the stored result would change for every later craft.
        ItemStack made = result.copy();
        // A quality component on the result works only as a marker: if present, it is overwritten
        // with the input's quality; if absent, the result stays without one.
        return made.has(ModDataComponents.BEAN_QUALITY.get()) ? CoffeeRecipes.withQuality(made, BeanQuality.of(input)) : made;
    }

    @Override
    public boolean matches(SingleRecipeInput input, Level level) {
        return ingredient.test(input.item());
    }

    @Override
    public ItemStack assemble(SingleRecipeInput input, HolderLookup.Provider registries) {
        return make(input.item());
    }

    @Override
    public boolean canCraftInDimensions(int width, int height) {
        return true;
    }

    @Override
    public ItemStack getResultItem(HolderLookup.Provider registries) {
        // Returns the stored stack itself, not a copy, so changing it would alter what every later
        // make copies.
        return result;
    }

    /**
     * Takes the subclass constructor as factory and uses it both after JSON decoding and after
     * network decoding.
     */
    public static class Serializer<T extends SingleItemCoffeeRecipe> implements RecipeSerializer<T> {
        private final MapCodec<T> codec;
        private final StreamCodec<RegistryFriendlyByteBuf, T> streamCodec;

        public Serializer(BiFunction<Ingredient, ItemStack, T> factory) {
            // "ingredient" must be a non-empty ingredient, and STRICT_CODEC also rejects a result
            // whose count exceeds the item's maximum stack size.
            this.codec = RecordCodecBuilder.mapCodec(instance -> instance.group(
                    Ingredient.CODEC_NONEMPTY.fieldOf("ingredient").forGetter(SingleItemCoffeeRecipe::ingredient),
                    ItemStack.STRICT_CODEC.fieldOf("result").forGetter(SingleItemCoffeeRecipe::result)
            ).apply(instance, factory));
            // The network codec's field order, ingredient then result, must match the factory's
            // parameters.
            this.streamCodec = StreamCodec.composite(
                    Ingredient.CONTENTS_STREAM_CODEC, SingleItemCoffeeRecipe::ingredient,
                    ItemStack.STREAM_CODEC, SingleItemCoffeeRecipe::result,
                    factory);
        }

        @Override
        public MapCodec<T> codec() {
            return codec;
        }

        @Override
        public StreamCodec<RegistryFriendlyByteBuf, T> streamCodec() {
            return streamCodec;
        }
    }
}
