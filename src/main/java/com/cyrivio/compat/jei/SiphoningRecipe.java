package com.cyrivio.compat.jei;

import com.cyrivio.coffee.BeanQuality;
import com.cyrivio.recipe.CoffeeRecipes;
import com.cyrivio.recipe.SiphonRecipe;
import com.cyrivio.registry.ModDataComponents;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;

/**
 * JEI view of a siphon recipe: the stacks for each part, whether each part's
 * quality carries over to the result, and the possible results.
 */
public record SiphoningRecipe(ResourceLocation id, List<List<ItemStack>> inputs, List<Boolean> linked, List<ItemStack> outputs) {

    public static List<SiphoningRecipe> all(List<RecipeHolder<SiphonRecipe>> siphoning) {
        List<SiphoningRecipe> out = new ArrayList<>();
        for (RecipeHolder<SiphonRecipe> holder : siphoning) {
            SiphonRecipe recipe = holder.value();

            List<List<ItemStack>> inputs = new ArrayList<>();
            List<Boolean> linked = new ArrayList<>();
            for (SiphonRecipe.Part part : recipe.parts()) {
                ItemStack[] options = part.ingredient().getItems();
                // A part is linked to the result's quality only if it is a single item carrying bean quality.
                boolean link = options.length == 1 && options[0].getItem().components().has(ModDataComponents.BEAN_QUALITY.get());

                inputs.add(BeanRecipe.everyQuality(part.ingredient()).stream()
                        .map(stack -> stack.copyWithCount(part.count()))
                        .toList());
                linked.add(link);
            }

            // Skip recipes with a part that has no matching items.
            if (inputs.stream().anyMatch(List::isEmpty)) continue;

            List<ItemStack> outputs = new ArrayList<>();
            if (linked.contains(true)) {
                for (BeanQuality quality : BeanQuality.values()) {
                    outputs.add(CoffeeRecipes.withQuality(recipe.result().copy(), quality));
                }
            } else {
                outputs.add(recipe.result().copy());
            }

            out.add(new SiphoningRecipe(holder.id(), inputs, linked, outputs));
        }
        return out;
    }
}
