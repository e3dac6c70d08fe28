package com.cyrivio.recipe;

import com.cyrivio.coffee.BeanQuality;
import com.cyrivio.registry.ModDataComponents;
import com.cyrivio.registry.ModRecipes;

import java.util.List;
import java.util.Optional;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.level.Level;

/**
 * Looks up the mod's recipes in a level's recipe manager, so that data packs decide what the machines do.
 */
public final class CoffeeRecipes {
    private CoffeeRecipes() {
    }

    /** The roasting recipe for the given beans, if any. */
    public static Optional<RoastingRecipe> roasting(Level level, ItemStack beans) {
        return find(level, ModRecipes.ROASTING.get(), beans);
    }

    /** The grinding recipe for the given beans, if any. */
    public static Optional<GrindingRecipe> grinding(Level level, ItemStack beans) {
        return find(level, ModRecipes.GRINDING.get(), beans);
    }

    /** The brewing recipe for the given grounds, if any. */
    public static Optional<CoffeeBrewingRecipe> brewing(Level level, ItemStack grounds) {
        return find(level, ModRecipes.BREWING.get(), grounds);
    }

    /** Every siphon recipe. */
    public static List<SiphonRecipe> siphoning(Level level) {
        return level.getRecipeManager().getAllRecipesFor(ModRecipes.SIPHONING.get()).stream()
                .map(RecipeHolder::value)
                .toList();
    }

    /** The stack, given the bean quality. */
    public static ItemStack withQuality(ItemStack stack, BeanQuality quality) {
        stack.set(ModDataComponents.BEAN_QUALITY.get(), quality);
        return stack;
    }

    private static <T extends Recipe<SingleRecipeInput>> Optional<T> find(Level level, RecipeType<T> type, ItemStack stack) {
        return level.getRecipeManager().getRecipeFor(type, new SingleRecipeInput(stack), level).map(RecipeHolder::value);
    }
}
