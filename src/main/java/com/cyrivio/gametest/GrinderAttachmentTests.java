/*
 * Game tests for a block set directly above a Coffee Machine, which turns roasted beans in the
 * machine's slot 4 into grounds in slot 2 without burning fuel. Each test places the machine, and
 * optionally the attachment above it, through place. It then either calls the machine's server
 * tick a counted number of times through tick or lets the game run on its own. Afterwards it
 * checks slots, fuel, the LIT property, menu visibility or a crafting result. Stacks made by
 * coffee carry a bean quality, which the grounds and the brewed cup are expected to keep.
 */
package com.cyrivio.gametest;

import com.cyrivio.block.CoffeeMachineBlock;
import com.cyrivio.block.entity.CoffeeMachineBlockEntity;
import com.cyrivio.coffee.BeanQuality;
import com.cyrivio.coffee.Roast;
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
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.HopperBlock;
import net.minecraft.world.level.block.entity.HopperBlockEntity;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

/**
 * Game tests for the Grinder Attachment: a block that sits on top of a Coffee
 * Machine and grinds the roasted beans in its bean slot into grounds, without
 * fuel.
 */
@GameTestHolder("cyrivio")
@PrefixGameTestTemplate(false)
public final class GrinderAttachmentTests {
	private static final String EMPTY = "empty";
	// the attachment sits right on top of the machine
	private static final BlockPos MACHINE = new BlockPos(1, 0, 1);
	/**
	 * The attachment sits one block above the machine, where its canSurvive check looks for the
	 * machine below.
	 */
	private static final BlockPos ATTACHMENT = MACHINE.above();

	/**
	 * Ticks to grind one bean; three beans take 3 * 100 = 300 ticks.
	 */
	private static final int GRIND = 100;

	@GameTest(template = EMPTY)
	public static void theAttachmentOnlyGoesOnTopOfACoffeeMachine(GameTestHelper helper) {
		// Stone goes in first, so canSurvive is tested before any machine exists.
		helper.setBlock(MACHINE, Blocks.STONE);
		helper.assertFalse(ModBlocks.GRINDER_ATTACHMENT.get().defaultBlockState().canSurvive(
						helper.getLevel(), helper.absolutePos(ATTACHMENT)),
				"The attachment shouldn't go on stone");

		place(helper, true);
		helper.assertBlockPresent(ModBlocks.GRINDER_ATTACHMENT.get(), ATTACHMENT);

		helper.setBlock(MACHINE, Blocks.AIR);
		// The one-tick delay gives the attachment's neighbour update time to break it and drop it
		// as an item once the machine is gone.
		helper.runAfterDelay(1, () -> {
			helper.assertBlockNotPresent(ModBlocks.GRINDER_ATTACHMENT.get(), ATTACHMENT);
			helper.assertItemEntityPresent(ModItems.GRINDER_ATTACHMENT.get());
			helper.succeed();
		});
	}

	@GameTest(template = EMPTY)
	public static void grindsABeanInHalfAFurnacesTimeWithoutFuel(GameTestHelper helper) {
		helper.assertTrue(GRIND * 2 == 200,
				"Grinding should take half a furnace's 200 ticks");
		final CoffeeMachineBlockEntity machine = place(helper, true);
		machine.setItem(4, coffee(ModItems.MEDIUM_ROAST_COFFEE_BEANS.get(), BeanQuality.GOOD, 3));

		// After 99 ticks no grounds should exist; the 100th tick must produce the first one.
		tick(helper, machine, GRIND - 1);
		helper.assertTrue(machine.getItem(2).isEmpty(), "The first bean shouldn't be ground yet");
		tick(helper, machine, 1);
		final ItemStack grounds = machine.getItem(2);
		helper.assertTrue(grounds.is(ModItems.MEDIUM_ROAST_COFFEE_GROUNDS.get()) && grounds.getCount() == 1
						&& BeanQuality.of(grounds) == BeanQuality.GOOD,
				"Good medium roast beans should grind into good medium roast grounds, but made " + grounds);

		// run the rest and it all comes over - three beans into three grounds
		tick(helper, machine, GRIND * 2);
		helper.assertTrue(machine.getItem(2).getCount() == 3
						&& machine.getItem(4).isEmpty(),
				"All three beans should be ground");
		// and nothing it did needed fuel or lit the fire
		helper.assertTrue(machine.getFuel() == 0 && machine.getItem(1).isEmpty(), "Grinding should need no fuel");
		helper.assertBlockProperty(MACHINE, CoffeeMachineBlock.LIT, false);
		helper.succeed();
	}

	@GameTest(template = EMPTY)
	public static void withoutTheAttachmentNothingIsGround(GameTestHelper helper) {
		final CoffeeMachineBlockEntity machine = place(helper, false);
		final ItemStack beans = coffee(ModItems.DARK_ROAST_COFFEE_BEANS.get(), BeanQuality.DECENT, 2);
		// canPlaceItem refuses the beans, but setItem below bypasses that check; this tests that
		// the tick itself won't grind without the attachment.
		helper.assertFalse(machine.canPlaceItem(4, beans), "Without the attachment the bean slot takes nothing");

		machine.setItem(4, beans);
		tick(helper, machine, GRIND * 2);
		helper.assertTrue(machine.getItem(2).isEmpty()
						&& machine.getItem(4).getCount() == 2,
				"Without the attachment nothing should be ground");

		// fit the attachment and the same beans grind, hoppers reach the slot
		helper.setBlock(ATTACHMENT, ModBlocks.GRINDER_ATTACHMENT.get());
		helper.assertTrue(machine.canPlaceItem(4, beans), "With the attachment roasted beans go in");
		// Insertion from the NORTH face, one of the sides, stands in for a hopper feeding the
		// slot.
		helper.assertTrue(machine.canPlaceItemThroughFace(4, beans, Direction.NORTH),
				"Hoppers at the sides can feed it beans");
		helper.assertFalse(machine.canPlaceItem(4,
						coffee(ModItems.RAW_COFFEE_BEANS.get(), BeanQuality.DECENT, 1)),
				"Raw beans have to be roasted first");
		helper.assertFalse(machine.canPlaceItem(4,
						coffee(ModItems.DARK_ROAST_COFFEE_GROUNDS.get(), BeanQuality.DECENT, 1)),
				"Grounds aren't beans");

		tick(helper, machine, GRIND);
		helper.assertTrue(machine.getItem(2).getCount() == 1,
				"With the attachment the beans should be ground");
		helper.succeed();
	}

	@GameTest(template = EMPTY)
	public static void waitsForRoomInTheGroundsSlot(GameTestHelper helper) {
		final CoffeeMachineBlockEntity machine = place(helper, true);
		// different grounds, then full grounds: either leaves no room
		machine.setItem(2, coffee(ModItems.LIGHT_ROAST_COFFEE_GROUNDS.get(), BeanQuality.GREAT, 1));
		machine.setItem(4, coffee(ModItems.MEDIUM_ROAST_COFFEE_BEANS.get(), BeanQuality.DECENT, 1));
		tick(helper, machine, GRIND * 2);
		helper.assertTrue(machine.getItem(4).getCount() == 1,
				"Medium roast grounds can't go onto light roast ones");

		// A full stack of 64 matching grounds is the second case of no room.
		machine.setItem(2, coffee(ModItems.MEDIUM_ROAST_COFFEE_GROUNDS.get(), BeanQuality.DECENT, 64));
		tick(helper, machine, GRIND * 2);
		helper.assertTrue(machine.getItem(4).getCount() == 1, "A full grounds slot leaves no room");

		// once there's room - a player taking the grounds say - the bean grinds
		machine.setItem(2, ItemStack.EMPTY);
		tick(helper, machine, GRIND);
		helper.assertTrue(machine.getItem(4).isEmpty()
						&& machine.getItem(2).getCount() == 1,
				"Once there is room the bean should be ground");
		helper.succeed();
	}

	@GameTest(template = EMPTY)
	public static void grindsBeansThenBrewsThem(GameTestHelper helper) {
		final CoffeeMachineBlockEntity machine = place(helper, true);
		machine.setItem(4, coffee(ModItems.DARK_ROAST_COFFEE_BEANS.get(), BeanQuality.GREAT, 3));
		machine.setItem(0, new ItemStack(Items.WATER_BUCKET));
		machine.setItem(1, new ItemStack(Items.COAL));

		// The 700 ticks have to cover 300 of grinding plus the brew; with 1200 of the coal's 1,600
		// left, 400 ticks of burn are expected.
		tick(helper, machine, 700);
		final ItemStack coffee = machine.getItem(3);
		helper.assertTrue(coffee.is(ModItems.COFFEE.get()) && CupOfCoffeeItem.getRoast(coffee) == Roast.DARK
						&& BeanQuality.of(coffee) == BeanQuality.GREAT,
				"Three great dark roast beans should end up as a cup of great dark roast coffee, but made " + coffee);
		// the fire only burned while brewing
		helper.assertTrue(machine.getFuel() == 1200,
				"Only brewing should burn fuel, but " + machine.getFuel() + " of the coal's 1,600 is left");
		helper.succeed();
	}

	@GameTest(template = EMPTY)
	public static void aHopperOnTheAttachmentFeedsItBeans(GameTestHelper helper) {
		final CoffeeMachineBlockEntity machine = place(helper, true);
		// The hopper faces down, so it pushes into the attachment, which should pass the beans on
		// to slot 4.
		helper.setBlock(ATTACHMENT.above(), Blocks.HOPPER.defaultBlockState().setValue(HopperBlock.FACING, Direction.DOWN));
		final HopperBlockEntity hopper = helper.getBlockEntity(ATTACHMENT.above());
		hopper.setItem(0, coffee(ModItems.LIGHT_ROAST_COFFEE_BEANS.get(), BeanQuality.POOR, 2));

		// Here the game runs on its own instead of through tick; 40 ticks leave room for the
		// hopper's transfer cooldown to move both beans.
		helper.runAtTickTime(40, () -> {
			helper.assertTrue(hopper.isEmpty(), "The hopper should have emptied into the attachment");
			helper.assertTrue(machine.getItem(4).getCount() == 2,
					"The beans should be in the machine's bean slot");
			helper.succeed();
		});
	}

	@GameTest(template = EMPTY)
	public static void theBeanSlotOnlyShowsWithTheAttachment(GameTestHelper helper) {
		final CoffeeMachineBlockEntity machine = place(helper, false);
		final Player player = helper.makeMockPlayer(GameType.SURVIVAL);
		// The menu is built once, and the block above is changed afterwards, so showsGrinder and
		// hasGrinder must read the current world state each time they are called.
		final CoffeeMachineMenu menu = (CoffeeMachineMenu) machine.createMenu(0, player.getInventory(), player);

		helper.assertFalse(menu.showsGrinder(), "Without the attachment there should be no bean slot");
		helper.setBlock(ATTACHMENT, ModBlocks.GRINDER_ATTACHMENT.get());
		helper.assertTrue(menu.hasGrinder() && menu.showsGrinder(), "With the attachment the bean slot should appear");

		// take the attachment but leave beans behind: they must stay in sight,
		// or they could never be taken out again
		machine.setItem(4, coffee(ModItems.LIGHT_ROAST_COFFEE_BEANS.get(), BeanQuality.DECENT, 4));
		helper.setBlock(ATTACHMENT, Blocks.AIR);
		// hasGrinder follows the block above, while showsGrinder also stays true while slot 4
		// holds beans.
		helper.assertTrue(!menu.hasGrinder() && menu.showsGrinder(), "Beans left behind should stay in sight, so they can be taken out");
		helper.succeed();
	}

	@GameTest(template = EMPTY)
	public static void attachmentRecipe(GameTestHelper helper) {
		final ItemStack iron = new ItemStack(Items.IRON_INGOT);
		// A 3-wide, 2-high grid: a hopper in the top middle, and iron on each side of the coffee
		// grinder in the bottom row.
		final CraftingInput grid = CraftingInput.of(3, 2, List.of(
				ItemStack.EMPTY, new ItemStack(Items.HOPPER), ItemStack.EMPTY,
				iron, new ItemStack(ModItems.COFFEE_GRINDER.get()), iron));
		// An unmatched grid gives an empty Optional, which becomes EMPTY, so the assertion message
		// shows what was crafted instead.
		final ItemStack made = helper.getLevel().getRecipeManager()
				.getRecipeFor(RecipeType.CRAFTING, grid, helper.getLevel())
				.map(h -> h.value().assemble(grid, helper.getLevel().registryAccess()))
				.orElse(ItemStack.EMPTY);

		helper.assertTrue(made.is(ModItems.GRINDER_ATTACHMENT.get()),
				"Expected a Grinder Attachment but crafted " + made);
		helper.succeed();
	}

	private static CoffeeMachineBlockEntity place(GameTestHelper helper, boolean withAttachment) {
		helper.setBlock(MACHINE, ModBlocks.COFFEE_MACHINE.get());
		// Without the attachment only the machine is placed, which is what the no-attachment tests
		// rely on.
		if (withAttachment) helper.setBlock(ATTACHMENT, ModBlocks.GRINDER_ATTACHMENT.get());
		return (CoffeeMachineBlockEntity) helper.getBlockEntity(MACHINE);
	}

	private static ItemStack coffee(final Item item, final BeanQuality quality, final int count) {
		final ItemStack stack = new ItemStack(item, count);
		stack.set(ModDataComponents.BEAN_QUALITY.get(), quality);
		return stack;
	}

	/**
	 * Calls serverTick directly on the machine's absolute position, so tick counts are exact and
	 * aren't affected by the game's own timing.
	 */
	private static void tick(final GameTestHelper helper, final CoffeeMachineBlockEntity machine, final int ticks) {
		final BlockPos pos = helper.absolutePos(MACHINE);
		for (int i = 0; i < ticks; i++) {
			CoffeeMachineBlockEntity.serverTick(helper.getLevel(), pos, helper.getLevel().getBlockState(pos), machine);
		}
	}
}
