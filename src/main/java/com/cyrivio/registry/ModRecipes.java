/*
 * Declares the mod's four custom recipe types and their four serializers, all under the "cyrivio"
 * namespace, through two NeoForge deferred registers. Each holder only resolves after its register
 * has been attached to the mod event bus and the registry events have run, so calling get() any
 * earlier fails.
 */
package com.cyrivio.registry;

import com.cyrivio.recipe.CoffeeBrewingRecipe;
import com.cyrivio.recipe.GrindingRecipe;
import com.cyrivio.recipe.RoastingRecipe;
import com.cyrivio.recipe.SingleItemCoffeeRecipe;
import com.cyrivio.recipe.SiphonRecipe;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModRecipes {
    /**
     * Filled only through type(); each entry's id is the "cyrivio" namespace plus the name given,
     * so "roasting" becomes cyrivio:roasting.
     */
    public static final DeferredRegister<RecipeType<?>> RECIPE_TYPES =
        DeferredRegister.create(Registries.RECIPE_TYPE, "cyrivio");
    public static final DeferredRegister<RecipeSerializer<?>> RECIPE_SERIALIZERS =
        DeferredRegister.create(Registries.RECIPE_SERIALIZER, "cyrivio");

    /**
     * Each type's name matches its serializer's name below, so one recipe id pairs the type with
     * its serializer.
     */
    public static final DeferredHolder<RecipeType<?>, RecipeType<RoastingRecipe>> ROASTING = type("roasting");
    public static final DeferredHolder<RecipeType<?>, RecipeType<GrindingRecipe>> GRINDING = type("grinding");
    public static final DeferredHolder<RecipeType<?>, RecipeType<CoffeeBrewingRecipe>> BREWING = type("brewing");
    public static final DeferredHolder<RecipeType<?>, RecipeType<SiphonRecipe>> SIPHONING = type("siphoning");

    /**
     * Roasting and grinding share the generic single-item serializer and differ only in the
     * constructor reference that builds the recipe object.
     */
    public static final DeferredHolder<RecipeSerializer<?>, RecipeSerializer<RoastingRecipe>> ROASTING_SERIALIZER =
        RECIPE_SERIALIZERS.register("roasting", () -> new SingleItemCoffeeRecipe.Serializer<>(RoastingRecipe::new));
    public static final DeferredHolder<RecipeSerializer<?>, RecipeSerializer<GrindingRecipe>> GRINDING_SERIALIZER =
        RECIPE_SERIALIZERS.register("grinding", () -> new SingleItemCoffeeRecipe.Serializer<>(GrindingRecipe::new));
    /**
     * Brewing and siphoning each supply their own serializer class.
     */
    public static final DeferredHolder<RecipeSerializer<?>, RecipeSerializer<CoffeeBrewingRecipe>> BREWING_SERIALIZER =
        RECIPE_SERIALIZERS.register("brewing", CoffeeBrewingRecipe.Serializer::new);
    public static final DeferredHolder<RecipeSerializer<?>, RecipeSerializer<SiphonRecipe>> SIPHONING_SERIALIZER =
        RECIPE_SERIALIZERS.register("siphoning", SiphonRecipe.Serializer::new);

    private ModRecipes() {}

    /**
     * The supplier runs lazily at registration time and builds a plain RecipeType whose id repeats
     * the namespace and name passed to register.
     */
    private static <T extends Recipe<?>> DeferredHolder<RecipeType<?>, RecipeType<T>> type(String name) {
        return RECIPE_TYPES.register(name,
            () -> RecipeType.simple(ResourceLocation.fromNamespaceAndPath("cyrivio", name)));
    }
}
