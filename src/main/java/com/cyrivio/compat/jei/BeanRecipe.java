package com.cyrivio.compat.jei;

import com.cyrivio.coffee.BeanQuality;
import com.cyrivio.registry.ModDataComponents;

import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;

/**
 * A roasting or grinding recipe, with its ingredients flattened out: every item that carries a
 * bean quality is listed once per quality, each paired with its own output.
 */
public record BeanRecipe(ResourceLocation id, List<ItemStack> inputs, List<ItemStack> outputs) {

    /** null when there are no inputs, or when any input yields nothing. */
    @Nullable
    public static BeanRecipe of(ResourceLocation id, Ingredient ingredient, UnaryOperator<ItemStack> step) {
        List<ItemStack> inputs = everyQuality(ingredient);
        List<ItemStack> outputs = inputs.stream().map(step).toList();
        if (inputs.isEmpty() || outputs.stream().anyMatch(ItemStack::isEmpty)) {
            return null;
        }
        return new BeanRecipe(id, inputs, outputs);
    }

    /** Copies of the ingredient's items, one per bean quality for items that carry a quality. */
    public static List<ItemStack> everyQuality(Ingredient ingredient) {
        List<ItemStack> stacks = new ArrayList<>();
        for (ItemStack item : ingredient.getItems()) {
            if (!item.getItem().components().has(ModDataComponents.BEAN_QUALITY.get())) {
                stacks.add(item.copy());
                continue;
            }
            for (BeanQuality quality : BeanQuality.values()) {
                ItemStack stack = item.copy();
                stack.set(ModDataComponents.BEAN_QUALITY.get(), quality);
                stacks.add(stack);
            }
        }
        return stacks;
    }
}
