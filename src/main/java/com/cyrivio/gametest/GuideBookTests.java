/*
 * Checks the guide book in two independent game tests, each run in the "empty" template. One asks
 * the level's recipe manager what a book beside raw coffee beans crafts into and expects the guide
 * item. The other looks the guide's id up in Patchouli's book registry and checks that the book it
 * finds uses the guide item.
 */
package com.cyrivio.gametest;

import com.cyrivio.item.GuideBookItem;
import com.cyrivio.registry.ModItems;

import java.util.List;

import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.RecipeType;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

import vazkii.patchouli.common.book.Book;
import vazkii.patchouli.common.book.BookRegistry;

/** Tests of the guide: that it can be crafted and that Patchouli has loaded it as our item's book. */
@GameTestHolder("cyrivio")
@PrefixGameTestTemplate(false)
public final class GuideBookTests {

    private static final String EMPTY = "empty";

    /** A book and a raw bean make the guide. */
    @GameTest(template = EMPTY)
    public static void aBookAndARawBeanMakeTheGuide(GameTestHelper helper) {
        // A 2 by 1 grid holding the book in the left cell and the beans in the right one.
        CraftingInput input = CraftingInput.of(2, 1, List.of(
                new ItemStack(Items.BOOK), new ItemStack(ModItems.RAW_COFFEE_BEANS.get())));

        // When no recipe matches, the result becomes ItemStack.EMPTY rather than an absent value,
        // so the assertion message below prints that empty stack.
        ItemStack crafted = helper.getLevel().getRecipeManager()
                .getRecipeFor(RecipeType.CRAFTING, input, helper.getLevel())
                .map(recipe -> recipe.value().assemble(input, helper.getLevel().registryAccess()))
                .orElse(ItemStack.EMPTY);

        helper.assertTrue(crafted.is(ModItems.GUIDE_BOOK.get()),
                "Expected the guide but crafted " + crafted);
        helper.succeed();
    }

    /** Patchouli has the book loaded, and its item is ours. */
    @GameTest(template = EMPTY)
    public static void patchouliKnowsTheGuide(GameTestHelper helper) {
        // The registry map returns null when no book is loaded under this id.
        Book book = BookRegistry.INSTANCE.books.get(GuideBookItem.BOOK);

        // A failed assertTrue throws and ends the test, so the next line never calls a method on a
        // null book.
        helper.assertTrue(book != null, "Patchouli should have loaded " + GuideBookItem.BOOK);
        helper.assertTrue(book.getBookItem().is(ModItems.GUIDE_BOOK.get()),
                "The guide's item should be ours, but is " + book.getBookItem());
        helper.succeed();
    }
}
