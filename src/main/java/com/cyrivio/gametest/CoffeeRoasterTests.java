/*
 * Checks the coffee roaster block through NeoForge game tests that each place it at one relative
 * position in an empty structure. Some tests call the static roast function or the slot rules
 * directly. Others fill the slots and drive serverTick by hand for an exact number of ticks, or
 * let the world tick and check at set tick times. The helpers at the end place the roaster, build
 * bean stacks that carry a quality component, and fetch hoppers.
 */
package com.cyrivio.gametest;

import com.cyrivio.block.CoffeeRoasterBlock;
import com.cyrivio.block.entity.CoffeeRoasterBlockEntity;
import com.cyrivio.coffee.BeanQuality;
import com.cyrivio.registry.ModBlocks;
import com.cyrivio.registry.ModDataComponents;
import com.cyrivio.registry.ModItems;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.HopperBlock;
import net.minecraft.world.level.block.entity.HopperBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

/**
 * Tests for the coffee roaster: its roasts, its cooking time, its fuel, what it
 * accepts, hoppers, shift-clicking, its hitbox and its crafting recipe.
 */
@GameTestHolder("cyrivio")
@PrefixGameTestTemplate(false)
public final class CoffeeRoasterTests {

    /**
     * Structure template every test loads; with the class-name prefix turned off above, it is
     * looked up by this bare name.
     */
    private static final String EMPTY = "empty";
    private static final BlockPos ROASTER = new BlockPos(1, 1, 1);
    /**
     * Limit in ticks for the tests that wait on real world ticks; their last checks, at 210 and
     * 250, fall inside it.
     */
    private static final int TIMEOUT = 300;

    @GameTest(template = EMPTY)
    public static void eachRoastComesOutOneDarkerAndKeepsItsQuality(GameTestHelper helper) {
        // Ordered from raw to darkest, so the roast at i + 1 is always one step darker than the
        // one at i.
        List<Item> roasts = List.of(ModItems.RAW_COFFEE_BEANS.get(),
                ModItems.LIGHT_ROAST_COFFEE_BEANS.get(), ModItems.MEDIUM_ROAST_COFFEE_BEANS.get(),
                ModItems.DARK_ROAST_COFFEE_BEANS.get());

        // Stops one short of the end because dark roast has no darker roast to compare against;
        // for example, i = 0 checks raw going to light for every quality.
        for (int i = 0; i < roasts.size() - 1; i++) {
            for (BeanQuality quality : BeanQuality.values()) {
                // A single bean is enough to check the item, the count and the quality that roast
                // returns.
                ItemStack roasted = CoffeeRoasterBlockEntity.roast(helper.getLevel(), beans(roasts.get(i), quality, 1));

                helper.assertTrue(roasted.is(roasts.get(i + 1)) && roasted.getCount() == 1,
                        "Roasting " + roasts.get(i) + " should make " + roasts.get(i + 1) + " but made " + roasted);
                helper.assertTrue(BeanQuality.of(roasted) == quality,
                        quality + " beans came out " + BeanQuality.of(roasted));
            }
        }

        // Dark roast is as dark as beans go.
        helper.assertTrue(CoffeeRoasterBlockEntity.roast(helper.getLevel(),
                beans(ModItems.DARK_ROAST_COFFEE_BEANS.get(), BeanQuality.GREAT, 1)).isEmpty(),
                "Dark roast is as dark as beans go");

        helper.succeed();
    }

    @GameTest(template = EMPTY)
    public static void onlyBeansGoInAndOnlyFuelBurns(GameTestHelper helper) {
        CoffeeRoasterBlockEntity roaster = place(helper);

        for (Item roastable : List.<Item>of(ModItems.RAW_COFFEE_BEANS.get(), ModItems.LIGHT_ROAST_COFFEE_BEANS.get(), ModItems.MEDIUM_ROAST_COFFEE_BEANS.get()))
            helper.assertTrue(roaster.canPlaceItem(0, new ItemStack(roastable)), roastable + " should go in to be roasted");

        // Dark roast is refused because roast gives an empty stack for it, as the first test
        // checks.
        helper.assertFalse(roaster.canPlaceItem(0, new ItemStack(ModItems.DARK_ROAST_COFFEE_BEANS.get())),
                "Dark roast can't be roasted any more");
        helper.assertFalse(roaster.canPlaceItem(0, new ItemStack(Items.WHEAT_SEEDS)), "Only coffee beans can be roasted");

        // Slot 0 takes beans, slot 1 takes fuel and slot 2 is output only.
        helper.assertTrue(roaster.canPlaceItem(1, new ItemStack(Items.COAL)), "Coal is fuel");
        helper.assertFalse(roaster.canPlaceItem(1, new ItemStack(ModItems.RAW_COFFEE_BEANS.get())), "Beans aren't fuel");
        helper.assertFalse(roaster.canPlaceItem(2, new ItemStack(ModItems.LIGHT_ROAST_COFFEE_BEANS.get())), "Nothing goes into the output");

        helper.succeed();
    }

    @GameTest(template = EMPTY, timeoutTicks = TIMEOUT)
    public static void roastingABeanTakesAsLongAsSmelting(GameTestHelper helper) {
        CoffeeRoasterBlockEntity roaster = place(helper);
        roaster.setItem(0, beans(ModItems.RAW_COFFEE_BEANS.get(), BeanQuality.GREAT, 2));
        roaster.setItem(1, new ItemStack(Items.COAL));

        // By tick 5 the roaster should have taken the coal and switched its lit property on.
        helper.runAtTickTime(5, () -> helper.assertBlockProperty(ROASTER, CoffeeRoasterBlock.LIT, true));

        // Nothing is ready shortly before a smelt's worth of time...
        helper.runAtTickTime(190, () ->
                helper.assertTrue(roaster.getItem(2).isEmpty(), "The first bean shouldn't be done yet"));

        // ...and one bean is done shortly after.
        helper.runAtTickTime(210, () -> {
            ItemStack output = roaster.getItem(2);
            helper.assertTrue(output.is(ModItems.LIGHT_ROAST_COFFEE_BEANS.get()) && output.getCount() == 1,
                    "Expected 1 light roast but got " + output);
            helper.assertTrue(BeanQuality.of(output) == BeanQuality.GREAT,
                    "Great beans should roast into great beans, not " + BeanQuality.of(output));
            // Two beans went in, so exactly one should still be waiting.
            helper.assertTrue(roaster.getItem(0).getCount() == 1, "One raw bean should be left");
            helper.succeed();
        });
    }

    @GameTest(template = EMPTY)
    public static void oneCoalRoastsEightBeans(GameTestHelper helper) {
        CoffeeRoasterBlockEntity roaster = place(helper);
        // Nine beans, one more than a single coal can roast: 1,600 burn ticks divided by 200 ticks
        // a bean gives 8.
        roaster.setItem(0, beans(ModItems.RAW_COFFEE_BEANS.get(), BeanQuality.DECENT, 9));
        roaster.setItem(1, new ItemStack(Items.COAL));

        // 8 × 200 = 1,600 ticks use up the coal, and the extra 100 ticks show that the ninth bean
        // never starts once the fuel is at 0.
        tick(helper, roaster, 1700);

        ItemStack output = roaster.getItem(2);
        helper.assertTrue(output.is(ModItems.LIGHT_ROAST_COFFEE_BEANS.get()) && output.getCount() == 8,
                "One coal should roast 8 beans, but made " + output);
        // A progress of 0 means the roaster did not start on the ninth bean without fuel.
        helper.assertTrue(roaster.getItem(0).getCount() == 1 && roaster.getProgress() == 0,
                "The ninth bean should wait for more fuel");
        helper.assertTrue(roaster.getItem(1).isEmpty() && roaster.getFuel() == 0,
                "The coal should be used up exactly");
        helper.assertBlockProperty(ROASTER, CoffeeRoasterBlock.LIT, false);

        helper.succeed();
    }

    @GameTest(template = EMPTY)
    public static void fuelOnlyBurnsWhileRoasting(GameTestHelper helper) {
        CoffeeRoasterBlockEntity roaster = place(helper);
        roaster.setItem(1, new ItemStack(Items.COAL));

        // With no beans, the coal isn't used up.
        tick(helper, roaster, 300);
        helper.assertTrue(roaster.getItem(1).getCount() == 1, "With no beans, the coal shouldn't burn");

        // Roasting one bean uses 1/8 of a coal.
        roaster.setItem(0, beans(ModItems.RAW_COFFEE_BEANS.get(), BeanQuality.DECENT, 1));
        // 500 ticks is more than the 200 one bean needs, so the 1,400 left shows that burning
        // stopped once the bean was done.
        tick(helper, roaster, 500);
        helper.assertTrue(roaster.getItem(1).isEmpty() && roaster.getFuel() == 1400,
                "Roasting one bean should use 200 of the coal's 1,600, but " + roaster.getFuel() + " is left");

        helper.succeed();
    }

    @GameTest(template = EMPTY)
    public static void waitsWhileTheOutputHoldsDifferentBeans(GameTestHelper helper) {
        CoffeeRoasterBlockEntity roaster = place(helper);
        // The output holds great light roast, and poor raw beans would roast into poor light
        // roast, which carries a different quality component and cannot stack onto it.
        roaster.setItem(2, beans(ModItems.LIGHT_ROAST_COFFEE_BEANS.get(), BeanQuality.GREAT, 1));
        roaster.setItem(0, beans(ModItems.RAW_COFFEE_BEANS.get(), BeanQuality.POOR, 1));
        roaster.setItem(1, new ItemStack(Items.COAL));

        tick(helper, roaster, 300);
        // Neither progress nor fuel may move while the result has nowhere to go.
        helper.assertTrue(roaster.getItem(0).getCount() == 1 && roaster.getProgress() == 0 && roaster.getItem(1).getCount() == 1,
                "Poor beans shouldn't roast onto great ones");

        // Emptying the output frees the roaster, so the same beans and coal should now roast
        // within the next 300 ticks.
        roaster.setItem(2, ItemStack.EMPTY);
        tick(helper, roaster, 300);

        ItemStack output = roaster.getItem(2);
        helper.assertTrue(output.is(ModItems.LIGHT_ROAST_COFFEE_BEANS.get()) && BeanQuality.of(output) == BeanQuality.POOR,
                "Once the output is cleared the poor beans should roast, but got " + output);

        helper.succeed();
    }

    @GameTest(template = EMPTY, timeoutTicks = TIMEOUT)
    public static void hoppersFeedAndEmptyIt(GameTestHelper helper) {
        CoffeeRoasterBlockEntity roaster = place(helper);

        // The hopper on top points down into the roaster to feed beans.
        helper.setBlock(ROASTER.above(), Blocks.HOPPER.defaultBlockState().setValue(HopperBlock.FACING, Direction.DOWN));
        // The hopper to the west points east into the side to feed coal.
        helper.setBlock(ROASTER.west(), Blocks.HOPPER.defaultBlockState().setValue(HopperBlock.FACING, Direction.EAST));
        // The hopper below pulls the result out of the roaster above it; it points east only so
        // that it does not push back into the roaster.
        helper.setBlock(ROASTER.below(), Blocks.HOPPER.defaultBlockState().setValue(HopperBlock.FACING, Direction.EAST));

        // Medium roast, so the expected result is dark roast, and the good quality should come
        // through unchanged.
        hopper(helper, ROASTER.above()).setItem(0, beans(ModItems.MEDIUM_ROAST_COFFEE_BEANS.get(), BeanQuality.GOOD, 1));
        hopper(helper, ROASTER.west()).setItem(0, new ItemStack(Items.COAL));

        // 250 ticks leaves room for the hopper transfers on top of one 200-tick roast.
        helper.runAtTickTime(250, () -> {
            ItemStack collected = hopper(helper, ROASTER.below()).getItem(0);
            helper.assertTrue(collected.is(ModItems.DARK_ROAST_COFFEE_BEANS.get()) && BeanQuality.of(collected) == BeanQuality.GOOD,
                    "The hopper below should have collected good dark roast, but has " + collected);
            // An empty fuel slot with fuel still above 0 shows that the coal went in and was lit.
            helper.assertTrue(roaster.getItem(1).isEmpty() && roaster.getFuel() > 0,
                    "The coal should have gone in and be burning");
            helper.succeed();
        });
    }

    @GameTest(template = EMPTY)
    public static void shiftClickingSortsBeansAndFuel(GameTestHelper helper) {
        CoffeeRoasterBlockEntity roaster = place(helper);
        Player player = helper.makeMockPlayer(GameType.SURVIVAL);
        // The roaster's own slots come first in the menu, so the player's inventory starts at menu
        // slot 3.
        AbstractContainerMenu menu = roaster.createMenu(0, player.getInventory(), player);

        int firstInventorySlot = 3;
        menu.getSlot(firstInventorySlot).set(beans(ModItems.LIGHT_ROAST_COFFEE_BEANS.get(), BeanQuality.GOOD, 5));
        menu.getSlot(firstInventorySlot + 1).set(new ItemStack(Items.CHARCOAL, 3));

        // quickMoveStack is the shift-click move; it should send each stack to the roaster slot
        // that accepts it.
        menu.quickMoveStack(player, firstInventorySlot);
        menu.quickMoveStack(player, firstInventorySlot + 1);

        helper.assertTrue(roaster.getItem(0).is(ModItems.LIGHT_ROAST_COFFEE_BEANS.get()) && roaster.getItem(0).getCount() == 5,
                "Shift-clicking beans should put them in the bean slot");
        helper.assertTrue(roaster.getItem(1).is(Items.CHARCOAL) && roaster.getItem(1).getCount() == 3,
                "Shift-clicking charcoal should put it in the fuel slot");

        helper.succeed();
    }

    @GameTest(template = EMPTY)
    public static void hitboxTurnsWithTheRoaster(GameTestHelper helper) {
        for (Direction facing : Direction.Plane.HORIZONTAL) {
            BlockState state = ModBlocks.COFFEE_ROASTER.get().defaultBlockState().setValue(CoffeeRoasterBlock.FACING, facing);
            // The shape is in block-local coordinates from 0 to 1, so the test position does not
            // matter here.
            VoxelShape shape = state.getShape(helper.getLevel(), BlockPos.ZERO, CollisionContext.empty());
            // Height 13/16 is above the drum, where only the front hopper part of the shape should
            // reach.
            double itemHeight = 13.0 / 16.0;

            // Moves a quarter block from the centre toward the facing; for NORTH, stepZ is -1, so
            // frontZ = 0.25 and backZ = 0.75.
            double frontX = 0.5 + facing.getStepX() * 4 / 16.0;
            double frontZ = 0.5 + facing.getStepZ() * 4 / 16.0;
            double backX = 0.5 - facing.getStepX() * 4 / 16.0;
            double backZ = 0.5 - facing.getStepZ() * 4 / 16.0;

            helper.assertTrue(shape.toAabbs().stream().anyMatch(box -> box.contains(frontX, itemHeight, frontZ)),
                    "Facing " + facing + ", the hopper should be at the front");
            helper.assertTrue(shape.toAabbs().stream().noneMatch(box -> box.contains(backX, itemHeight, backZ)),
                    "Facing " + facing + ", there should be nothing above the back of the drum");
        }

        helper.succeed();
    }

    @GameTest(template = EMPTY)
    public static void roasterRecipe(GameTestHelper helper) {
        ItemStack iron = new ItemStack(Items.IRON_INGOT);
        // A hopper on top, a furnace between two iron in the middle, and iron in the bottom corners.
        CraftingInput grid = CraftingInput.of(3, 3, List.of(
                ItemStack.EMPTY, new ItemStack(Items.HOPPER), ItemStack.EMPTY,
                iron, new ItemStack(Items.FURNACE), iron,
                iron, ItemStack.EMPTY, iron));

        // With no matching recipe the Optional is empty and this yields ItemStack.EMPTY, so the
        // assertion message shows what was crafted.
        ItemStack made = helper.getLevel().getRecipeManager()
                .getRecipeFor(RecipeType.CRAFTING, grid, helper.getLevel())
                .map(recipe -> recipe.value().assemble(grid, helper.getLevel().registryAccess()))
                .orElse(ItemStack.EMPTY);

        helper.assertTrue(made.is(ModItems.COFFEE_ROASTER.get()), "Expected a Coffee Roaster but crafted " + made);

        helper.succeed();
    }

    // region helpers

    private static CoffeeRoasterBlockEntity place(GameTestHelper helper) {
        // Positions here are relative to the test structure, and the cast relies on the roaster
        // block creating its own block entity.
        helper.setBlock(ROASTER, ModBlocks.COFFEE_ROASTER.get());
        return (CoffeeRoasterBlockEntity) helper.getBlockEntity(ROASTER);
    }

    private static ItemStack beans(Item roast, BeanQuality quality, int count) {
        ItemStack stack = new ItemStack(roast, count);
        // Sets the quality component that BeanQuality.of reads back in the assertions.
        stack.set(ModDataComponents.BEAN_QUALITY.get(), quality);
        return stack;
    }

    private static HopperBlockEntity hopper(GameTestHelper helper, BlockPos pos) {
        return (HopperBlockEntity) helper.getBlockEntity(pos);
    }

    private static void tick(GameTestHelper helper, CoffeeRoasterBlockEntity roaster, int ticks) {
        // serverTick needs world coordinates, while the helper methods take positions relative to
        // the structure.
        BlockPos pos = helper.absolutePos(ROASTER);
        // Runs the roaster's tick many times within one game tick, so a long roast finishes at
        // once; the block state is read again on each pass so that changes to the lit property are
        // seen.
        for (int i = 0; i < ticks; i++)
            CoffeeRoasterBlockEntity.serverTick(helper.getLevel(), pos, helper.getLevel().getBlockState(pos), roaster);
    }

    // endregion
}
