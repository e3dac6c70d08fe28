/*
 * A roasting recipe that takes all its matching, result building and serialization from
 * SingleItemCoffeeRecipe. It only ties itself to the roasting serializer and recipe type, which
 * CoffeeRecipes.roasting looks up.
 */
package com.cyrivio.recipe;

import com.cyrivio.registry.ModRecipes;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;

/**
 * Roasts beans one roast darker in the coffee roaster.
 */
public class RoastingRecipe extends SingleItemCoffeeRecipe {
    public RoastingRecipe(Ingredient ingredient, ItemStack result) {
        super(ingredient, result);
    }

    @Override
    public RecipeSerializer<RoastingRecipe> getSerializer() {
        return ModRecipes.ROASTING_SERIALIZER.get();
    }

    @Override
    public RecipeType<RoastingRecipe> getType() {
        return ModRecipes.ROASTING.get();
    }
}
