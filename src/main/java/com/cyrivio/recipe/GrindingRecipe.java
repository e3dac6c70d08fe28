/*
 * A grinding recipe that takes all its matching, result building and serialization from
 * SingleItemCoffeeRecipe. It only ties itself to the grinding serializer and recipe type, which
 * CoffeeRecipes.grinding looks up.
 */
package com.cyrivio.recipe;

import com.cyrivio.registry.ModRecipes;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;

/**
 * Grinds roasted beans into grounds, by hand or in the grinder attachment.
 */
public class GrindingRecipe extends SingleItemCoffeeRecipe {
    public GrindingRecipe(Ingredient ingredient, ItemStack result) {
        super(ingredient, result);
    }

    @Override
    public RecipeSerializer<GrindingRecipe> getSerializer() {
        return ModRecipes.GRINDING_SERIALIZER.get();
    }

    @Override
    public RecipeType<GrindingRecipe> getType() {
        return ModRecipes.GRINDING.get();
    }
}
