/*
 * Game tests that check the coffee machine's brewing, fuel use, slot rules, hopper handling, menu
 * shift-clicking, shape and crafting recipe. Each machine test puts the block at the relative
 * position MACHINE through place, fills slots 0 to 3, which the tests use as water, fuel, grounds
 * and cup, and then asserts on those slots, on progress, on fuel or on the LIT property. Most
 * tests advance time by calling tick, which runs serverTick directly a chosen number of times
 * inside the test's single call. The brewing and hopper tests instead let the world tick and check
 * at set times with runAtTickTime.
 */
package com.cyrivio.gametest;

import com.cyrivio.block.CoffeeMachineBlock;
import com.cyrivio.block.entity.CoffeeMachineBlockEntity;
import com.cyrivio.coffee.BeanQuality;
import com.cyrivio.coffee.Roast;
import com.cyrivio.item.CupOfCoffeeItem;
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
 * Game tests of the coffee machine block entity.
 */
@GameTestHolder("cyrivio")
@PrefixGameTestTemplate(false)
public final class CoffeeMachineTests {
    /**
     * Name of the structure template every test runs in; with PrefixGameTestTemplate(false) the
     * name is not prefixed with the class name.
     */
    private static final String EMPTY = "empty";

    /**
     * Relative to the test structure, and one block in from its corner on every axis, so the
     * hoppers placed above, west and below also fit inside it; tick turns it into a world position
     * with absolutePos.
     */
    private static final BlockPos MACHINE = new BlockPos(1, 1, 1);

    /** Brewing takes exactly twice as long as a furnace smelts. */
    private static final int BREW = 400;

    /**
     * Each cup takes twice as long as a furnace's 200 ticks to brew.
     */
    @GameTest(template = EMPTY, timeoutTicks = 500)
    public static void brewsACupInTwiceAFurnacesTime(GameTestHelper helper) {
        // The later timings assume 400 ticks per cup, so a changed BREW makes this test fail at
        // once with a clear message.
        helper.assertTrue(BREW == 400, "Brewing should take twice as long as a furnace's 200 ticks");
        // The world ticks this machine on its own here, so no tick call is needed; the timeout of
        // 500 leaves room past the last check at BREW + 10 = 410.
        CoffeeMachineBlockEntity machine = place(helper);
        machine.setItem(0, new ItemStack(Items.WATER_BUCKET));
        machine.setItem(1, new ItemStack(Items.COAL));
        machine.setItem(
                2,
                grounds(ModItems.DARK_ROAST_COFFEE_GROUNDS.get(), BeanQuality.GOOD, 4));

        // By tick 5 the coal should have been lit, and the block state should show it.
        helper.runAtTickTime(5, () -> helper.assertBlockProperty(MACHINE, CoffeeMachineBlock.LIT, true));
        // The check ten ticks early, at 390, together with the one ten ticks late, at 410, pins
        // the brew time to the 400 ticks between them.
        helper.runAtTickTime(
                BREW - 10,
                () -> helper.assertTrue(
                        machine.getItem(3).isEmpty(), "The cup shouldn't be ready yet"));
        helper.runAtTickTime(BREW + 10, () -> {
            ItemStack coffee = machine.getItem(3);
            helper.assertTrue(
                    coffee.is(ModItems.COFFEE.get()) && coffee.getCount() == 1,
                    "Expected a cup of coffee but got " + coffee);
            helper.assertTrue(
                    BeanQuality.of(coffee) == BeanQuality.GOOD,
                    "Good grounds should brew good coffee, not " + BeanQuality.of(coffee));
            helper.assertTrue(
                    CupOfCoffeeItem.getRoast(coffee) == Roast.DARK, "Dark roast grounds should brew dark roast coffee");
            // Four grounds go in and a cup uses three, so 4 - 3 = 1 should be left.
            helper.assertTrue(
                    machine.getItem(2).getCount() == 1,
                    "Three of the four grounds should be used");
            helper.assertTrue(
                    machine.getItem(0).is(Items.BUCKET),
                    "The water should be used up, leaving the empty bucket");
            // With one ground left there is not enough for another cup, so the machine should have
            // gone out.
            helper.assertBlockProperty(MACHINE, CoffeeMachineBlock.LIT, false);
            helper.succeed();
        });
    }

    @GameTest(template = EMPTY)
    public static void needsWaterFuelAndThreeGrounds(GameTestHelper helper) {
        CoffeeMachineBlockEntity machine = place(helper);
        machine.setItem(0, new ItemStack(Items.WATER_BUCKET));
        machine.setItem(1, new ItemStack(Items.COAL));
        machine.setItem(
                2,
                grounds(ModItems.LIGHT_ROAST_COFFEE_GROUNDS.get(), BeanQuality.DECENT, 2));
        // Only two grounds, one short of a cup, so 50 ticks should leave progress at 0.
        tick(helper, machine, 50);
        helper.assertTrue(machine.getProgress() == 0, "Two grounds aren't enough for a cup");

        machine.setItem(
                2,
                grounds(ModItems.LIGHT_ROAST_COFFEE_GROUNDS.get(), BeanQuality.DECENT, 3));
        // Three grounds would now be enough, so removing the water isolates water as the only
        // missing input.
        machine.setItem(0, ItemStack.EMPTY);
        tick(helper, machine, 50);
        helper.assertTrue(machine.getProgress() == 0, "Without water nothing should brew");

        machine.setItem(0, new ItemStack(Items.WATER_BUCKET));
        machine.setItem(1, ItemStack.EMPTY);
        tick(helper, machine, 50);
        helper.assertTrue(machine.getProgress() == 0, "Without fuel nothing should brew");

        // Oak planks replace coal to show that any burnable fuel works; after 50 manual ticks
        // progress should equal the tick count, 50.
        machine.setItem(1, new ItemStack(Items.OAK_PLANKS));
        tick(helper, machine, 50);
        helper.assertTrue(machine.getProgress() == 50,
                "With water, fuel and three grounds it should brew, but progress is " + machine.getProgress());
        helper.succeed();
    }

    /** One coal is enough fuel for exactly four cups. */
    @GameTest(template = EMPTY)
    public static void oneCoalBrewsFourCups(GameTestHelper helper) {
        CoffeeMachineBlockEntity machine = place(helper);
        machine.setItem(1, new ItemStack(Items.COAL));
        machine.setItem(
                2,
                grounds(ModItems.MEDIUM_ROAST_COFFEE_GROUNDS.get(), BeanQuality.GREAT, 15));

        // The water bucket is used up by every cup, so each round puts a fresh one in; 15 grounds
        // cover 4 cups at 3 each and leave 3, so fuel is the only thing that can stop a fifth cup.
        for (int cup = 1; cup <= 4; cup++) {
            machine.setItem(0, new ItemStack(Items.WATER_BUCKET));
            tick(helper, machine, BREW);
            int made = machine.getItem(3).getCount();
            helper.assertTrue(made == cup, "Expected " + cup + " cups but have " + made);
        }
        // A coal burns for 1600 ticks, and 4 cups of 400 ticks use exactly that, so both the fuel
        // slot and the remaining fuel should reach zero together.
        helper.assertTrue(
                machine.getItem(1).isEmpty()
                        && machine.getFuel() == 0,
                "The coal should be used up exactly by four cups");

        machine.setItem(0, new ItemStack(Items.WATER_BUCKET));
        tick(helper, machine, 50);
        helper.assertTrue(machine.getProgress() == 0, "A fifth cup needs more fuel");
        helper.succeed();
    }

    /** Different coffee must be taken out of the cup slot before the next brew. */
    @GameTest(template = EMPTY)
    public static void waitsWhileTheOutputHoldsDifferentCoffee(GameTestHelper helper) {
        CoffeeMachineBlockEntity machine = place(helper);
        // A cup of great coffee is preset in the output, and the grounds below are poor, so the
        // two cannot stack.
        ItemStack greatCoffee = new ItemStack(ModItems.COFFEE.get());
        greatCoffee.set(ModDataComponents.BEAN_QUALITY.get(), BeanQuality.GREAT);
        machine.setItem(3, greatCoffee);
        machine.setItem(0, new ItemStack(Items.WATER_BUCKET));
        machine.setItem(1, new ItemStack(Items.COAL));
        machine.setItem(
                2,
                grounds(ModItems.LIGHT_ROAST_COFFEE_GROUNDS.get(), BeanQuality.POOR, 3));

        // Running 50 ticks past a full brew proves the machine never starts: progress stays 0 and
        // all 3 grounds stay in their slot.
        tick(helper, machine, BREW + 50);
        helper.assertTrue(
                machine.getProgress() == 0 && machine.getItem(2).getCount()
                        == 3,
                "Poor coffee shouldn't be poured onto great coffee");

        // Emptying the cup slot is the only change, so a brew that follows must come from the
        // freed output.
        machine.setItem(3, ItemStack.EMPTY);
        tick(helper, machine, BREW);
        ItemStack coffee = machine.getItem(3);
        helper.assertTrue(
                coffee.is(ModItems.COFFEE.get()) && BeanQuality.of(coffee) == BeanQuality.POOR,
                "Once the cup is taken, the poor grounds should brew, but got " + coffee);
        helper.succeed();
    }

    /** Automation must not put the wrong things in any slot. */
    @GameTest(template = EMPTY)
    public static void eachSlotOnlyTakesWhatBelongsThere(GameTestHelper helper) {
        CoffeeMachineBlockEntity machine = place(helper);
        ItemStack water = new ItemStack(Items.WATER_BUCKET);
        ItemStack coal = new ItemStack(Items.COAL);
        // A single ground is enough, since only whether the item is allowed is checked here, not
        // whether a cup can be made.
        ItemStack grounds = grounds(ModItems.DARK_ROAST_COFFEE_GROUNDS.get(), BeanQuality.DECENT, 1);

        helper.assertTrue(
                machine.canPlaceItem(0, water)
                        && !machine.canPlaceItem(0, new ItemStack(Items.BUCKET)),
                "Only water buckets go in the water slot");
        helper.assertTrue(
                machine.canPlaceItem(1, coal)
                        && !machine.canPlaceItem(1, water),
                "Only fuel goes in the fuel slot");
        helper.assertTrue(
                machine.canPlaceItem(2, grounds),
                "Grounds go in the grounds slot");
        helper.assertFalse(
                machine.canPlaceItem(
                        2, new ItemStack(ModItems.DARK_ROAST_COFFEE_BEANS.get())),
                "Beans have to be ground first");
        helper.assertFalse(
                machine.canPlaceItem(3, new ItemStack(ModItems.COFFEE.get())),
                "Nothing goes into the cup slot");

        // Taking through the bottom face is what lets a hopper underneath pull empty buckets out,
        // while water buckets are held until used.
        helper.assertTrue(
                machine.canTakeItemThroughFace(
                        0, new ItemStack(Items.BUCKET), Direction.DOWN),
                "Empty buckets come out of the bottom");
        helper.assertFalse(
                machine.canTakeItemThroughFace(0, water, Direction.DOWN),
                "Water buckets stay in until they're used");
        helper.succeed();
    }

    /**
     * A hopper above feeds grounds in, one to the side feeds water and fuel, and one below takes the cups and
     * buckets out.
     */
    @GameTest(template = EMPTY, timeoutTicks = 600)
    public static void hoppersFeedAndEmptyIt(GameTestHelper helper) {
        // The block entity is not kept, because in this test only hoppers move items in and out.
        place(helper);
        // A hopper facing down pushes into the block below it, here the machine, and feeds the
        // grounds in through the top.
        helper.setBlock(
                MACHINE.above(),
                Blocks.HOPPER.defaultBlockState().setValue(HopperBlock.FACING, Direction.DOWN));
        // Facing east from the west side points this hopper into the machine; it carries both the
        // water and the coal, so the test expects the machine to accept each one into its own
        // slot.
        helper.setBlock(
                MACHINE.west(),
                Blocks.HOPPER.defaultBlockState().setValue(HopperBlock.FACING, Direction.EAST));
        // A hopper pulls from the container above it whatever way it faces; facing east it points
        // away from the machine into open space, so what it pulls out stays in it.
        helper.setBlock(
                MACHINE.below(),
                Blocks.HOPPER.defaultBlockState().setValue(HopperBlock.FACING, Direction.EAST));
        hopper(helper, MACHINE.above())
                .setItem(0, grounds(ModItems.LIGHT_ROAST_COFFEE_GROUNDS.get(), BeanQuality.GREAT, 3));
        hopper(helper, MACHINE.west()).setItem(0, new ItemStack(Items.WATER_BUCKET));
        hopper(helper, MACHINE.west()).setItem(1, new ItemStack(Items.COAL));

        // Tick 550 leaves time for the hoppers to move items plus one 400 tick brew, within the
        // 600 tick timeout.
        helper.runAtTickTime(550, () -> {
            HopperBlockEntity below = hopper(helper, MACHINE.below());
            boolean coffee = false;
            boolean bucket = false;
            // Every slot of the lower hopper is scanned, since the order in which the coffee and
            // the bucket arrive is not fixed.
            for (int slot = 0; slot < below.getContainerSize(); slot++) {
                coffee |= below.getItem(slot).is(ModItems.COFFEE.get())
                        && BeanQuality.of(below.getItem(slot)) == BeanQuality.GREAT;
                bucket |= below.getItem(slot).is(Items.BUCKET);
            }
            helper.assertTrue(coffee, "The hopper below should have collected a cup of great coffee");
            helper.assertTrue(bucket, "The hopper below should have collected the empty bucket");
            helper.succeed();
        });
    }

    /** Like a furnace, shift-clicking sorts the machine's ingredients to the right slots. */
    @GameTest(template = EMPTY)
    public static void shiftClickingSortsWaterGroundsAndFuel(GameTestHelper helper) {
        CoffeeMachineBlockEntity machine = place(helper);
        Player player =
                helper.makeMockPlayer(GameType.SURVIVAL);
        AbstractContainerMenu menu =
                machine.createMenu(0, player.getInventory(), player);
        // Assumes the menu lists the player's 36 inventory and hotbar slots last, after the
        // machine's own slots, so this index is the first inventory slot.
        int firstInventorySlot = menu.slots.size() - 36;

        menu.getSlot(firstInventorySlot).set(new ItemStack(Items.WATER_BUCKET));
        menu.getSlot(firstInventorySlot + 1)
                .set(grounds(ModItems.MEDIUM_ROAST_COFFEE_GROUNDS.get(), BeanQuality.DECENT, 6));
        menu.getSlot(firstInventorySlot + 2).set(new ItemStack(Items.CHARCOAL, 2));
        // Each of the three filled inventory slots is shift-clicked in turn, and the menu should
        // send each item to the machine slot that takes it.
        for (int i = 0; i < 3; i++) {
            menu.quickMoveStack(player, firstInventorySlot + i);
        }
        helper.assertTrue(
                machine.getItem(0).is(Items.WATER_BUCKET),
                "The water bucket should go in the water slot");
        helper.assertTrue(
                machine.getItem(2).getCount() == 6,
                "The grounds should go in the grounds slot");
        helper.assertTrue(
                machine.getItem(1).is(Items.CHARCOAL),
                "The charcoal should go in the fuel slot");
        helper.succeed();
    }

    /**
     * The machine is turned like a furnace, so its shape has to turn with it:
     * the space for a cup at the front should be open, and the back solid.
     */
    @GameTest(template = EMPTY)
    public static void hitboxTurnsWithTheMachine(GameTestHelper helper) {
        // All four horizontal facings are checked, since a shape that fails to turn would pass for
        // one facing only.
        for (Direction facing : Direction.Plane.HORIZONTAL) {
            BlockState state = ModBlocks.COFFEE_MACHINE
                    .get()
                    .defaultBlockState()
                    .setValue(CoffeeMachineBlock.FACING, facing);
            // The level and the position only serve the shape lookup; the state is built by hand
            // and is not placed in the world.
            VoxelShape shape = state.getShape(helper.getLevel(), BlockPos.ZERO, CollisionContext.empty());
            // Out at the front, where a cup sits: free space.
            double height = 0.375;
            // The probe point is 3/16 of a block from the centre toward the front; facing north,
            // getStepZ is -1, so frontZ = 0.5 - 0.1875 = 0.3125 and frontX stays 0.5.
            double frontX = 0.5 + 3.0 * facing.getStepX() / 16;
            double frontZ = 0.5 + 3.0 * facing.getStepZ() / 16;
            // The body, toward the back: solid.
            double backX = 0.5 - 4.0 * facing.getStepX() / 16;
            // Facing north, this gives backZ = 0.5 + 0.25 = 0.75, a point 4/16 from the centre
            // toward the back, which must lie in one of the shape's boxes.
            double backZ = 0.5 - 4.0 * facing.getStepZ() / 16;
            helper.assertTrue(
                    shape.toAabbs().stream().noneMatch(box -> box.contains(frontX, height, frontZ)),
                    "Facing " + facing + ", there should be room for a cup at the front");
            helper.assertTrue(
                    shape.toAabbs().stream().anyMatch(box -> box.contains(backX, height, backZ)),
                    "Facing " + facing + ", the back should be solid");
        }
        helper.succeed();
    }

    /** The machine is five irons, two panes, a paper and a furnace. */
    @GameTest(template = EMPTY)
    public static void machineRecipe(GameTestHelper helper) {
        ItemStack iron = new ItemStack(Items.IRON_INGOT);
        ItemStack glass = new ItemStack(Items.GLASS_PANE);
        // Rows are read left to right and top to bottom: three irons on top, pane, paper, pane in
        // the middle, then iron, furnace, iron below.
        CraftingInput pattern =
                CraftingInput.of(
                        3,
                        3,
                        List.of(
                                iron,
                                iron,
                                iron,
                                glass,
                                new ItemStack(Items.PAPER),
                                glass,
                                iron,
                                new ItemStack(Items.FURNACE),
                                iron));
        // When no recipe matches, the lookup is empty and EMPTY is used, so the assertion below
        // fails with a message instead of throwing.
        ItemStack made = helper.getLevel()
                .getRecipeManager()
                .getRecipeFor(RecipeType.CRAFTING, pattern, helper.getLevel())
                .map(recipe -> recipe.value().assemble(pattern, helper.getLevel().registryAccess()))
                .orElse(ItemStack.EMPTY);
        helper.assertTrue(made.is(ModItems.COFFEE_MACHINE.get()), "Expected a Coffee Machine but crafted " + made);
        helper.succeed();
    }

    /**
     * Setting the block also creates its block entity, which is cast to the coffee machine type;
     * the tests depend on it being that type.
     */
    private static CoffeeMachineBlockEntity place(GameTestHelper helper) {
        helper.setBlock(MACHINE, ModBlocks.COFFEE_MACHINE.get());
        return (CoffeeMachineBlockEntity) helper.getBlockEntity(MACHINE);
    }

    /**
     * The bean quality is stored as a data component on the stack, so every stack built here is
     * marked with a quality the same way the brewed cup's quality is read back.
     */
    private static ItemStack grounds(Item roast, BeanQuality quality, int count) {
        ItemStack grounds = new ItemStack(roast, count);
        grounds.set(ModDataComponents.BEAN_QUALITY.get(), quality);
        return grounds;
    }

    private static HopperBlockEntity hopper(GameTestHelper helper, BlockPos pos) {
        return (HopperBlockEntity) helper.getBlockEntity(pos);
    }

    /**
     * The block state is read again on every call, so changes the machine makes to its own state,
     * such as LIT, reach the next serverTick.
     */
    private static void tick(GameTestHelper helper, CoffeeMachineBlockEntity machine, int ticks) {
        BlockPos pos = helper.absolutePos(MACHINE);
        for (int i = 0; i < ticks; i++) {
            CoffeeMachineBlockEntity.serverTick(
                    helper.getLevel(), pos, helper.getLevel().getBlockState(pos), machine);
        }
    }
}
