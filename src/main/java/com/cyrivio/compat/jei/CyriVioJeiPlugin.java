/*
 * Registers the mod's coffee content with JEI. It adds a subtype interpreter, four recipe
 * categories and their recipes, the items that act as catalysts, clickable screen regions, and a
 * transfer handler for the roaster. JEI calls each register method; registerRecipes reads recipes
 * from the client connection's recipe manager, orders them by the registry id of their first item
 * and then by recipe id, and turns them into the categories' own recipe objects. The single static
 * interpreter is shared by every item that registerItemSubtypes selects.
 */
package com.cyrivio.compat.jei;

import com.cyrivio.client.CoffeeMachineScreen;
import com.cyrivio.client.CoffeeRoasterScreen;
import com.cyrivio.client.TripleAxisSiphonScreen;
import com.cyrivio.coffee.BeanQuality;
import com.cyrivio.coffee.Roast;
import com.cyrivio.menu.CoffeeRoasterMenu;
import com.cyrivio.recipe.SingleItemCoffeeRecipe;
import com.cyrivio.registry.ModDataComponents;
import com.cyrivio.registry.ModItems;
import com.cyrivio.registry.ModMenus;
import com.cyrivio.registry.ModRecipes;

import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.function.Function;
import java.util.function.ToIntFunction;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.constants.RecipeTypes;
import mezz.jei.api.ingredients.subtypes.ISubtypeInterpreter;
import mezz.jei.api.ingredients.subtypes.UidContext;
import mezz.jei.api.registration.IGuiHandlerRegistration;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;
import mezz.jei.api.registration.IRecipeTransferRegistration;
import mezz.jei.api.registration.ISubtypeRegistration;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;
import net.neoforged.neoforge.registries.DeferredHolder;

/**
 * Teaches JEI about the mod's recipes, and the places they are made: which machine does the
 * roasting, the grinding, the brewing and the siphoning.
 */
@JeiPlugin
public class CyriVioJeiPlugin implements IModPlugin {

    private static final ResourceLocation UID =
            ResourceLocation.fromNamespaceAndPath("cyrivio", "jei_plugin");

    // tells stacks of one item apart by bean quality, roast, milk and syrup.
    private static final ISubtypeInterpreter<ItemStack> BY_QUALITY = new ISubtypeInterpreter<>() {
        // Delegates to the string form, so both methods give the same key for a stack.
        @Override
        public Object getSubtypeData(ItemStack coffee, UidContext context) {
            return getLegacyStringSubtypeInfo(coffee, context);
        }

        @Override
        public String getLegacyStringSubtypeInfo(ItemStack coffee, UidContext context) {
            // The key starts with the quality name and appends "/roast" only when a roast is set,
            // "/milk" when the milk component is present (its value is ignored) and "/syrup" with
            // the syrup's name. For quality q and roast r the key is "q/r"; with milk added it is
            // "q/r/milk". A stack without a roast gets just "q", so it is a separate entry from a
            // roasted one.
            Roast roast = coffee.get(ModDataComponents.ROAST.get());
            return BeanQuality.of(coffee).getSerializedName()
                    + (roast == null ? "" : "/" + roast.getSerializedName())
                    + (coffee.has(ModDataComponents.MILK.get()) ? "/milk" : "")
                    + (coffee.has(ModDataComponents.SYRUP.get())
                        ? "/" + coffee.get(ModDataComponents.SYRUP.get()).getSerializedName() : "");
        }
    };

    @Override
    public ResourceLocation getPluginUid() {
        return UID;
    }

    @Override
    public void registerItemSubtypes(ISubtypeRegistration registration) {
        for (DeferredHolder<Item, ? extends Item> item : ModItems.ITEMS.getEntries()) {
            // Only items whose default components include a bean quality get the interpreter; an
            // item that gains the component only on individual stacks is not split into subtypes.
            if (item.get().components().has(ModDataComponents.BEAN_QUALITY.get())) {
                registration.registerSubtypeInterpreter(item.get(), BY_QUALITY);
            }
        }
    }

    @Override
    public void registerCategories(IRecipeCategoryRegistration registration) {
        registration.addRecipeCategories(
                new RoastingCategory(registration.getJeiHelpers().getGuiHelper()),
                new GrindingCategory(registration.getJeiHelpers().getGuiHelper()),
                new BrewingCategory(registration.getJeiHelpers().getGuiHelper()),
                new SiphoningCategory(registration.getJeiHelpers().getGuiHelper()));
    }

    @Override
    public void registerRecipes(IRecipeRegistration registration) {
        // the recipes come from the client connection's recipe manager; without one there are none.
        ClientPacketListener connection = Minecraft.getInstance().getConnection();
        if (connection == null) {
            return;
        }
        RecipeManager recipes = connection.getRecipeManager();
        // Roasting and grinding recipes go through beanRecipes, which builds one BeanRecipe per
        // holder. Brewing is ordered by its grounds, and siphoning by its result.
        registration.addRecipes(RoastingCategory.TYPE,
                beanRecipes(recipes.getAllRecipesFor(ModRecipes.ROASTING.get())));
        registration.addRecipes(GrindingCategory.TYPE,
                beanRecipes(recipes.getAllRecipesFor(ModRecipes.GRINDING.get())));
        registration.addRecipes(BrewingCategory.TYPE, BrewingRecipe.all(inItemOrder(
                recipes.getAllRecipesFor(ModRecipes.BREWING.get()),
                recipe -> recipe.grounds().getItems())));
        // The result is wrapped in a one-element array so it fits the same item-array key that
        // inItemOrder uses for ingredients.
        registration.addRecipes(SiphoningCategory.TYPE, SiphoningRecipe.all(inItemOrder(
                recipes.getAllRecipesFor(ModRecipes.SIPHONING.get()),
                recipe -> new ItemStack[] {recipe.result()})));
    }

    /** Each recipe flattened into its qualities, in the item registry's order. */
    private static <T extends SingleItemCoffeeRecipe> List<BeanRecipe> beanRecipes(List<RecipeHolder<T>> recipes) {
        // Holders for which BeanRecipe.of returns null are dropped, so the returned list can be
        // shorter than the input.
        return inItemOrder(recipes, recipe -> recipe.ingredient().getItems()).stream()
                .map(holder -> BeanRecipe.of(holder.id(), holder.value().ingredient(), holder.value()::make))
                .filter(Objects::nonNull)
                .toList();
    }

    /** Sorted by the registry id of each recipe's first item, with the recipe id breaking ties. */
    private static <T extends Recipe<?>> List<RecipeHolder<T>> inItemOrder(List<RecipeHolder<T>> recipes,
                                                                           Function<T, ItemStack[]> items) {
        ToIntFunction<RecipeHolder<T>> firstItem = holder -> {
            ItemStack[] stacks = items.apply(holder.value());
            // A recipe with no items in the chosen array gets Integer.MAX_VALUE, so it sorts after
            // every recipe with a registered item. With first-item ids 5 and 12 and one empty
            // recipe, the order is 5, 12, then the empty one. Two recipes both keyed 5 fall back
            // to comparing their id strings, so "cyrivio:a" comes before "cyrivio:b".
            return stacks.length == 0 ? Integer.MAX_VALUE
                    : BuiltInRegistries.ITEM.getId(stacks[0].getItem());
        };
        return recipes.stream()
                .sorted(Comparator.comparingInt(firstItem).thenComparing(holder -> holder.id().toString()))
                .toList();
    }

    @Override
    public void registerRecipeCatalysts(IRecipeCatalystRegistration registration) {
        // The roaster and the coffee machine are also catalysts for the vanilla fuel category, so
        // JEI lists them beside fuels.
        registration.addRecipeCatalyst(ModItems.COFFEE_ROASTER.get(), RoastingCategory.TYPE, RecipeTypes.FUELING);
        registration.addRecipeCatalyst(ModItems.COFFEE_GRINDER.get(), GrindingCategory.TYPE);
        // Both the standalone grinder and the grinder attachment open the grinding category.
        registration.addRecipeCatalyst(ModItems.GRINDER_ATTACHMENT.get(), GrindingCategory.TYPE);
        registration.addRecipeCatalyst(ModItems.COFFEE_MACHINE.get(), BrewingCategory.TYPE, RecipeTypes.FUELING);
        registration.addRecipeCatalyst(ModItems.MILK_FROTHER.get(), BrewingCategory.TYPE);
        registration.addRecipeCatalyst(ModItems.SYRUP_COMPACTOR.get(), BrewingCategory.TYPE);
        registration.addRecipeCatalyst(ModItems.TRIPLE_AXIS_SIPHON.get(), SiphoningCategory.TYPE);
    }

    @Override
    public void registerGuiHandlers(IGuiHandlerRegistration registration) {
        // Each area is given as x, y, width and height in pixels relative to the screen. Clicking
        // it opens the listed categories, so the roaster's area shows both roasting and fuel.
        registration.addRecipeClickArea(CoffeeRoasterScreen.class, 78, 32, 28, 23,
                RoastingCategory.TYPE, RecipeTypes.FUELING);
        registration.addRecipeClickArea(CoffeeMachineScreen.class, 108, 35, 20, 19,
                BrewingCategory.TYPE, RecipeTypes.FUELING);
        // The coffee machine has two areas: the larger opens brewing and fuel, and this smaller
        // one above it opens grinding.
        registration.addRecipeClickArea(CoffeeMachineScreen.class, 87, 20, 16, 10, GrindingCategory.TYPE);
        registration.addRecipeClickArea(TripleAxisSiphonScreen.class, 80, 37, 16, 17, SiphoningCategory.TYPE);
        // Two more 24 by 16 areas at x 48 and x 104, on the same row y 57, also open siphoning, so
        // the siphon screen has three click areas in all.
        for (int x : new int[] {48, 104}) {
            registration.addRecipeClickArea(TripleAxisSiphonScreen.class, x, 57, 24, 16, SiphoningCategory.TYPE);
        }
    }

    @Override
    public void registerRecipeTransferHandlers(IRecipeTransferRegistration registration) {
        // one recipe slot, then the 36 player inventory slots starting at index 3.
        registration.addRecipeTransferHandler(CoffeeRoasterMenu.class, ModMenus.COFFEE_ROASTER.get(),
                RoastingCategory.TYPE, 0, 1, 3, 36);
    }
}
