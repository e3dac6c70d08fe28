package com.cyrivio.compat.jei;

import com.cyrivio.coffee.Syrup;
import com.cyrivio.recipe.CoffeeBrewingRecipe;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;

/**
 * A brewing recipe, spelled out for one combination of ice, milk and syrup.
 */
public record BrewingRecipe(ResourceLocation id, List<ItemStack> inputs, List<ItemStack> outputs,
                            boolean iced, boolean milk, @Nullable Syrup syrup) {

    public static List<BrewingRecipe> all(List<RecipeHolder<CoffeeBrewingRecipe>> brewing) {
        // null stands for no syrup at all.
        List<Syrup> syrups = new ArrayList<>();
        syrups.add(null);
        syrups.addAll(List.of(Syrup.values()));

        // every combination of ice, syrup and milk, for every recipe.
        List<BrewingRecipe> recipes = new ArrayList<>();
        for (boolean iced : new boolean[] {false, true}) {
            for (Syrup syrup : syrups) {
                for (boolean milk : new boolean[] {false, true}) {
                    for (RecipeHolder<CoffeeBrewingRecipe> holder : brewing) {
                        CoffeeBrewingRecipe recipe = holder.value();
                        BeanRecipe cup = BeanRecipe.of(holder.id(), recipe.grounds(),
                                stack -> recipe.brew(stack, iced, milk, syrup));
                        if (cup == null) {
                            continue;
                        }
                        // each input shown at the count of grounds the recipe takes.
                        List<ItemStack> perCup = cup.inputs().stream()
                                .map(stack -> stack.copyWithCount(recipe.count())).toList();
                        recipes.add(new BrewingRecipe(holder.id(), perCup, cup.outputs(), iced, milk, syrup));
                    }
                }
            }
        }
        return recipes;
    }
}
