/*
 * Starts the client and checks that JEI holds the mod's plugin and exactly four categories. For
 * each category, JEI must show exactly the recipe ids the client's recipe manager has of the
 * matching type, and must have a catalyst. The test also checks that raw beans of different
 * quality are told apart, which screens get click areas, and the single transfer handler. show
 * lays out, draws and hovers each recipe, checking that its stacks sit in slots and that its name
 * is unique within its category.
 */
package com.cyrivio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import com.cyrivio.client.CoffeeMachineScreen;
import com.cyrivio.client.CoffeeRoasterScreen;
import com.cyrivio.client.TripleAxisSiphonScreen;
import com.cyrivio.coffee.BeanQuality;
import com.cyrivio.compat.jei.BeanRecipe;
import com.cyrivio.compat.jei.BrewingCategory;
import com.cyrivio.compat.jei.BrewingRecipe;
import com.cyrivio.compat.jei.CyriVioJeiPlugin;
import com.cyrivio.compat.jei.GrindingCategory;
import com.cyrivio.compat.jei.RoastingCategory;
import com.cyrivio.compat.jei.SiphoningCategory;
import com.cyrivio.compat.jei.SiphoningRecipe;
import com.cyrivio.menu.CoffeeRoasterMenu;
import com.cyrivio.registry.ModDataComponents;
import com.cyrivio.registry.ModItems;
import com.cyrivio.registry.ModMenus;
import com.cyrivio.registry.ModRecipes;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import mezz.jei.api.ingredients.subtypes.ISubtypeInterpreter;
import mezz.jei.api.ingredients.subtypes.UidContext;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.library.JeiRuntimeStandIn;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;

import org.junit.jupiter.api.Test;

/** JEI, as the client starts it, shows the mod's four recipe types from the client's recipes. */
class JeiPluginTest {
    @Test
    void jeiShowsEveryRecipeFromTheClientsRecipes() {
        ModLoader.start(Dist.CLIENT);
        JeiRuntimeStandIn jei = JeiRuntimeStandIn.get();
        assertTrue(jei.plugins.stream().anyMatch(CyriVioJeiPlugin.class::isInstance));
        // Each JEI recipe type is paired with the game recipe type whose recipes it must show.
        Map<RecipeType<?>, Object> sources = Map.of(RoastingCategory.TYPE, ModRecipes.ROASTING.get(), GrindingCategory.TYPE,
                ModRecipes.GRINDING.get(), BrewingCategory.TYPE, ModRecipes.BREWING.get(), SiphoningCategory.TYPE, ModRecipes.SIPHONING.get());
        // The key sets must be equal, so a missing or extra category fails here.
        assertEquals(sources.keySet(), jei.categories.keySet());
        sources.forEach((type, source) -> {
            Set<ResourceLocation> fromClient = Minecraft.getInstance().getConnection().getRecipeManager().getRecipes().stream()
                    .filter(holder -> holder.value().getType() == source).map(RecipeHolder::id).collect(Collectors.toSet());
            // An empty set would let the equality below hold even when JEI shows nothing.
            assertFalse(fromClient.isEmpty(), "The client has no " + type.getUid() + " recipes");
            // Both sets are new for each type, so names only need to be unique within one
            // category.
            Set<ResourceLocation> shown = new HashSet<>(), names = new HashSet<>();
            jei.recipes.get(type).forEach(recipe -> show(jei, jei.categories.get(type), recipe, shown, names));
            // Equality means every client recipe id is shown and JEI shows no id that the client
            // lacks.
            assertEquals(fromClient, shown);
            assertFalse(jei.catalysts.getOrDefault(type, List.of()).isEmpty(), "No catalyst for " + type.getUid());
        });
        ISubtypeInterpreter<ItemStack> beans = jei.subtypeInterpreters.get(ModItems.RAW_COFFEE_BEANS.get());
        // Beans of GREAT and POOR quality must give different subtype data, so JEI keeps them as
        // separate entries.
        assertNotEquals(beans.getSubtypeData(beans(BeanQuality.GREAT), UidContext.Ingredient),
                beans.getSubtypeData(beans(BeanQuality.POOR), UidContext.Ingredient));
        assertEquals(Set.of(CoffeeRoasterScreen.class, CoffeeMachineScreen.class, TripleAxisSiphonScreen.class),
                jei.clickAreas.stream().map(JeiRuntimeStandIn.ClickArea::screenClass).collect(Collectors.toSet()));
        // Only the roaster menu gets a recipe transfer handler; the list equality fails on any
        // extra or changed handler.
        assertEquals(List.of(new JeiRuntimeStandIn.TransferHandler(CoffeeRoasterMenu.class, ModMenus.COFFEE_ROASTER.get(),
                RoastingCategory.TYPE, 0, 1, 3, 36)), jei.transferHandlers);
    }

    /** Lays out, draws and hovers over the recipe as JEI does; its slots hold the stacks it shows; its name is its own. */
    @SuppressWarnings("unchecked")
    private static <T> void show(JeiRuntimeStandIn jei, IRecipeCategory<T> category, Object object, Set<ResourceLocation> ids,
                                 Set<ResourceLocation> names) {
        T recipe = (T) object;
        JeiRuntimeStandIn.Layout layout = jei.layout(category, recipe);
        // Asking every slot for its tooltip runs that code for each recipe, so any exception it
        // throws fails the test.
        layout.slots.forEach(JeiRuntimeStandIn.Slot::tooltip);
        List<List<ItemStack>> stacks = new ArrayList<>();
        switch (recipe) {
            case BeanRecipe(var id, var in, var out) -> { ids.add(id); stacks.addAll(List.of(in, out)); }
            case BrewingRecipe brew -> { ids.add(brew.id()); stacks.addAll(List.of(brew.inputs(), brew.outputs())); }
            // A siphoning recipe contributes each of its inputs as its own list of stacks, then
            // its output; the linked value is not checked.
            case SiphoningRecipe(var id, var in, var linked, var out) -> { ids.add(id); stacks.addAll(in); stacks.add(out); }
            default -> fail("Unknown recipe " + recipe);
        }
        // Each shown list must equal the stacks of some slot, compared stack by stack with
        // listMatches.
        stacks.forEach(shown -> assertTrue(layout.slots.stream().anyMatch(slot -> ItemStack.listMatches(slot.stacks(), shown)),
                "No slot holds " + shown + " of " + recipe));
        GuiGraphics graphics = new GuiGraphics();
        category.draw(recipe, layout, graphics, 0, 0);
        assertFalse(graphics.draws.isEmpty(), "Nothing drawn for " + recipe);
        List<Component> tooltip = new ArrayList<>();
        // The whole area is swept at every second pixel on both axes, collecting the tooltip from
        // each point; at least one point must give something.
        for (int x = 0; x < category.getWidth(); x += 2) {
            for (int y = 0; y < category.getHeight(); y += 2) category.getTooltip(tooltip::add, recipe, layout, x, y);
        }
        assertFalse(tooltip.isEmpty(), "No tooltip on " + recipe);
        // names.add returns false when the name is already in the set, which fails on two recipes
        // with one registry name.
        assertTrue(names.add(category.getRegistryName(recipe)), "Two recipes named " + category.getRegistryName(recipe));
    }

    private static ItemStack beans(BeanQuality quality) {
        ItemStack stack = new ItemStack(ModItems.RAW_COFFEE_BEANS.get());
        stack.set(ModDataComponents.BEAN_QUALITY.get(), quality);
        return stack;
    }
}
