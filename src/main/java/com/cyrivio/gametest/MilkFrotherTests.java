package com.cyrivio.gametest;

import com.cyrivio.block.CoffeeMachineBlock;
import com.cyrivio.block.MilkFrotherBlock;
import com.cyrivio.block.entity.CoffeeMachineBlockEntity;
import com.cyrivio.coffee.BeanQuality;
import com.cyrivio.item.CupOfCoffeeItem;
import com.cyrivio.menu.CoffeeMachineMenu;
import com.cyrivio.registry.ModBlocks;
import com.cyrivio.registry.ModDataComponents;
import com.cyrivio.registry.ModItems;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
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
 * End-to-end checks of the milk frother, driving the real ticker, the real crafting recipe and
 * a player putting a frother on a real machine.
 *
 * <ul>
 *   <li><b>The milk slot.</b> The machine's milk slot is only used while a frother is coupled.</li>
 *   <li><b>It is only ever on the right.</b> Placing a frother at the left of the machine is refused.</li>
 *   <li><b>It comes off with the machine.</b> Removing the machine drops the frother as an item.</li>
 *   <li><b>Milk is used up and adds thirty seconds of Regeneration I.</b></li>
 *   <li><b>Coffee without milk is untouched</b> and doesn't stack with coffee with milk.</li>
 *   <li><b>A hopper on it feeds it milk.</b></li>
 *   <li><b>The crafting recipe</b> for it.</li>
 * </ul>
 */
@GameTestHolder("cyrivio")
@PrefixGameTestTemplate(false)
public final class MilkFrotherTests {

    /**
     * Names the structure template as is, since the class turns off the class-name prefix; every
     * test here builds in that template.
     */
    private static final String EMPTY = "empty";

    /**
     * Relative to the test structure; at (1, 1, 1) each neighbour the tests use, west, east and
     * above, stays inside it.
     */
    private static final BlockPos MACHINE = new BlockPos(1, 1, 1);

    /** Ticks run to finish one brew. */
    private static final int BREW = 400;

    // ---------------------------------------------------------------------
    // Where it can go
    // ---------------------------------------------------------------------

    /**
     * Given any facing of the machine there is exactly one place for a frother: on its right.
     */
    @GameTest(template = EMPTY)
    public static void theFrotherOnlyGoesOnTheMachinesRightSide(GameTestHelper helper) {
        // For NORTH the right is west and the left east; for SOUTH they swap, so each side gets
        // both a refusal and a placement.
        for (Direction facing : List.of(Direction.NORTH, Direction.SOUTH)) {
            helper.setBlock(MACHINE, ModBlocks.COFFEE_MACHINE.get().defaultBlockState()
                    .setValue(CoffeeMachineBlock.FACING, facing));

            // Right is the counter-clockwise turn of the machine's facing: facing NORTH gives
            // WEST, the same place frotherPos uses.
            BlockPos right = MACHINE.relative(facing.getCounterClockWise());
            BlockPos left = MACHINE.relative(facing.getClockWise());
            // Both sides are cleared each pass, since the previous pass used the same two
            // positions the other way round.
            helper.setBlock(right, Blocks.AIR);
            helper.setBlock(left, Blocks.AIR);

            // Placing on the left must leave no frother there.
            placeFrother(helper, left);
            helper.assertBlockNotPresent(ModBlocks.MILK_FROTHER.get(), left);

            placeFrother(helper, right);
            // The placed frother must take the machine's facing.
            helper.assertBlockState(right, state -> state.is(ModBlocks.MILK_FROTHER.get())
                    && state.getValue(MilkFrotherBlock.FACING) == facing, () ->
                    "Facing " + facing + ", a frother should go on the machine's right, facing the same way");
            helper.setBlock(right, Blocks.AIR);
        }

        helper.succeed();
    }

    /**
     * Removing the machine drops its frother as an item.
     */
    @GameTest(template = EMPTY)
    public static void theFrotherDropsOffWhenTheMachineGoes(GameTestHelper helper) {
        place(helper, true);
        helper.setBlock(MACHINE, Blocks.AIR);

        // Checked a tick later, so whatever the frother does when its machine goes has run.
        helper.runAfterDelay(1, () -> {
            helper.assertBlockNotPresent(ModBlocks.MILK_FROTHER.get(), frotherPos());
            helper.assertItemEntityPresent(ModItems.MILK_FROTHER.get());
            helper.succeed();
        });
    }

    // ---------------------------------------------------------------------
    // Milk
    // ---------------------------------------------------------------------

    /**
     * Milk is optional, and the cup records whether it got any.
     */
    @GameTest(template = EMPTY)
    public static void milkIsOptional(GameTestHelper helper) {
        // Slots as these tests use them: 0 water, 1 fuel, 2 grounds, 3 the finished cup, 5 milk.
        CoffeeMachineBlockEntity machine = place(helper, true);

        // Six grounds, because the second brew below refills only water and milk.
        load(machine, 6);
        tick(helper, machine, BREW);

        ItemStack plain = machine.getItem(3);
        helper.assertTrue(plain.is(ModItems.COFFEE.get()) && !CupOfCoffeeItem.hasMilk(plain),
                "Without milk the cup should be plain coffee, but is " + plain);

        // Now again, with milk and fresh water.
        machine.setItem(3, ItemStack.EMPTY);
        // The first brew left an empty bucket in slot 0, so water is put back for the second.
        machine.setItem(0, new ItemStack(Items.WATER_BUCKET));
        machine.setItem(5, new ItemStack(Items.MILK_BUCKET));

        tick(helper, machine, BREW);

        ItemStack milky = machine.getItem(3);
        helper.assertTrue(milky.is(ModItems.COFFEE.get()) && CupOfCoffeeItem.hasMilk(milky),
                "With milk the cup should have milk, but is " + milky);
        // The grounds were loaded as GOOD, so a milky cup must still be GOOD.
        helper.assertTrue(BeanQuality.of(milky) == BeanQuality.GOOD,
                "Milk shouldn't change the quality");

        helper.assertTrue(machine.getItem(5).is(Items.BUCKET)
                && machine.getItem(0).is(Items.BUCKET),
                "Both the milk and the water should be used up, leaving their buckets");

        helper.succeed();
    }

    /**
     * Milk can arrive while the coffee is still brewing.
     */
    @GameTest(template = EMPTY)
    public static void milkCanBeAddedWhileItBrews(GameTestHelper helper) {
        CoffeeMachineBlockEntity machine = place(helper, true);

        load(machine, 3);
        // Milk arrives 200 ticks in; the next 200 complete the same 400-tick brew.
        tick(helper, machine, BREW / 2);
        machine.setItem(5, new ItemStack(Items.MILK_BUCKET));
        tick(helper, machine, BREW / 2);

        helper.assertTrue(CupOfCoffeeItem.hasMilk(machine.getItem(3)),
                "Milk put in during brewing should go into that cup");
        helper.succeed();
    }

    /**
     * Without the frother the milk stays out of it.
     */
    @GameTest(template = EMPTY)
    public static void withoutTheFrotherMilkIsLeftAlone(GameTestHelper helper) {
        CoffeeMachineBlockEntity machine = place(helper, false);

        // setItem doesn't ask canPlaceItem, so the milk put in below still tests that brewing
        // ignores it.
        helper.assertFalse(machine.canPlaceItem(5,
                new ItemStack(Items.MILK_BUCKET)), "Without a frother the milk slot takes nothing");

        load(machine, 3);
        machine.setItem(5, new ItemStack(Items.MILK_BUCKET));

        tick(helper, machine, BREW);

        helper.assertFalse(CupOfCoffeeItem.hasMilk(machine.getItem(3)),
                "Without a frother the coffee shouldn't get milk");
        helper.assertTrue(machine.getItem(5).is(Items.MILK_BUCKET),
                "The milk should be left alone");
        helper.succeed();
    }

    // ---------------------------------------------------------------------
    // Drinking it
    // ---------------------------------------------------------------------

    /**
     * Milk is thirty seconds of Regeneration I on top of the ordinary coffee.
     */
    @GameTest(template = EMPTY)
    public static void coffeeWithMilkAddsThirtySecondsOfRegeneration(GameTestHelper helper) {
        // Brews straight from grounds, with no machine; the fourth argument is the milk flag, the
        // only thing that differs from the plain brew below.
        ItemStack milky = CoffeeMachineBlockEntity.brew(helper.getLevel(), grounds(BeanQuality.DECENT, 3), false, true, null);

        Player drinker = helper.makeMockPlayer(GameType.SURVIVAL);
        // Applies the cup's effects as if the player had drunk it.
        milky.finishUsingItem(helper.getLevel(), drinker);

        MobEffectInstance regeneration = drinker.getEffect(MobEffects.REGENERATION);
        // 600 ticks is 30 seconds at 20 ticks a second; amplifier 0 is level I.
        helper.assertTrue(regeneration != null && regeneration.getAmplifier() == 0
                        && regeneration.getDuration() == 600,
                "Coffee with milk should give 30 seconds of Regeneration I, but gave " + regeneration);

        // The usual coffee effects still apply.
        helper.assertTrue(drinker.hasEffect(MobEffects.MOVEMENT_SPEED)
                        && drinker.hasEffect(MobEffects.DIG_SPEED),
                "Milk should come on top of the usual Speed and roast effect");

        // Plain coffee gives no Regeneration.
        Player plain = helper.makeMockPlayer(GameType.SURVIVAL);

        CoffeeMachineBlockEntity.brew(helper.getLevel(), grounds(BeanQuality.DECENT, 3), false, false, null)
                .finishUsingItem(helper.getLevel(), plain);

        helper.assertFalse(plain.hasEffect(MobEffects.REGENERATION),
                "Coffee without milk shouldn't give Regeneration");

        // Coffee with milk doesn't stack with coffee without.
        ItemStack withoutMilk = CoffeeMachineBlockEntity.brew(helper.getLevel(), grounds(BeanQuality.DECENT, 3), false, false, null);
        ItemStack withMilk = CoffeeMachineBlockEntity.brew(helper.getLevel(), grounds(BeanQuality.DECENT, 3), false, true, null);
        // This is the stacking rule, so milk has to show up as a difference in the stack's
        // components.
        helper.assertFalse(ItemStack.isSameItemSameComponents(withMilk, withoutMilk),
                "Coffee with and without milk shouldn't stack");
        helper.succeed();
    }

    // ---------------------------------------------------------------------
    // Pipes
    // ---------------------------------------------------------------------

    /**
     * A hopper on the frother feeds milk through it into the machine.
     */
    @GameTest(template = EMPTY)
    public static void aHopperOnTheFrotherFeedsItMilk(GameTestHelper helper) {
        CoffeeMachineBlockEntity machine = place(helper, true);

        // Facing DOWN, the hopper pushes into the frother below it, and the frother must pass the
        // milk on to slot 5.
        helper.setBlock(frotherPos().above(), Blocks.HOPPER.defaultBlockState()
                .setValue(HopperBlock.FACING, Direction.DOWN));
        HopperBlockEntity hopper = (HopperBlockEntity) helper.getBlockEntity(frotherPos().above());
        hopper.setItem(0, new ItemStack(Items.MILK_BUCKET));

        // Real game ticks here, not the tick helper; 20 leaves room for the hopper's transfer
        // cooldown.
        helper.runAtTickTime(20, () -> {
            helper.assertTrue(machine.getItem(5).is(Items.MILK_BUCKET),
                    "The milk should have gone through the frother into the machine");
            helper.succeed();
        });
    }

    // ---------------------------------------------------------------------
    // The menu
    // ---------------------------------------------------------------------

    /**
     * The milk slot shows exactly while the frother is there.
     */
    @GameTest(template = EMPTY)
    public static void theMilkSlotOnlyShowsWithTheFrother(GameTestHelper helper) {
        CoffeeMachineBlockEntity machine = place(helper, false);
        Player player = helper.makeMockPlayer(GameType.SURVIVAL);
        // The menu is opened before the frother exists, so it has to notice the frother without
        // being reopened.
        CoffeeMachineMenu menu = (CoffeeMachineMenu) machine.createMenu(0, player.getInventory(), player);

        helper.assertFalse(menu.showsFrother(), "Without the frother there should be no milk slot");

        helper.setBlock(frotherPos(), ModBlocks.MILK_FROTHER.get().defaultBlockState()
                .setValue(MilkFrotherBlock.FACING, Direction.NORTH));

        helper.assertTrue(menu.hasFrother() && menu.showsFrother(),
                "With the frother the milk slot should appear");
        helper.succeed();
    }

    // ---------------------------------------------------------------------
    // The recipe
    // ---------------------------------------------------------------------

    /**
     * Crafts one through the recipe manager.
     */
    @GameTest(template = EMPTY)
    public static void frotherRecipe(GameTestHelper helper) {
        ItemStack iron = new ItemStack(Items.IRON_INGOT);
        ItemStack glass = new ItemStack(Items.GLASS_PANE);

        // Rows top to bottom: iron in the middle; glass, milk bucket, glass; three iron.
        CraftingInput grid = CraftingInput.of(3, 3, List.of(
                ItemStack.EMPTY, iron,             ItemStack.EMPTY,
                glass,           new ItemStack(Items.MILK_BUCKET), glass,
                iron,            iron,             iron));

        // No matching recipe gives an empty stack, so the assertion reports what was crafted.
        ItemStack made = helper.getLevel().getRecipeManager()
                .getRecipeFor(RecipeType.CRAFTING, grid, helper.getLevel())
                .map(recipe -> recipe.value().assemble(grid, helper.getLevel().registryAccess()))
                .orElse(ItemStack.EMPTY);

        helper.assertTrue(made.is(ModItems.MILK_FROTHER.get()), "Expected a Milk Frother but crafted " + made);
        helper.succeed();
    }

    // ---------------------------------------------------------------------
    // Helpers
    // ---------------------------------------------------------------------

    /** Where the frother goes for the machine placed by {@link #place}: its right side. */
    private static BlockPos frotherPos() {
        // The machine faces NORTH, so its right side is to the west.
        return MACHINE.west();
    }

    /**
     * The machine always faces NORTH, which is what makes frotherPos its right side.
     */
    private static CoffeeMachineBlockEntity place(GameTestHelper helper, boolean withFrother) {
        helper.setBlock(MACHINE, ModBlocks.COFFEE_MACHINE.get().defaultBlockState()
                .setValue(CoffeeMachineBlock.FACING, Direction.NORTH));

        if (withFrother) {
            helper.setBlock(frotherPos(), ModBlocks.MILK_FROTHER.get().defaultBlockState()
                    .setValue(MilkFrotherBlock.FACING, Direction.NORTH));
        }

        return (CoffeeMachineBlockEntity) helper.getBlockEntity(MACHINE);
    }

    /** Places a frother at pos the way a player would, by using the item on a stone block below it. */
    private static void placeFrother(GameTestHelper helper, BlockPos pos) {
        // The item needs a block face to be used on; pos itself has to be free for the frother.
        helper.setBlock(pos.below(), Blocks.STONE);

        Player player = helper.makeMockPlayer(GameType.SURVIVAL);
        ItemStack held = new ItemStack(ModItems.MILK_FROTHER.get());
        // The use context reads the item from the player's hand, so it must hold this stack.
        player.setItemInHand(InteractionHand.MAIN_HAND, held);

        // Hit results are in world coordinates, unlike the helper's relative positions.
        BlockPos floor = helper.absolutePos(pos.below());
        // The hit is on the top face of the floor block, so the frother goes in the block above
        // it, pos.
        held.useOn(new UseOnContext(player, InteractionHand.MAIN_HAND, new BlockHitResult(
                Vec3.atCenterOf(floor).add(0, 0.5, 0), Direction.UP, floor, false)));
    }

    private static void load(CoffeeMachineBlockEntity machine, int grounds) {
        machine.setItem(0, new ItemStack(Items.WATER_BUCKET));
        machine.setItem(1, new ItemStack(Items.COAL));
        machine.setItem(2, grounds(BeanQuality.GOOD, grounds));
    }

    private static ItemStack grounds(BeanQuality quality, int count) {
        ItemStack grounds = new ItemStack(ModItems.MEDIUM_ROAST_COFFEE_GROUNDS.get(), count);
        // Quality is set on the grounds so that the brewed cup can carry it.
        grounds.set(ModDataComponents.BEAN_QUALITY.get(), quality);
        return grounds;
    }

    /** Runs the machine's server tick directly, the given number of times. */
    private static void tick(GameTestHelper helper, CoffeeMachineBlockEntity machine, int ticks) {
        // serverTick wants the absolute position. The state is read fresh every tick because the
        // tick can change it, for example LIT.
        BlockPos pos = helper.absolutePos(MACHINE);
        for (int i = 0; i < ticks; i++) {
            CoffeeMachineBlockEntity.serverTick(
                    helper.getLevel(), pos, helper.getLevel().getBlockState(pos), machine);
        }
    }
}
