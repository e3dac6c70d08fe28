/*
 * Tests Ice Coffee by placing a coffee machine, optionally with a milk frother to its west and a
 * syrup compactor to its east. Slots are filled directly: 0 takes ice or water, 1 coal, 2 grounds,
 * 3 the output, 5 milk and 6 syrup. Most tests then drive brewing by calling the machine's static
 * serverTick in a loop, so a whole brew runs at once inside one game-test tick. The hopper test
 * instead waits on the level's own ticks. The effect tests build cups straight from data
 * components and drink them with a fresh mock player.
 */
package com.cyrivio.gametest;

import com.cyrivio.block.CoffeeMachineBlock;
import com.cyrivio.block.CoffeeMachineSideAttachmentBlock;
import com.cyrivio.block.entity.CoffeeMachineBlockEntity;
import com.cyrivio.coffee.BeanQuality;
import com.cyrivio.coffee.Roast;
import com.cyrivio.coffee.Syrup;
import com.cyrivio.item.CupOfCoffeeItem;
import com.cyrivio.registry.ModBlocks;
import com.cyrivio.registry.ModDataComponents;
import com.cyrivio.registry.ModItems;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.HopperBlock;
import net.minecraft.world.level.block.entity.HopperBlockEntity;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

/**
 * Tests of Ice Coffee: what goes in, that the ice is what brews it, and what it gives.
 */
@GameTestHolder("cyrivio")
@PrefixGameTestTemplate(false)
public final class IceCoffeeTests {

    /**
     * The structure template every test here runs in, used under this bare name because the
     * class-name prefix is turned off.
     */
    private static final String EMPTY = "empty";
    /**
     * A position relative to the test structure, one block in from its corner, so the west, east
     * and below neighbours used for attachments and hoppers keep non-negative coordinates.
     */
    private static final BlockPos MACHINE = new BlockPos(1, 1, 1);
    /** One brew cycle. */
    private static final int BREW = 400;
    /**
     * Effect durations are in ticks: 60 seconds × 20 ticks a second = 1200.
     */
    private static final int MINUTE = 60 * 20;

    /**
     * Blocks of ice in a machine's water slot are brewed into Ice Coffee, one block each, with the
     * grounds and coal that brewing coffee uses — and nothing more brews once the ice runs out.
     */
    @GameTest(template = EMPTY)
    public static void iceInTheWaterSlotBrewsIceCoffee(GameTestHelper helper) {
        CoffeeMachineBlockEntity machine = place(helper, false, false);
        machine.setItem(0, new ItemStack(Items.ICE, 2));
        machine.setItem(1, new ItemStack(Items.COAL));
        // Six grounds are more than the two brews below need, so only the ice limits how much gets
        // brewed.
        machine.setItem(2, grounds(ModItems.LIGHT_ROAST_COFFEE_GROUNDS.get(), BeanQuality.GREAT, 6));

        tick(helper, machine, BREW);
        // Slot 3 is the machine's output.
        ItemStack cup = machine.getItem(3);
        helper.assertTrue(cup.is(ModItems.ICE_COFFEE.get()) && cup.getCount() == 1,
                "Expected a cup of Ice Coffee but got " + cup);
        helper.assertTrue(CupOfCoffeeItem.getRoast(cup) == Roast.LIGHT
                        && BeanQuality.of(cup) == BeanQuality.GREAT,
                "The Ice Coffee should keep the grounds' roast and quality, but is " + cup);
        // Two blocks of ice minus one used for the first cup leaves one.
        helper.assertTrue(machine.getItem(0).is(Items.ICE) && machine.getItem(0).getCount() == 1,
                "One block of ice should be used per cup, leaving one, but left "
                        + machine.getItem(0));

        // And the second block is brewed the same way.
        tick(helper, machine, BREW);
        // Both cups land in the same output stack, so a count of 2 shows the second cup stacked
        // onto the first.
        helper.assertTrue(machine.getItem(3).getCount() == 2, "The second block of ice should brew a second cup");
        helper.assertTrue(machine.getItem(0).isEmpty(), "Both blocks of ice should be used up");

        // ...and with the water slot now empty the machine brews nothing more.
        tick(helper, machine, BREW);
        // A third cycle with slot 0 empty must leave the count at 2.
        helper.assertTrue(machine.getItem(3).getCount() == 2, "Without ice or water nothing more should brew");
        helper.succeed();
    }

    /** Ice Coffee gives Fire Resistance instead of Speed, alongside its roast's effect. */
    @GameTest(template = EMPTY)
    public static void iceCoffeeGivesFireResistanceInsteadOfSpeed(GameTestHelper helper) {
        // Expected minutes of Fire Resistance, indexed by quality ordinal. For example, ordinal 2
        // expects 3 × 1200 = 3600 ticks, which matches the GOOD cup checked later in this class.
        int[] minutes = {1, 2, 3, 4};
        for (BeanQuality quality : BeanQuality.values()) {
            for (Roast roast : Roast.values()) {
                ItemStack cup = brew(ModItems.ICE_COFFEE.get(), quality, roast);
                // A new player for each quality and roast pair, so effects from earlier cups can't
                // pile up and break the count of two.
                Player player = helper.makeMockPlayer(GameType.SURVIVAL);
                // Drinking applies the cup's effects and shrinks the stack, which is checked at
                // the end of the loop.
                cup.finishUsingItem(helper.getLevel(), player);

                MobEffectInstance fireResistance = player.getEffect(MobEffects.FIRE_RESISTANCE);
                helper.assertTrue(fireResistance != null && fireResistance.getAmplifier() == 0
                                && fireResistance.getDuration() == minutes[quality.ordinal()] * MINUTE,
                        quality + " Ice Coffee should give " + minutes[quality.ordinal()]
                                + " minutes of Fire Resistance I, but gave " + fireResistance);
                helper.assertFalse(player.hasEffect(MobEffects.MOVEMENT_SPEED),
                        "Ice Coffee shouldn't give Speed");

                // roastEffect supplies the effect each roast is expected to add.
                MobEffectInstance roastEffect = player.getEffect(roastEffect(roast));
                helper.assertTrue(roastEffect != null && roastEffect.getAmplifier() == 0
                                && roastEffect.getDuration() == MINUTE,
                        roast + " Ice Coffee should give a minute of "
                                + roastEffect(roast).getRegisteredName() + " I, but gave " + roastEffect);
                // Exactly Fire Resistance and the roast's effect, which also rules out any other
                // effect.
                helper.assertTrue(player.getActiveEffects().size() == 2,
                        "Expected two effects, but got " + player.getActiveEffects());
                helper.assertTrue(cup.isEmpty(), "The cup should be used up");
            }
        }
        helper.succeed();
    }

    /** Ice Coffee takes milk and syrup like any other, and they stack with its own effect. */
    @GameTest(template = EMPTY)
    public static void iceCoffeeTakesMilkAndSyrupToo(GameTestHelper helper) {
        // Both attachments are placed because the milk in slot 5 and the syrup in slot 6 are added
        // to this brew.
        CoffeeMachineBlockEntity machine = place(helper, true, true);
        machine.setItem(0, new ItemStack(Items.ICE));
        machine.setItem(1, new ItemStack(Items.COAL));
        machine.setItem(2, grounds(ModItems.DARK_ROAST_COFFEE_GROUNDS.get(), BeanQuality.GOOD, 3));
        // The milk bucket's emptied bucket is expected to stay in slot 5 afterwards.
        machine.setItem(5, new ItemStack(Items.MILK_BUCKET));
        machine.setItem(6, new ItemStack(Items.PUFFERFISH));

        tick(helper, machine, BREW);
        ItemStack cup = machine.getItem(3);
        helper.assertTrue(cup.is(ModItems.ICE_COFFEE.get()) && CupOfCoffeeItem.hasMilk(cup)
                        && CupOfCoffeeItem.getSyrup(cup) == Syrup.PUFFERFISH,
                "Ice, milk and a pufferfish should make Ice Coffee with milk and pufferfish syrup, but made "
                        + cup);
        helper.assertTrue(machine.getItem(5).is(Items.BUCKET),
                "The milk's empty bucket should stay in its slot");

        Player player = helper.makeMockPlayer(GameType.SURVIVAL);
        cup.finishUsingItem(helper.getLevel(), player);
        // Fire Resistance from the ice, Strength (DAMAGE_BOOST) from the dark roast, and two more
        // that can only come from the milk and the pufferfish syrup.
        for (Holder<MobEffect> effect : List.of(
                MobEffects.FIRE_RESISTANCE,
                MobEffects.DAMAGE_BOOST,
                MobEffects.REGENERATION,
                MobEffects.WATER_BREATHING)) {
            helper.assertTrue(player.hasEffect(effect), "The cup should give " + effect.getRegisteredName());
        }
        // GOOD quality expects 3 minutes, that is 3600 ticks.
        helper.assertTrue(player.getEffect(MobEffects.FIRE_RESISTANCE).getDuration() == 3 * MINUTE,
                "Good Ice Coffee should give 3 minutes of Fire Resistance");
        helper.assertTrue(player.getActiveEffects().size() == 4,
                "Expected four effects, but got " + player.getActiveEffects());
        helper.succeed();
    }

    /** Ice Coffee is kept in a separate stack from Coffee, and brews only onto its own. */
    @GameTest(template = EMPTY)
    public static void iceCoffeeAndCoffeeAreKeptApart(GameTestHelper helper) {
        // Both stacks share the same quality and roast components, so the only difference is the
        // item, which is what the stacking check isolates.
        ItemStack ice = brew(ModItems.ICE_COFFEE.get(), BeanQuality.DECENT, Roast.MEDIUM);
        ItemStack hot = brew(ModItems.COFFEE.get(), BeanQuality.DECENT, Roast.MEDIUM);
        helper.assertFalse(ItemStack.isSameItemSameComponents(ice, hot),
                "Ice Coffee shouldn't stack with Coffee");
        helper.assertTrue(ice.getMaxStackSize() == hot.getMaxStackSize(),
                "Ice Coffee should stack as far as Coffee");

        CoffeeMachineBlockEntity machine = place(helper, false, false);
        machine.setItem(0, new ItemStack(Items.ICE));
        machine.setItem(1, new ItemStack(Items.COAL));
        machine.setItem(2, grounds(ModItems.MEDIUM_ROAST_COFFEE_GROUNDS.get(), BeanQuality.DECENT, 3));
        // A copy, so the machine's output doesn't share the stack held in hot.
        machine.setItem(3, hot.copy());

        // With the output holding Coffee, the machine is busy: the ice waits rather than being
        // brewed on top of it.
        tick(helper, machine, BREW);
        helper.assertTrue(machine.getItem(3).is(ModItems.COFFEE.get()) && machine.getItem(3).getCount() == 1,
                "Ice Coffee shouldn't be brewed onto a cup of Coffee");
        helper.assertTrue(machine.getItem(0).is(Items.ICE), "The ice should wait");

        // Emptying the output is the only change before the next cycle, so the successful brew
        // shows that the occupied output was what blocked it.
        machine.setItem(3, ItemStack.EMPTY);
        tick(helper, machine, BREW);
        helper.assertTrue(machine.getItem(3).is(ModItems.ICE_COFFEE.get()),
                "With the output empty the Ice Coffee should brew");
        helper.succeed();
    }

    /** Only ice, besides water buckets, goes in the water slot. */
    @GameTest(template = EMPTY)
    public static void onlyIceGoesInTheWaterSlot(GameTestHelper helper) {
        CoffeeMachineBlockEntity machine = place(helper, false, false);

        // canPlaceItem is the slot filter used here to decide what slot 0 accepts.
        helper.assertTrue(machine.canPlaceItem(0, new ItemStack(Items.ICE)),
                "Ice should go in the water slot");
        helper.assertTrue(machine.canPlaceItem(0, new ItemStack(Items.WATER_BUCKET)),
                "Water buckets should still go in the water slot");
        // Other ice and snow items are each expected to be refused.
        for (Item other : List.of(
                Items.PACKED_ICE,
                Items.BLUE_ICE,
                Items.SNOW_BLOCK,
                Items.SNOWBALL)) {
            helper.assertFalse(machine.canPlaceItem(0, new ItemStack(other)),
                    other + " shouldn't go in the water slot");
        }
        helper.succeed();
    }

    /**
     * Shift-clicking ice from the player's inventory in a machine's screen puts it in the water
     * slot, in one go.
     */
    @GameTest(template = EMPTY)
    public static void shiftClickingPutsIceInTheWaterSlot(GameTestHelper helper) {
        CoffeeMachineBlockEntity machine = place(helper, false, false);
        Player player = helper.makeMockPlayer(GameType.SURVIVAL);
        // The menu is built straight from the block entity, and the container id 0 is not
        // otherwise used here.
        AbstractContainerMenu menu = machine.createMenu(0, player.getInventory(), player);
        // The player's 36 inventory slots come last in the menu.
        int firstInventorySlot = menu.slots.size() - 36;
        // Ten ice put into the first player inventory slot of the menu.
        menu.getSlot(firstInventorySlot).set(new ItemStack(Items.ICE, 10));

        // quickMoveStack is the shift-click transfer.
        menu.quickMoveStack(player, firstInventorySlot);

        // All ten must arrive in slot 0 from this single call.
        helper.assertTrue(machine.getItem(0).is(Items.ICE) && machine.getItem(0).getCount() == 10,
                "The ice should go in the water slot");
        helper.succeed();
    }

    /**
     * A hopper at the machine's side feeds it ice and coal, while one below takes out only the
     * coffee.
     */
    @GameTest(template = EMPTY, timeoutTicks = 1000)
    public static void hoppersFeedIceAndTakeOutOnlyTheCoffee(GameTestHelper helper) {
        CoffeeMachineBlockEntity machine = place(helper, false, false);

        BlockPos west = MACHINE.west();
        BlockPos below = MACHINE.below();
        // Facing east, this hopper at the machine's west pushes its contents into the machine.
        helper.setBlock(west, Blocks.HOPPER.defaultBlockState().setValue(HopperBlock.FACING, Direction.EAST));
        // This hopper sits under the machine, and it is the one checked for collected coffee.
        helper.setBlock(below, Blocks.HOPPER.defaultBlockState().setValue(HopperBlock.FACING, Direction.EAST));

        HopperBlockEntity side = (HopperBlockEntity) helper.getBlockEntity(west);
        side.setItem(0, new ItemStack(Items.ICE, 3));
        side.setItem(1, new ItemStack(Items.COAL));
        // The grounds go in by hand, and the ice and coal reach the machine only through the side
        // hopper.
        machine.setItem(2, grounds(ModItems.DARK_ROAST_COFFEE_GROUNDS.get(), BeanQuality.POOR, 3));

        // This test never calls tick, so brewing depends on the level ticking the placed machine.
        // Tick 550 leaves room for the 400-tick brew plus hopper transfer delays, and stays within
        // the 1000-tick timeout.
        helper.runAtTickTime(550, () -> {
            HopperBlockEntity under = (HopperBlockEntity) helper.getBlockEntity(below);
            boolean coffee = false;
            boolean ice = false;
            // Scans every slot of the lower hopper, since pulled items may land in any of them.
            for (int i = 0; i < under.getContainerSize(); i++) {
                coffee |= under.getItem(i).is(ModItems.ICE_COFFEE.get());
                ice |= under.getItem(i).is(Items.ICE);
            }
            helper.assertTrue(coffee, "The hopper below should have collected the Ice Coffee");
            helper.assertFalse(ice, "The ice should stay in the machine");
            // Three ice from the side hopper, minus one used for the brew, leaves two.
            helper.assertTrue(machine.getItem(0).is(Items.ICE) && machine.getItem(0).getCount() == 2,
                    "The ice from the side hopper should be in the water slot, one block used, but it has "
                            + machine.getItem(0));
            helper.succeed();
        });
    }

    /**
     * The attachments also face north, the same as the machine.
     */
    private static CoffeeMachineBlockEntity place(
            GameTestHelper helper, boolean withFrother, boolean withCompactor) {
        helper.setBlock(MACHINE, ModBlocks.COFFEE_MACHINE.get()
                .defaultBlockState().setValue(CoffeeMachineBlock.FACING, Direction.NORTH));
        if (withFrother) {
            helper.setBlock(MACHINE.west(), ModBlocks.MILK_FROTHER.get()
                    .defaultBlockState()
                    .setValue(CoffeeMachineSideAttachmentBlock.FACING, Direction.NORTH));
        }
        if (withCompactor) {
            helper.setBlock(MACHINE.east(), ModBlocks.SYRUP_COMPACTOR.get()
                    .defaultBlockState()
                    .setValue(CoffeeMachineSideAttachmentBlock.FACING, Direction.NORTH));
        }
        // The block entity created by setting the machine block, cast to the machine's type.
        return (CoffeeMachineBlockEntity) helper.getBlockEntity(MACHINE);
    }

    /**
     * Grounds of the given roast item, carrying the bean quality component that the brewed cup is
     * expected to keep.
     */
    private static ItemStack grounds(Item roast, BeanQuality quality, int count) {
        ItemStack stack = new ItemStack(roast, count);
        stack.set(ModDataComponents.BEAN_QUALITY.get(), quality);
        return stack;
    }

    /**
     * A cup made directly with its quality and roast components set, without going through a
     * machine.
     */
    private static ItemStack brew(
            Item item,
            BeanQuality quality,
            Roast roast) {
        ItemStack stack = new ItemStack(item);
        stack.set(ModDataComponents.BEAN_QUALITY.get(), quality);
        stack.set(ModDataComponents.ROAST.get(), roast);
        return stack;
    }

    private static Holder<MobEffect> roastEffect(
            Roast roast) {
        // A switch expression with no default must cover every Roast constant, so adding a roast
        // won't compile until it gets a case here.
        return switch (roast) {
            case LIGHT -> MobEffects.SLOW_FALLING;
            case MEDIUM -> MobEffects.DIG_SPEED;
            case DARK -> MobEffects.DAMAGE_BOOST;
        };
    }

    /**
     * Calls serverTick directly, once per tick, all within the current game-test tick, with the
     * absolute world position and the block state read fresh each time.
     */
    private static void tick(GameTestHelper helper, CoffeeMachineBlockEntity machine, int ticks) {
        BlockPos worldPos = helper.absolutePos(MACHINE);
        for (int i = 0; i < ticks; i++) {
            CoffeeMachineBlockEntity.serverTick(
                    helper.getLevel(), worldPos, helper.getLevel().getBlockState(worldPos), machine);
        }
    }
}
