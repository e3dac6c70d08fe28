/*
 * Game tests for the Syrup Compactor attachment and how it changes what the Coffee Machine brews.
 * Most tests build the machine through place(), which faces it north and adds any mix of grinder,
 * compactor and frother. They then fill its numbered slots with setItem and drive brewing through
 * tick(), which calls the machine's server tick directly rather than waiting on the world. The
 * finished cup is read from slot 3 and drunk by a mock player so its effects can be checked. The
 * other tests cover placement, hopper feeding, the menu flags and the crafting recipe.
 */
package com.cyrivio.gametest;

import com.cyrivio.block.CoffeeMachineBlock;
import com.cyrivio.block.CoffeeMachineSideAttachmentBlock;
import com.cyrivio.block.entity.CoffeeMachineBlockEntity;
import com.cyrivio.coffee.BeanQuality;
import com.cyrivio.coffee.Roast;
import com.cyrivio.coffee.Syrup;
import com.cyrivio.item.CupOfCoffeeItem;
import com.cyrivio.menu.CoffeeMachineMenu;
import com.cyrivio.registry.ModBlocks;
import com.cyrivio.registry.ModDataComponents;
import com.cyrivio.registry.ModItems;

import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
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
 * The Syrup Compactor: a side attachment that only goes on the Coffee Machine's
 * left side. With it the machine takes a syrup ingredient — a pufferfish,
 * fermented spider eye, golden carrot or rabbit's foot — and each cup gets that
 * ingredient's syrup, adding a minute of its effect. Without it the syrup slot
 * takes nothing, and the compactor drops off when the machine goes.
 */
@GameTestHolder("cyrivio")
@PrefixGameTestTemplate(false)
public final class SyrupCompactorTests {

    /**
     * With PrefixGameTestTemplate(false), this names the structure template as it stands, without
     * the class name in front.
     */
    private static final String EMPTY = "empty";
    /** Where the Coffee Machine goes. */
    private static final BlockPos MACHINE = new BlockPos(1, 1, 1);
    /**
     * tick() runs this many server ticks as one brew; the tests expect a finished cup after
     * exactly this many.
     */
    private static final int BREW = 400;        // 20 seconds
    /**
     * An effect duration in ticks, at 20 ticks a second; it is compared exactly because no ticks
     * pass between drinking and reading the effect.
     */
    private static final int MINUTE = 1200;

    /** The machine's left is +X when facing NORTH and -X when facing SOUTH. */
    @GameTest(template = EMPTY)
    public static void theCompactorOnlyGoesOnTheMachinesLeftSide(GameTestHelper helper) {
        // Two facings are tried because left and right swap sides between them: NORTH's left is
        // east (+X), SOUTH's left is west (-X).
        for (Direction facing : List.of(Direction.NORTH, Direction.SOUTH)) {
            helper.setBlock(MACHINE, ModBlocks.COFFEE_MACHINE.get().defaultBlockState()
                    .setValue(CoffeeMachineBlock.FACING, facing));
            // Turning clockwise from the facing gives the machine's left, so NORTH gives EAST and
            // SOUTH gives WEST.
            BlockPos left = MACHINE.relative(facing.getClockWise());
            BlockPos right = MACHINE.relative(facing.getCounterClockWise());
            // Both sides are cleared each pass because SOUTH's right is the spot where NORTH's
            // compactor went.
            helper.setBlock(left, Blocks.AIR);
            helper.setBlock(right, Blocks.AIR);

            // Placing on the right must be refused by the block itself; a real item use is needed,
            // since setBlock would not check the rule.
            placeCompactor(helper, right);
            helper.assertBlockNotPresent(ModBlocks.SYRUP_COMPACTOR.get(), right);

            placeCompactor(helper, left);
            helper.assertBlockState(left, state -> state.is(ModBlocks.SYRUP_COMPACTOR.get())
                            && state.getValue(CoffeeMachineSideAttachmentBlock.FACING) == facing,
                    () -> "Facing " + facing + ", a compactor should go on the machine's left, facing the same way");
            // The compactor is removed so the next facing starts with both sides empty.
            helper.setBlock(left, Blocks.AIR);
        }
        helper.succeed();
    }

    /** No machine, no attachment. */
    @GameTest(template = EMPTY)
    public static void theCompactorDropsOffWhenTheMachineGoes(GameTestHelper helper) {
        // Only the compactor is added, at compactorPos() next to the north-facing machine.
        place(helper, false, true, false);
        helper.setBlock(MACHINE, Blocks.AIR);

        // The check waits a tick so the neighbour update from removing the machine has run before
        // the compactor is looked for.
        helper.runAfterDelay(1, () -> {
            helper.assertBlockNotPresent(ModBlocks.SYRUP_COMPACTOR.get(), compactorPos());
            // The compactor should leave an item entity behind, not just vanish.
            helper.assertItemEntityPresent(ModItems.SYRUP_COMPACTOR.get());
            helper.succeed();
        });
    }

    /**
     * All four ingredients, end to end: each makes its own syrup, uses one
     * ingredient per cup, and the cup gives a minute of that ingredient's effect.
     */
    @GameTest(template = EMPTY)
    public static void eachIngredientMakesItsSyrupAndAddsAMinuteOfItsEffect(GameTestHelper helper) {
        // Map.of gives no fixed iteration order, so each pass must stand alone whatever ran before
        // it.
        Map<Item, Holder<MobEffect>> effects = Map.of(
                Items.PUFFERFISH, MobEffects.WATER_BREATHING,
                Items.FERMENTED_SPIDER_EYE, MobEffects.INVISIBILITY,
                Items.GOLDEN_CARROT, MobEffects.NIGHT_VISION,
                Items.RABBIT_FOOT, MobEffects.JUMP);
        CoffeeMachineBlockEntity machine = place(helper, false, true, false);

        for (var entry : effects.entrySet()) {
            // load() refills water, fuel and grounds, and slot 3 is emptied so the previous pass's
            // cup doesn't block or mask the new one.
            load(machine);
            machine.setItem(3, ItemStack.EMPTY);
            // Two ingredients go in so that one left over afterwards shows exactly one was used;
            // with a single one, zero could also mean more was wanted.
            machine.setItem(6, new ItemStack(entry.getKey(), 2));
            tick(helper, machine, BREW);

            ItemStack coffee = machine.getItem(3);
            Syrup syrup = CupOfCoffeeItem.getSyrup(coffee);
            // The syrup is matched by its ingredient, which ties each item to the syrup it made.
            helper.assertTrue(syrup != null && syrup.ingredient() == entry.getKey(),
                    entry.getKey() + " should make its syrup, but the cup has " + syrup);
            helper.assertTrue(machine.getItem(6).getCount() == 1,
                    "One ingredient should be used per cup");

            // A fresh mock player each pass keeps effects from earlier syrups out of the check.
            Player player = helper.makeMockPlayer(GameType.SURVIVAL);
            // A copy is drunk so the cup in slot 3 is left as it was.
            coffee.copy().finishUsingItem(helper.getLevel(), player);
            MobEffectInstance effect = player.getEffect(entry.getValue());
            // Amplifier 0 is level I; the duration must be exactly a minute, with no extra time
            // added.
            helper.assertTrue(effect != null && effect.getAmplifier() == 0 && effect.getDuration() == MINUTE,
                    entry.getKey() + " syrup should give a minute of " + entry.getValue().getRegisteredName()
                            + " I, but gave " + effect);
        }
        helper.succeed();
    }

    /** Leave the ingredient out and you get a plain cup. */
    @GameTest(template = EMPTY)
    public static void syrupIsOptional(GameTestHelper helper) {
        CoffeeMachineBlockEntity machine = place(helper, false, true, false);
        load(machine);
        tick(helper, machine, BREW);

        ItemStack coffee = machine.getItem(3);
        helper.assertTrue(coffee.is(ModItems.COFFEE.get()) && CupOfCoffeeItem.getSyrup(coffee) == null,
                "Without an ingredient the coffee should have no syrup");

        // The syrup slot refuses sugar even with the compactor present; only the four ingredients
        // go in.
        helper.assertFalse(machine.canPlaceItem(6, new ItemStack(Items.SUGAR)),
                "Only the four ingredients go in the syrup slot");
        helper.succeed();
    }

    /** Without the compactor: the syrup slot takes nothing, and an ingredient put there is left alone. */
    @GameTest(template = EMPTY)
    public static void withoutTheCompactorIngredientsAreLeftAlone(GameTestHelper helper) {
        CoffeeMachineBlockEntity machine = place(helper, false, false, false);
        // canPlaceItem is what hoppers and the menu go through; without the compactor it refuses
        // even a valid ingredient.
        helper.assertFalse(machine.canPlaceItem(6,
                new ItemStack(Items.GOLDEN_CARROT)), "Without a compactor the syrup slot takes nothing");

        load(machine);
        // setItem skips canPlaceItem, so an ingredient can sit in slot 6 anyway; the brew must
        // then ignore it.
        machine.setItem(6, new ItemStack(Items.GOLDEN_CARROT));
        tick(helper, machine, BREW);
        helper.assertTrue(CupOfCoffeeItem.getSyrup(machine.getItem(3)) == null,
                "Without a compactor the coffee shouldn't get syrup");
        // The count staying at 1 shows nothing was taken from the slot.
        helper.assertTrue(machine.getItem(6).getCount() == 1,
                "The golden carrot should be left alone");
        helper.succeed();
    }

    /** All three attachments at once: beans, milk and a rabbit's foot in, four effects out. */
    @GameTest(template = EMPTY)
    public static void allThreeAttachmentsTogether(GameTestHelper helper) {
        // Grinder above, compactor on the left (east) and frother on the right (west) of the
        // north-facing machine.
        CoffeeMachineBlockEntity machine = place(helper, true, true, true);
        // Slot 2 is left empty, so the cup's light roast and GOOD quality can only come from these
        // beans in slot 4.
        machine.setItem(4, beans(3));
        machine.setItem(0, new ItemStack(Items.WATER_BUCKET));
        machine.setItem(1, new ItemStack(Items.COAL));
        machine.setItem(5, new ItemStack(Items.MILK_BUCKET));
        machine.setItem(6, new ItemStack(Items.RABBIT_FOOT));
        // 700 ticks is more than one BREW, leaving room for the beans to be used before the cup is
        // read.
        tick(helper, machine, 700);

        ItemStack coffee = machine.getItem(3);
        helper.assertTrue(CupOfCoffeeItem.getRoast(coffee) == Roast.LIGHT
                        && BeanQuality.of(coffee) == BeanQuality.GOOD
                        && CupOfCoffeeItem.hasMilk(coffee)
                        && CupOfCoffeeItem.getSyrup(coffee) == Syrup.RABBIT_FOOT,
                "Beans, milk and a rabbit's foot should make a good light roast coffee with milk"
                        + " and rabbit's foot syrup, but made " + coffee);

        Player player = helper.makeMockPlayer(GameType.SURVIVAL);
        coffee.finishUsingItem(helper.getLevel(), player);
        // Three of these come from the beans, milk and syrup; jump is the rabbit's foot syrup's
        // effect.
        for (Holder<MobEffect> effect : List.of(MobEffects.MOVEMENT_SPEED, MobEffects.SLOW_FALLING,
                MobEffects.REGENERATION, MobEffects.JUMP)) {
            helper.assertTrue(player.hasEffect(effect), "The cup should give " + effect.getRegisteredName());
        }
        // Exactly four active effects also proves nothing extra was given.
        helper.assertTrue(player.getActiveEffects().size() == 4,
                "Expected four effects, but got " + player.getActiveEffects());
        helper.succeed();
    }

    /** A hopper on top of the compactor passes ingredients through into the machine's syrup slot. */
    @GameTest(template = EMPTY)
    public static void aHopperOnTheCompactorFeedsItIngredients(GameTestHelper helper) {
        CoffeeMachineBlockEntity machine = place(helper, false, true, false);
        // The hopper points down so it pushes into the compactor, not sideways.
        helper.setBlock(compactorPos().above(), Blocks.HOPPER.defaultBlockState()
                .setValue(HopperBlock.FACING, Direction.DOWN));
        HopperBlockEntity hopper = (HopperBlockEntity) helper.getBlockEntity(compactorPos().above());
        hopper.setItem(0, new ItemStack(Items.PUFFERFISH, 2));

        // A vanilla hopper moves one item per transfer cooldown of 8 ticks, so 30 ticks leaves
        // time for both pufferfish.
        helper.runAtTickTime(30, () -> {
            // Both items must reach slot 6 of the machine, so the compactor passes them on instead
            // of keeping them.
            helper.assertTrue(machine.getItem(6).is(Items.PUFFERFISH)
                            && machine.getItem(6).getCount() == 2,
                    "The pufferfish should have gone through the compactor into the machine");
            helper.succeed();
        });
    }

    /**
     * The menu shows the syrup slot only with the compactor; screens can't be
     * opened in a game test, so the menu's flags are checked directly.
     */
    @GameTest(template = EMPTY)
    public static void theSyrupSlotOnlyShowsWithTheCompactor(GameTestHelper helper) {
        CoffeeMachineBlockEntity machine = place(helper, false, false, false);
        Player player = helper.makeMockPlayer(GameType.SURVIVAL);
        // The menu is made before any attachment exists and is then read again, so the flags must
        // reflect the attachments as they are now, not as they were when the menu was made.
        CoffeeMachineMenu menu = (CoffeeMachineMenu) machine.createMenu(0, player.getInventory(), player);

        helper.assertFalse(menu.showsCompactor(), "Without the compactor there should be no syrup slot");

        // place() is called again only to add the three attachments around the existing machine.
        place(helper, true, true, true);
        helper.assertTrue(menu.showsCompactor() && menu.showsFrother() && menu.showsGrinder(),
                "With all three attachments all three slots should show");
        helper.succeed();
    }

    /**
     * The recipe, taken through the crafting grid: a piston on top, two glass
     * bottles beside an iron ingot, and a row of iron ingots at the bottom.
     */
    @GameTest(template = EMPTY)
    public static void compactorRecipe(GameTestHelper helper) {
        ItemStack iron = new ItemStack(Items.IRON_INGOT);
        ItemStack bottle = new ItemStack(Items.GLASS_BOTTLE);
        // Items run row by row across the 3×3 grid: piston in the top middle, bottle–iron–bottle
        // in the middle row, three iron ingots at the bottom.
        CraftingInput grid = CraftingInput.of(3, 3, List.of(
                ItemStack.EMPTY, new ItemStack(Items.PISTON), ItemStack.EMPTY,
                bottle, iron, bottle,
                iron, iron, iron));
        // If no recipe matches, the result falls back to EMPTY, so the assertion fails with a
        // readable message instead of throwing.
        ItemStack made = helper.getLevel().getRecipeManager()
                .getRecipeFor(RecipeType.CRAFTING, grid, helper.getLevel())
                .map(recipe -> recipe.value().assemble(grid, helper.getLevel().registryAccess()))
                .orElse(ItemStack.EMPTY);
        helper.assertTrue(made.is(ModItems.SYRUP_COMPACTOR.get()), "Expected a Syrup Compactor but crafted " + made);
        helper.succeed();
    }

    // --- helpers ----------------------------------------------------------------

    private static BlockPos compactorPos() {
        // This is the left only while the machine faces NORTH, which place() always sets.
        return MACHINE.east(); // facing north → its left is +X
    }

    /**
     * The flags choose which attachments to add; each is set straight into position, skipping the
     * placement rule that the first test checks.
     */
    private static CoffeeMachineBlockEntity place(GameTestHelper helper, boolean grinder, boolean compactor, boolean frother) {
        helper.setBlock(MACHINE, ModBlocks.COFFEE_MACHINE.get().defaultBlockState()
                .setValue(CoffeeMachineBlock.FACING, Direction.NORTH));
        if (grinder) {
            helper.setBlock(MACHINE.above(), ModBlocks.GRINDER_ATTACHMENT.get());
        }
        if (compactor) {
            helper.setBlock(compactorPos(), ModBlocks.SYRUP_COMPACTOR.get().defaultBlockState()
                    .setValue(CoffeeMachineSideAttachmentBlock.FACING, Direction.NORTH));
        }
        if (frother) {
            helper.setBlock(MACHINE.west(), ModBlocks.MILK_FROTHER.get().defaultBlockState()
                    .setValue(CoffeeMachineSideAttachmentBlock.FACING, Direction.NORTH));
        }
        // The machine's block entity is returned so tests can work its slots directly.
        return (CoffeeMachineBlockEntity) helper.getBlockEntity(MACHINE);
    }

    /** Place a compactor from a mock player's hand onto the stone below the spot. */
    private static void placeCompactor(GameTestHelper helper, BlockPos spot) {
        // The stone gives a solid top face to click on, so the compactor is placed into the spot
        // above it.
        helper.setBlock(spot.below(), Blocks.STONE);
        Player player = helper.makeMockPlayer(GameType.SURVIVAL);
        ItemStack compactor = new ItemStack(ModItems.SYRUP_COMPACTOR.get());
        player.setItemInHand(InteractionHand.MAIN_HAND, compactor);
        // The hit result needs world coordinates, unlike helper.setBlock, which takes positions
        // relative to the test.
        BlockPos ground = helper.absolutePos(spot.below());
        // The hit point is at the top face's centre, half a block above the stone's centre, and UP
        // means the block goes above.
        compactor.useOn(new UseOnContext(player, InteractionHand.MAIN_HAND, new BlockHitResult(
                Vec3.atCenterOf(ground).add(0, 0.5, 0), Direction.UP, ground, false)));
    }

    /** The plain recipe inputs: water, fuel and three decent dark roast grounds. */
    private static void load(CoffeeMachineBlockEntity machine) {
        machine.setItem(0, new ItemStack(Items.WATER_BUCKET));
        machine.setItem(1, new ItemStack(Items.COAL));
        ItemStack grounds = new ItemStack(ModItems.DARK_ROAST_COFFEE_GROUNDS.get(), 3);
        // Marking the grounds DECENT lets a cup's quality be traced back to this input.
        grounds.set(ModDataComponents.BEAN_QUALITY.get(), BeanQuality.DECENT);
        machine.setItem(2, grounds);
    }

    /**
     * GOOD light roast beans, which the all-attachments test expects to see again in the cup.
     */
    private static ItemStack beans(int count) {
        ItemStack beans = new ItemStack(ModItems.LIGHT_ROAST_COFFEE_BEANS.get(), count);
        beans.set(ModDataComponents.BEAN_QUALITY.get(), BeanQuality.GOOD);
        return beans;
    }

    /**
     * Calling serverTick in a loop finishes a whole brew at once, so results can be checked
     * straight away.
     */
    private static void tick(GameTestHelper helper, CoffeeMachineBlockEntity machine, int ticks) {
        // serverTick is given the machine's world position and its current state, looked up once
        // before the loop.
        BlockPos pos = helper.absolutePos(MACHINE);
        for (int i = 0; i < ticks; i++) {
            CoffeeMachineBlockEntity.serverTick(helper.getLevel(), pos, helper.getLevel().getBlockState(pos), machine);
        }
    }
}
