/*
 * Game tests for the coffee grinder, run on a mock survival player who holds the grinder in the
 * main hand and beans in the off hand. CoffeeGrinderItem.grind is tested on its own as a
 * conversion from one stack of beans to one of grounds. Holding the grinder down is copied by the
 * Grinding class: start() calls use once, and hold() then calls onUseTick for each tick with a
 * remaining count that goes down, stopping when use ends or the grinder is gone. The results are
 * read back with countGrounds and findGrounds over the whole inventory, and from the grinder's
 * damage value. A crafting test matches a 3x3 grid against the level's recipe manager.
 */
package com.cyrivio.gametest;

import com.cyrivio.coffee.BeanQuality;
import com.cyrivio.item.CoffeeGrinderItem;
import com.cyrivio.registry.ModDataComponents;
import com.cyrivio.registry.ModItems;

import java.util.List;

import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.GameType;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

/**
 * Tests for grinding coffee beans by holding right-click: how much a grinder
 * grinds, what it costs, and how the grounds keep their beans' quality.
 */
@GameTestHolder("cyrivio")
@PrefixGameTestTemplate(false)
public final class CoffeeGrinderTests {

    private static final String EMPTY = "empty";

    /**
     * Each roast grinds into its own grounds, and the grounds keep their beans'
     * quality.
     */
    @GameTest(template = EMPTY)
    public static void eachRoastGrindsIntoItsGroundsAndKeepsItsQuality(GameTestHelper helper) {
        // The bean and grounds lists match by index: the beans at i should grind into the grounds
        // at i.
        var beans = List.of(
                ModItems.LIGHT_ROAST_COFFEE_BEANS.get(),
                ModItems.MEDIUM_ROAST_COFFEE_BEANS.get(),
                ModItems.DARK_ROAST_COFFEE_BEANS.get());
        var grounds = List.of(
                ModItems.LIGHT_ROAST_COFFEE_GROUNDS.get(),
                ModItems.MEDIUM_ROAST_COFFEE_GROUNDS.get(),
                ModItems.DARK_ROAST_COFFEE_GROUNDS.get());
        for (int i = 0; i < beans.size(); i++) {
            for (var quality : BeanQuality.values()) {
                // Grinds a single bean for each roast and quality pair, so the result should be
                // one grounds item with that same quality.
                var ground = CoffeeGrinderItem.grind(helper.getLevel(), coffee(beans.get(i), quality, 1));
                helper.assertTrue(ground.is(grounds.get(i)) && ground.getCount() == 1,
                        beans.get(i) + " should grind into " + grounds.get(i) + " but made " + ground);
                helper.assertTrue(BeanQuality.of(ground) == quality,
                        quality + " beans ground into " + BeanQuality.of(ground) + " grounds");
            }
        }

        // raw beans have to be roasted first, and grounds can't be ground again
        helper.assertTrue(CoffeeGrinderItem.grind(helper.getLevel(),
                        coffee(ModItems.RAW_COFFEE_BEANS.get(), BeanQuality.GREAT, 1)).isEmpty(),
                "Raw beans have to be roasted first");
        helper.assertTrue(CoffeeGrinderItem.grind(helper.getLevel(),
                        coffee(ModItems.DARK_ROAST_COFFEE_GROUNDS.get(), BeanQuality.GREAT, 1)).isEmpty(),
                "Grounds can't be ground again");
        helper.succeed();
    }

    /**
     * Holding right-click grinds one bean per second, and the grounds keep the
     * quality of the beans they came from.
     */
    @GameTest(template = EMPTY)
    public static void holdingRightClickGrindsABeanEverySecond(GameTestHelper helper) {
        var player = player(helper, coffee(ModItems.MEDIUM_ROAST_COFFEE_BEANS.get(), BeanQuality.GOOD, 5));
        // Kept as a separate reference so its damage can still be read after the grinding calls.
        var grinder = player.getMainHandItem();
        var grinding = new Grinding(helper, player);

        // CONSUME means the use has started; the hold calls that follow then drive it.
        helper.assertTrue(grinding.start() == InteractionResult.CONSUME,
                "Right-clicking with beans in the off hand should start grinding");

        // Nineteen ticks is one short of the 20 ticks a bean takes, so nothing should be ground
        // yet.
        grinding.hold(19);
        helper.assertTrue(countGrounds(player) == 0, "Nothing should be ground before a second has passed");

        // The twentieth tick finishes the first bean: one grounds item, and four of the five beans
        // left.
        grinding.hold(1);
        helper.assertTrue(countGrounds(player) == 1 && player.getOffhandItem().getCount() == 4,
                "One bean should be ground after a second");

        // Eighty more ticks at 20 per bean grinds the other four beans, making 100 ticks in all.
        grinding.hold(80);
        helper.assertTrue(countGrounds(player) == 5 && player.getOffhandItem().isEmpty(),
                "All five beans should be ground after five seconds");

        var grounds = findGrounds(player);
        helper.assertTrue(grounds.is(ModItems.MEDIUM_ROAST_COFFEE_GROUNDS.get())
                        && BeanQuality.of(grounds) == BeanQuality.GOOD,
                "Good medium roast beans should make good medium roast grounds, but made " + grounds);
        // Each bean costs one point of durability, so five beans give a damage value of 5.
        helper.assertTrue(grinder.getDamageValue() == 5,
                "Five beans should cost 5 durability, but cost " + grinder.getDamageValue());
        helper.succeed();
    }

    /**
     * A grinder can grind 32 beans before it breaks, and stops grinding there.
     */
    @GameTest(template = EMPTY)
    public static void aGrinderGrinds32BeansThenBreaks(GameTestHelper helper) {
        helper.assertTrue(new ItemStack(ModItems.COFFEE_GRINDER.get()).getMaxDamage() == 32,
                "A grinder should have 32 uses");

        // Forty beans would need 800 ticks, but the grinder breaks after 32; hold() stops when the
        // grinder stack is empty, which leaves 40 - 32 = 8 beans in the off hand.
        var player = player(helper, coffee(ModItems.DARK_ROAST_COFFEE_BEANS.get(), BeanQuality.DECENT, 40));
        var grinding = new Grinding(helper, player);
        grinding.start();
        grinding.hold(800);

        helper.assertTrue(player.getMainHandItem().isEmpty(), "The grinder should have broken");
        helper.assertTrue(countGrounds(player) == 32,
                "A grinder should make 32 grounds, but made " + countGrounds(player));
        helper.assertTrue(player.getOffhandItem().getCount() == 8, "8 of the 40 beans should be left");
        helper.succeed();
    }

    /**
     * Grinding stops on its own when the beans run out.
     */
    @GameTest(template = EMPTY)
    public static void stopsWhenTheBeansRunOut(GameTestHelper helper) {
        var player = player(helper, coffee(ModItems.LIGHT_ROAST_COFFEE_BEANS.get(), BeanQuality.POOR, 1));
        var grinder = player.getMainHandItem();
        var grinding = new Grinding(helper, player);
        grinding.start();
        // Sixty ticks is three beans' worth of time, but only one bean is there, so use should end
        // after the first 20 ticks.
        grinding.hold(60);

        helper.assertTrue(countGrounds(player) == 1 && grinder.getDamageValue() == 1,
                "Only the one bean should be ground");
        helper.assertFalse(player.isUsingItem(), "Grinding should stop once the off hand is empty");
        helper.succeed();
    }

    /**
     * Right-clicking without roasted beans in the off hand fails, and the grinder
     * does nothing when held in the off hand.
     */
    @GameTest(template = EMPTY)
    public static void needsRoastedBeansInTheOffHandAndTheGrinderInTheMainHand(GameTestHelper helper) {
        var player = player(helper, coffee(ModItems.RAW_COFFEE_BEANS.get(), BeanQuality.GREAT, 3));
        var grinder = player.getMainHandItem();

        // Raw beans in the off hand fail on the first right-click, before any use ticks run.
        helper.assertTrue(grinder.use(helper.getLevel(), player, InteractionHand.MAIN_HAND).getResult()
                        == InteractionResult.FAIL,
                "Raw beans can't be ground");

        // An empty off hand should also fail, and the player should not be left in the using
        // state.
        player.setItemInHand(InteractionHand.OFF_HAND, ItemStack.EMPTY);
        helper.assertTrue(grinder.use(helper.getLevel(), player, InteractionHand.MAIN_HAND).getResult()
                        == InteractionResult.FAIL,
                "With nothing in the off hand, there is nothing to grind");
        helper.assertFalse(player.isUsingItem(), "The grinder shouldn't start without beans");

        // with the grinder in the off hand and beans in the main hand, nothing happens
        player.setItemInHand(InteractionHand.OFF_HAND, grinder);
        // The hands are swapped, with the grinder moved into the off hand and roasted beans put in
        // the main hand, so the only thing this case tests is which hand holds the grinder.
        player.setItemInHand(InteractionHand.MAIN_HAND, coffee(ModItems.LIGHT_ROAST_COFFEE_BEANS.get(), BeanQuality.GREAT, 3));
        helper.assertTrue(grinder.use(helper.getLevel(), player, InteractionHand.OFF_HAND).getResult()
                        == InteractionResult.PASS,
                "The grinder only works from the main hand");
        helper.succeed();
    }

    /**
     * The grinder is crafted from a stick, a flint and three iron ingots.
     */
    @GameTest(template = EMPTY)
    public static void grinderRecipe(GameTestHelper helper) {
        var iron = new ItemStack(Items.IRON_INGOT);
        // The grid is read row by row: a stick at the top middle, then iron, flint and iron across
        // the middle row, and iron at the bottom middle.
        var grid = CraftingInput.of(3, 3, List.of(
                ItemStack.EMPTY, new ItemStack(Items.STICK), ItemStack.EMPTY,
                iron, new ItemStack(Items.FLINT), iron,
                ItemStack.EMPTY, iron, ItemStack.EMPTY));

        // getRecipeFor returns an empty Optional when no recipe matches, and that becomes
        // ItemStack.EMPTY, so the assertion fails with the name of the item that was crafted.
        var made = helper.getLevel().getRecipeManager()
                .getRecipeFor(RecipeType.CRAFTING, grid, helper.getLevel())
                .map(recipe -> recipe.value().assemble(grid, helper.getLevel().registryAccess()))
                .orElse(ItemStack.EMPTY);
        helper.assertTrue(made.is(ModItems.COFFEE_GRINDER.get()),
                "Expected a Coffee Grinder but crafted " + made);
        helper.succeed();
    }

    /**
     * Gives a fresh survival mock player a new, undamaged grinder in the main hand and the given
     * stack in the off hand.
     */
    private static Player player(GameTestHelper helper, ItemStack offHand) {
        var player = helper.makeMockPlayer(GameType.SURVIVAL);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.COFFEE_GRINDER.get()));
        player.setItemInHand(InteractionHand.OFF_HAND, offHand);
        return player;
    }

    /**
     * Holds the grinder's use, one tick at a time – the way the game drives it.
     */
    private static final class Grinding {

        private final GameTestHelper helper;
        private final Player player;
        private final ItemStack grinder;
        /**
         * Counts ticks over all hold calls, so the remaining-use count keeps going down between
         * calls instead of restarting.
         */
        private int ticks;

        Grinding(GameTestHelper helper, Player player) {
            this.helper = helper;
            this.player = player;
            // Captured once; the hold loop checks whether this stack is empty to tell when the
            // grinder has broken.
            this.grinder = player.getMainHandItem();
        }

        InteractionResult start() {
            return grinder.use(helper.getLevel(), player, InteractionHand.MAIN_HAND).getResult();
        }

        void hold(int moreTicks) {
            // Stops early when the player is no longer using the item or the grinder stack is
            // empty, so a large tick count such as 800 is safe to pass.
            for (int i = 0; i < moreTicks && player.isUsingItem() && !grinder.isEmpty(); i++) {
                ticks++;
                // Passes the remaining use time as the full use duration minus the ticks held so
                // far; for example, after 20 ticks that is getUseDuration(player) - 20.
                grinder.onUseTick(helper.getLevel(), player, grinder.getUseDuration(player) - ticks);
            }
        }
    }

    /**
     * Sets only the bean quality; the roast, or the lack of one, comes from the item itself.
     */
    private static ItemStack coffee(Item item, BeanQuality quality, int count) {
        var stack = new ItemStack(item, count);
        stack.set(ModDataComponents.BEAN_QUALITY.get(), quality);
        return stack;
    }

    private static List<Item> grounds() {
        return List.of(
                ModItems.LIGHT_ROAST_COFFEE_GROUNDS.get(),
                ModItems.MEDIUM_ROAST_COFFEE_GROUNDS.get(),
                ModItems.DARK_ROAST_COFFEE_GROUNDS.get());
    }

    /**
     * Adds up the light, medium and dark grounds across every inventory slot, so grounds split
     * over several stacks are all counted.
     */
    private static int countGrounds(Player player) {
        int count = 0;
        for (var grounds : grounds()) {
            count += player.getInventory().countItem(grounds);
        }
        return count;
    }

    /**
     * Returns the first inventory slot that holds any kind of grounds, or EMPTY if none is found;
     * other stacks of grounds are not looked at.
     */
    private static ItemStack findGrounds(Player player) {
        for (int slot = 0; slot < player.getInventory().getContainerSize(); slot++) {
            var stack = player.getInventory().getItem(slot);
            if (grounds().stream().anyMatch(stack::is)) {
                return stack;
            }
        }
        return ItemStack.EMPTY;
    }
}
