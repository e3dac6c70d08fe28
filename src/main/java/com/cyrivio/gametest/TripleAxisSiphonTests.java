/*
 * Game tests for the triple axis siphon: blending three roasts into a Rainbow Blend, which slots
 * accept what, progress reset, output stacking, hopper feeding, shift-click routing, facing on
 * placement, and the crafting recipe. Most tests set a north-facing siphon with place, load slots
 * 0 to 2 as inputs straight through setItem with stacks from grounds, and watch slot 3 as the
 * output. They then advance the siphon by calling its static serverTick through tick, so a whole
 * blend runs inside a single game tick. The hopper test is the exception and relies on real level
 * ticks scheduled with runAtTickTime.
 */
package com.cyrivio.gametest;

import com.cyrivio.block.TripleAxisSiphonBlock;
import com.cyrivio.block.entity.TripleAxisSiphonBlockEntity;
import com.cyrivio.coffee.BeanQuality;
import com.cyrivio.registry.ModBlocks;
import com.cyrivio.registry.ModDataComponents;
import com.cyrivio.registry.ModItems;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.HopperBlock;
import net.minecraft.world.level.block.entity.HopperBlockEntity;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

/**
 * Drives the siphon's tick the same way a live level would, instead of waiting ~40 seconds for it
 * to blend anything when running the game.
 */
@GameTestHolder("cyrivio")
@PrefixGameTestTemplate(false)
public final class TripleAxisSiphonTests {

    /**
     * Name of the structure template every test here loads; with template prefixing turned off on
     * the class, it is looked up as written.
     */
    private static final String EMPTY = "empty";
    /**
     * Relative to the test structure; helper methods take it as is, while tick and the placement
     * test convert it with absolutePos before touching the level directly.
     */
    private static final BlockPos SIPHON = new BlockPos(1, 1, 1);

    /** Ticks one blend takes, four times a furnace's time. */
    private static final int TIME = 800;

    /** At any quality, three roasts blend to one of that quality, and its timer runs to four times a furnace's. */
    @GameTest(template = EMPTY)
    public static void threeRoastsMakeARainbowBlendOfTheirQuality(GameTestHelper helper) {
        // One siphon is reused for every quality, so each pass must reset what the last one left
        // behind.
        var siphon = place(helper);
        for (BeanQuality quality : BeanQuality.values()) {
            // The previous pass's blend is cleared so it can't block or stack onto this one; the
            // input slots are overwritten below, so their leftover single items don't carry over
            // either.
            siphon.setItem(3, ItemStack.EMPTY);
            // Two of each, so one blend leaves exactly one behind, which the loop at the end
            // checks.
            siphon.setItem(0, grounds(ModItems.LIGHT_ROAST_COFFEE_GROUNDS.get(), quality, 2));
            siphon.setItem(1, grounds(ModItems.MEDIUM_ROAST_COFFEE_GROUNDS.get(), quality, 2));
            siphon.setItem(2, grounds(ModItems.DARK_ROAST_COFFEE_GROUNDS.get(), quality, 2));

            // Splitting the run as 799 ticks and then 1 pins completion to exactly tick 800: empty
            // after 799, a blend after the 800th.
            tick(helper, siphon, TIME - 1);
            helper.assertTrue(siphon.getItem(3).isEmpty(),
                    "A blend should take four times a furnace's time, not less");

            tick(helper, siphon, 1);
            var blend = siphon.getItem(3);
            // The blend must carry the inputs' quality, read back from its data component.
            helper.assertTrue(blend.is(ModItems.RAINBOW_BLEND.get()) && blend.getCount() == 1
                    && BeanQuality.of(blend) == quality, "Three " + quality + " roasts should make one "
                    + quality + " Rainbow Blend, but made " + blend);

            // Each input went from 2 to 1, so a single blend took exactly one of each roast.
            for (int slot : new int[]{0, 1, 2}) {
                helper.assertTrue(siphon.getItem(slot).getCount() == 1,
                        "One of each roast should be used up");
            }
        }
        helper.succeed();
    }

    /** The roasts go in in any order. */
    @GameTest(template = EMPTY)
    public static void theRoastsGoInAnyOrder(GameTestHelper helper) {
        var siphon = place(helper);
        // Dark, light, medium, which is a different order from fill's light, medium, dark.
        siphon.setItem(0, grounds(ModItems.DARK_ROAST_COFFEE_GROUNDS.get(), BeanQuality.GOOD, 1));
        siphon.setItem(1, grounds(ModItems.LIGHT_ROAST_COFFEE_GROUNDS.get(), BeanQuality.GOOD, 1));
        siphon.setItem(2, grounds(ModItems.MEDIUM_ROAST_COFFEE_GROUNDS.get(), BeanQuality.GOOD, 1));

        // With one of each, a single blend empties all three inputs.
        tick(helper, siphon, TIME);
        helper.assertTrue(siphon.getItem(3).is(ModItems.RAINBOW_BLEND.get()),
                "The roasts should blend in any order");
        helper.assertTrue(siphon.getItem(0).isEmpty() && siphon.getItem(1).isEmpty()
                && siphon.getItem(2).isEmpty(), "All three should be used up");

        // A second full blend time with nothing in the inputs must leave the output count at 1.
        tick(helper, siphon, TIME);
        helper.assertTrue(siphon.getItem(3).getCount() == 1,
                "With the inputs used up nothing more should be made");
        helper.succeed();
    }

    /**
     * Each input slot takes a different roast, all of one quality, and the output takes nothing.
     */
    @GameTest(template = EMPTY)
    public static void eachSlotTakesADifferentRoastOfTheSameQuality(GameTestHelper helper) {
        var siphon = place(helper);
        // Only slot 0 is filled, so each check on slot 1 below is judged against light roast of
        // Great quality.
        siphon.setItem(0, grounds(ModItems.LIGHT_ROAST_COFFEE_GROUNDS.get(), BeanQuality.GREAT, 1));

        // Light roast is already in slot 0, so slot 1 refuses it even at a matching quality.
        helper.assertFalse(siphon.canPlaceItem(1, grounds(ModItems.LIGHT_ROAST_COFFEE_GROUNDS.get(),
                        BeanQuality.GREAT, 1)), "A second slot shouldn't take the same roast");
        helper.assertFalse(siphon.canPlaceItem(1, grounds(ModItems.MEDIUM_ROAST_COFFEE_GROUNDS.get(),
                        BeanQuality.DECENT, 1)), "A slot shouldn't take grounds of a different quality");
        helper.assertTrue(siphon.canPlaceItem(1, grounds(ModItems.MEDIUM_ROAST_COFFEE_GROUNDS.get(),
                        BeanQuality.GREAT, 1)), "A slot should take another roast of the same quality");
        // Slot 0 itself still accepts more of the roast and quality it holds.
        helper.assertTrue(siphon.canPlaceItem(0, grounds(ModItems.LIGHT_ROAST_COFFEE_GROUNDS.get(),
                        BeanQuality.GREAT, 1)), "A slot should take more of what it already has");

        // Slot 2 is empty, yet whole beans, a finished blend and a plain item are all refused.
        for (var other : List.of(new ItemStack(ModItems.MEDIUM_ROAST_COFFEE_BEANS.get()),
                new ItemStack(ModItems.RAINBOW_BLEND.get()), new ItemStack(Items.DIRT))) {
            helper.assertFalse(siphon.canPlaceItem(2, other), other + " shouldn't go in the siphon");
        }
        // The output slot refuses even grounds the input slots would take.
        helper.assertFalse(siphon.canPlaceItem(3, grounds(ModItems.DARK_ROAST_COFFEE_GROUNDS.get(),
                        BeanQuality.GREAT, 1)), "Nothing goes into the output");
        helper.succeed();
    }

    /**
     * Grounds of different qualities don't blend at all.
     */
    @GameTest(template = EMPTY)
    public static void mixedQualitiesDontBlend(GameTestHelper helper) {
        var siphon = place(helper);
        siphon.setItem(0, grounds(ModItems.LIGHT_ROAST_COFFEE_GROUNDS.get(), BeanQuality.GREAT, 1));
        // Only the middle slot differs, which is enough to stop the blend.
        siphon.setItem(1, grounds(ModItems.MEDIUM_ROAST_COFFEE_GROUNDS.get(), BeanQuality.POOR, 1));
        siphon.setItem(2, grounds(ModItems.DARK_ROAST_COFFEE_GROUNDS.get(), BeanQuality.GREAT, 1));

        tick(helper, siphon, TIME);
        // Progress staying at 0 shows a mismatch never starts the timer, rather than running it
        // and discarding the result.
        helper.assertTrue(siphon.getItem(3).isEmpty() && siphon.getProgress() == 0,
                "Mixed qualities shouldn't blend");
        helper.succeed();
    }

    /** Taking an input back out with a blend half done throws the progress away. */
    @GameTest(template = EMPTY)
    public static void takingAnInputOutStartsOver(GameTestHelper helper) {
        var siphon = place(helper);
        fill(siphon, BeanQuality.DECENT, 1);
        // Half of 800 is 400 ticks.
        tick(helper, siphon, TIME / 2);
        helper.assertTrue(siphon.getProgress() == TIME / 2, "The blend should be halfway");

        // Removes the medium roast from slot 1 and keeps the stack so it can be put back.
        var top = siphon.removeItemNoUpdate(1);
        // A single tick with an input missing is enough to drop progress to 0.
        tick(helper, siphon, 1);
        helper.assertTrue(siphon.getProgress() == 0, "Taking an input out should start the blend over");

        siphon.setItem(1, top);
        // After the roast goes back, 799 ticks still give nothing and the 800th makes the blend,
        // so the earlier 400 ticks were lost.
        tick(helper, siphon, TIME - 1);
        helper.assertTrue(siphon.getItem(3).isEmpty(), "The blend should have started from the beginning");
        tick(helper, siphon, 1);
        helper.assertTrue(siphon.getItem(3).is(ModItems.RAINBOW_BLEND.get()),
                "The blend should finish a full time after it started over");
        helper.succeed();
    }

    /**
     * A blend only goes into the output onto a blend of the same quality.
     */
    @GameTest(template = EMPTY)
    public static void itWaitsForRoomInTheOutput(GameTestHelper helper) {
        var siphon = place(helper);
        // Two of each, so a blend only stays out of slot 3 because the output is blocked, never
        // because the inputs ran out.
        fill(siphon, BeanQuality.GREAT, 2);
        // A finished blend of a different quality in the way shouldn't be stacked onto.
        siphon.setItem(3, grounds(ModItems.RAINBOW_BLEND.get(), BeanQuality.GOOD, 1));

        // After a full blend time, slot 3 still holds a single Good blend and slot 0 still has 2,
        // so nothing was made or consumed.
        tick(helper, siphon, TIME);
        helper.assertTrue(siphon.getItem(3).getCount() == 1 && siphon.getItem(0).getCount() == 2,
                "Great grounds shouldn't blend onto a Good blend");

        // A Great blend in the output gives a place to stack, so another full blend time brings it
        // to 2.
        siphon.setItem(3, grounds(ModItems.RAINBOW_BLEND.get(), BeanQuality.GREAT, 1));
        tick(helper, siphon, TIME);
        helper.assertTrue(siphon.getItem(3).getCount() == 2,
                "Great grounds should blend onto a Great blend");
        helper.succeed();
    }

    /** Hoppers on each arm fill that arm's roast slot, and the one above fills the one in the middle. */
    @GameTest(template = EMPTY, timeoutTicks = 1100)
    public static void hoppersFeedEachArmAndTheTop(GameTestHelper helper) {
        // The 1100-tick timeout leaves room for the check scheduled at tick 1000. The siphon faces
        // north, so from its front the east side is on the left.
        var siphon = place(helper);
        // Each feeding hopper points into the siphon: east points west, above points down, west
        // points east.
        helper.setBlock(SIPHON.east(), Blocks.HOPPER.defaultBlockState().setValue(HopperBlock.FACING, Direction.WEST));
        helper.setBlock(SIPHON.above(), Blocks.HOPPER.defaultBlockState().setValue(HopperBlock.FACING, Direction.DOWN));
        helper.setBlock(SIPHON.west(), Blocks.HOPPER.defaultBlockState().setValue(HopperBlock.FACING, Direction.EAST));
        // The hopper below faces east, away from the siphon, and is expected to pull the finished
        // blend from the siphon above it.
        helper.setBlock(SIPHON.below(), Blocks.HOPPER.defaultBlockState().setValue(HopperBlock.FACING, Direction.EAST));

        // Each feeding hopper gets one roast of Good quality, enough for exactly one blend.
        hopper(helper, SIPHON.east()).setItem(0,
                grounds(ModItems.LIGHT_ROAST_COFFEE_GROUNDS.get(), BeanQuality.GOOD, 1));
        hopper(helper, SIPHON.above()).setItem(0,
                grounds(ModItems.MEDIUM_ROAST_COFFEE_GROUNDS.get(), BeanQuality.GOOD, 1));
        hopper(helper, SIPHON.west()).setItem(0,
                grounds(ModItems.DARK_ROAST_COFFEE_GROUNDS.get(), BeanQuality.GOOD, 1));

        // Real level ticks run here, not the tick helper, and by tick 20 each hopper should have
        // moved its item.
        helper.runAtTickTime(20, () -> {
            helper.assertTrue(siphon.getItem(0).is(ModItems.LIGHT_ROAST_COFFEE_GROUNDS.get()),
                    "The hopper on the left should fill the left slot");
            helper.assertTrue(siphon.getItem(1).is(ModItems.MEDIUM_ROAST_COFFEE_GROUNDS.get()),
                    "The hopper on top should fill the top slot");
            helper.assertTrue(siphon.getItem(2).is(ModItems.DARK_ROAST_COFFEE_GROUNDS.get()),
                    "The hopper on the right should fill the right slot");
        });

        // By now the blend should be finished and pulled out by the hopper below.
        helper.runAtTickTime(1000, () -> {
            // Every slot is scanned because the test doesn't fix which one the pulled blend lands
            // in.
            var below = hopper(helper, SIPHON.below());
            boolean blend = false;
            for (int slot = 0; slot < below.getContainerSize(); slot++) {
                // The OR-assignment keeps the flag true once any slot holds a Good blend.
                blend |= below.getItem(slot).is(ModItems.RAINBOW_BLEND.get())
                        && BeanQuality.of(below.getItem(slot)) == BeanQuality.GOOD;
            }
            helper.assertTrue(blend, "The hopper below should have collected a Good Rainbow Blend");
            // Succeeds inside the callback, since the outcome is only known at tick 1000.
            helper.succeed();
        });
    }

    /** shift-clicking from the inventory puts the stuff in the right slots */
    @GameTest(template = EMPTY)
    public static void shiftClickingGivesEachRoastItsOwnSlot(GameTestHelper helper) {
        var siphon = place(helper);
        var player = helper.makeMockPlayer(GameType.SURVIVAL);
        // Opens the siphon's menu for the mock player with container id 0.
        var menu = siphon.createMenu(0, player.getInventory(), player);

        // The player inventory's 36 slots come after the siphon's own.
        int firstInventorySlot = menu.slots.size() - 36;
        // Five Poor dark roast goes in first, so it is the first stack to be moved.
        menu.getSlot(firstInventorySlot).set(grounds(ModItems.DARK_ROAST_COFFEE_GROUNDS.get(), BeanQuality.POOR, 5));
        menu.getSlot(firstInventorySlot + 1)
                .set(grounds(ModItems.LIGHT_ROAST_COFFEE_GROUNDS.get(), BeanQuality.POOR, 5));
        menu.getSlot(firstInventorySlot + 2)
                .set(grounds(ModItems.MEDIUM_ROAST_COFFEE_GROUNDS.get(), BeanQuality.POOR, 5));
        // More of what a slot's got should take it; nothing else, and not a different quality, should.
        menu.getSlot(firstInventorySlot + 3)
                .set(grounds(ModItems.DARK_ROAST_COFFEE_GROUNDS.get(), BeanQuality.POOR, 4));
        // Great light roast can't join the Poor light roast that will already sit in slot 1.
        menu.getSlot(firstInventorySlot + 4)
                .set(grounds(ModItems.LIGHT_ROAST_COFFEE_GROUNDS.get(), BeanQuality.GREAT, 4));

        // Shift-clicks the five prepared inventory slots in order.
        for (int i = 0; i < 5; i++) {
            menu.quickMoveStack(player, firstInventorySlot + i);
        }

        // Dark 5 goes to slot 0, light 5 to slot 1, medium 5 to slot 2, and the second dark stack
        // joins slot 0: 5 + 4 = 9.
        helper.assertTrue(siphon.getItem(0).is(ModItems.DARK_ROAST_COFFEE_GROUNDS.get())
                        && siphon.getItem(0).getCount() == 9,
                "Both stacks of dark roast should go in the first slot, but it has " + siphon.getItem(0));
        // Placement follows the order stacks arrive, not a fixed slot per roast, since dark landed
        // in slot 0.
        helper.assertTrue(siphon.getItem(1).is(ModItems.LIGHT_ROAST_COFFEE_GROUNDS.get())
                        && siphon.getItem(1).getCount() == 5,
                "The light roast should go in the next slot, but it has " + siphon.getItem(1));
        helper.assertTrue(siphon.getItem(2).is(ModItems.MEDIUM_ROAST_COFFEE_GROUNDS.get()),
                "The medium roast should go in the last slot");
        // All 4 Great light roast stay in the inventory slot.
        helper.assertTrue(menu.getSlot(firstInventorySlot + 4).getItem().getCount() == 4,
                "Great grounds shouldn't join Poor ones");
        helper.succeed();
    }

    /** Placed by a player, the siphon faces them. */
    @GameTest(template = EMPTY)
    public static void itFacesWhoeverPlacesIt(GameTestHelper helper) {
        // Something to place it on.
        helper.setBlock(SIPHON.below(), Blocks.STONE);

        // A survival mock player whose held stack is used for placement.
        var player = helper.makeMockPlayer(GameType.SURVIVAL);
        player.setYRot(-90.0f); // looking east

        var siphon = new ItemStack(ModItems.TRIPLE_AXIS_SIPHON.get());
        // The stack must be in the main hand because useOn reads it from the player's hand in the
        // context.
        player.setItemInHand(InteractionHand.MAIN_HAND, siphon);

        // Absolute coordinates, since the hit result is given in world space.
        var ground = helper.absolutePos(SIPHON.below());
        // Clicks the top face of the stone at its upper centre, so the siphon lands at SIPHON.
        siphon.useOn(new UseOnContext(player, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(ground).add(0, 0.5, 0), Direction.UP, ground, false)));

        // The player looks east, so a siphon facing the player faces west.
        helper.assertBlockState(SIPHON,
                blockState -> blockState.is(ModBlocks.TRIPLE_AXIS_SIPHON.get())
                        && blockState.getValue(TripleAxisSiphonBlock.FACING) == Direction.WEST,
                () -> "The siphon should face the player, west");
        helper.succeed();
    }

    /**
     * Gold ingots, a nether star and quartz blocks craft a siphon.
     */
    @GameTest(template = EMPTY)
    public static void siphonRecipe(GameTestHelper helper) {
        var gold = new ItemStack(Items.GOLD_INGOT);
        var quartz = new ItemStack(Items.QUARTZ_BLOCK);
        var empty = ItemStack.EMPTY;

        // The nine stacks fill the 3 by 3 grid row by row: gold on top, gold around the nether
        // star, then a row of quartz blocks.
        var grid = CraftingInput.of(3, 3, List.of(
                empty, gold, empty,
                gold, new ItemStack(Items.NETHER_STAR), gold,
                quartz, quartz, quartz));

        // A missing recipe becomes an empty stack, so the assertion fails with a message naming
        // what was crafted.
        var result = helper.getLevel().getRecipeManager()
                .getRecipeFor(RecipeType.CRAFTING, grid, helper.getLevel())
                .map(recipe -> recipe.value().assemble(grid, helper.getLevel().registryAccess()))
                .orElse(ItemStack.EMPTY);
        helper.assertTrue(result.is(ModItems.TRIPLE_AXIS_SIPHON.get()),
                "Expected a Triple Axis Siphon but crafted " + result);
        helper.succeed();
    }

    /**
     * Puts a north-facing siphon at SIPHON and returns its block entity, cast to the siphon's
     * type.
     */
    private static TripleAxisSiphonBlockEntity place(GameTestHelper helper) {
        helper.setBlock(SIPHON, ModBlocks.TRIPLE_AXIS_SIPHON.get().defaultBlockState()
                .setValue(TripleAxisSiphonBlock.FACING, Direction.NORTH));
        return (TripleAxisSiphonBlockEntity) helper.getBlockEntity(SIPHON);
    }

    /**
     * Fills the input slots with light, medium and dark roast of one quality and count, in that
     * order.
     */
    private static void fill(TripleAxisSiphonBlockEntity siphon, BeanQuality quality, int count) {
        siphon.setItem(0, grounds(ModItems.LIGHT_ROAST_COFFEE_GROUNDS.get(), quality, count));
        siphon.setItem(1, grounds(ModItems.MEDIUM_ROAST_COFFEE_GROUNDS.get(), quality, count));
        siphon.setItem(2, grounds(ModItems.DARK_ROAST_COFFEE_GROUNDS.get(), quality, count));
    }

    /**
     * Makes a stack with the bean quality component set; it is used for finished blends as well as
     * grounds.
     */
    private static ItemStack grounds(Item item, BeanQuality quality, int count) {
        var grounds = new ItemStack(item, count);
        grounds.set(ModDataComponents.BEAN_QUALITY.get(), quality);
        return grounds;
    }

    private static HopperBlockEntity hopper(GameTestHelper helper, BlockPos pos) {
        return (HopperBlockEntity) helper.getBlockEntity(pos);
    }

    /**
     * Calls the siphon's static server tick directly, the given number of times, with the block
     * state read fresh from the level; a count of 0 does nothing.
     */
    private static void tick(GameTestHelper helper, TripleAxisSiphonBlockEntity siphon, int ticks) {
        // The level is looked up in world coordinates, so the relative position has to be
        // converted first.
        var pos = helper.absolutePos(SIPHON);
        for (int i = 0; i < ticks; i++) {
            TripleAxisSiphonBlockEntity.serverTick(helper.getLevel(), pos, helper.getLevel().getBlockState(pos), siphon);
        }
    }
}
