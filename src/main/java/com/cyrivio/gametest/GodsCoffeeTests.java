/*
 * Game tests that run a Triple-Axis Siphon's server logic by hand and check what it brews and what
 * it leaves behind. Each siphon test places the block through place, loads the three input slots
 * with set stacks, calls tick a counted number of times, and then reads output slot 3 and the
 * remaining inputs. The effect tests build cups carrying a bean quality and finish using them on a
 * fresh mock survival player. They check each effect's amplifier and its duration in ticks. No
 * state is shared between tests.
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
import net.minecraft.core.Holder;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.GameType;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

/**
 * Game tests for the Triple-Axis Siphon's God's Coffee: three Rainbow Blends,
 * water or ice and an enchanted golden apple make a God's Coffee or a God's
 * Ice Coffee, which gives six effects for longer the better its quality.
 */
@GameTestHolder("cyrivio")
@PrefixGameTestTemplate(false)
public final class GodsCoffeeTests {
	private static final String EMPTY = "empty";
	/**
	 * Relative to the test structure: place and tick both use this position, so they always act on
	 * the same block.
	 */
	private static final BlockPos SIPHON = new BlockPos(1, 1, 1);
	/**
	 * The tests tick TIME - 1 and then one more, which pins the cup to exactly the 800th tick.
	 */
	private static final int TIME = 800; // the siphon's full process time
	// the five effects every cup gives besides its base one
	private static final List<Holder<MobEffect>> OTHER_EFFECTS = List.of(
			MobEffects.REGENERATION, MobEffects.NIGHT_VISION, MobEffects.DAMAGE_RESISTANCE,
			MobEffects.DAMAGE_BOOST, MobEffects.DIG_SPEED);

	@GameTest(template = EMPTY)
	public static void blendsWaterAndAnAppleMakeGodsCoffee(GameTestHelper helper) {
		final TripleAxisSiphonBlockEntity siphon = place(helper);
		// Four blends go in and three are used, so the slot should keep exactly one, as checked
		// below.
		siphon.setItem(0, blends(BeanQuality.GREAT, 4)); // more than it takes
		siphon.setItem(1, new ItemStack(Items.WATER_BUCKET));
		siphon.setItem(2, new ItemStack(Items.ENCHANTED_GOLDEN_APPLE, 2));

		// After 799 ticks slot 3 must still be empty, and the single further tick must produce the
		// cup.
		tick(helper, siphon, TIME - 1);
		helper.assertTrue(siphon.getItem(3).isEmpty(), "God's Coffee should take the siphon's full time");
		tick(helper, siphon, 1);
		final ItemStack coffee = siphon.getItem(3);
		helper.assertTrue(coffee.is(ModItems.GODS_COFFEE.get()) && coffee.getCount() == 1
						&& BeanQuality.of(coffee) == BeanQuality.GREAT,
				"Great Rainbow Blends should make one Great God's Coffee, but made " + coffee);
		helper.assertTrue(siphon.getItem(0).getCount() == 1, "Three Rainbow Blends should be used up");
		// The bucket stays in slot 1 rather than vanishing, which is why a hopper below is then
		// checked against it.
		helper.assertTrue(siphon.getItem(1).is(Items.BUCKET), "The water should leave its empty bucket in the slot");
		helper.assertTrue(siphon.getItem(2).getCount() == 1, "One enchanted golden apple should be used up");
		// the empty bucket can leave through the bottom; the apple can't
		helper.assertTrue(siphon.canTakeItemThroughFace(1, siphon.getItem(1), Direction.DOWN), "A hopper below should take the empty bucket");
		helper.assertFalse(siphon.canTakeItemThroughFace(2, siphon.getItem(2), Direction.DOWN), "A hopper below shouldn't take the apple");

		// with the water gone nothing more is made, though there are blends enough again
		siphon.setItem(0, blends(BeanQuality.GREAT, 3));
		// The blends are topped back up to three, so the only thing missing is water; a count
		// still at 1 shows that no second cup was made.
		tick(helper, siphon, TIME);
		helper.assertTrue(siphon.getItem(3).getCount() == 1, "Without water nothing more should be made");
		helper.succeed();
	}

	@GameTest(template = EMPTY)
	public static void iceMakesGodsIceCoffeeInAnyOrder(GameTestHelper helper) {
		final TripleAxisSiphonBlockEntity siphon = place(helper);
		// the ingredients can go in any of the three slots
		siphon.setItem(0, new ItemStack(Items.ENCHANTED_GOLDEN_APPLE));
		// Two ice go in so that one should remain afterwards, which proves that a brew takes only
		// one block.
		siphon.setItem(1, new ItemStack(Items.ICE, 2));
		siphon.setItem(2, blends(BeanQuality.POOR, 3));

		tick(helper, siphon, TIME);
		final ItemStack coffee = siphon.getItem(3);
		helper.assertTrue(coffee.is(ModItems.GODS_ICE_COFFEE.get()) && BeanQuality.of(coffee) == BeanQuality.POOR,
				"Ice should make a Poor God's Ice Coffee, but made " + coffee);
		helper.assertTrue(siphon.getItem(1).is(Items.ICE) && siphon.getItem(1).getCount() == 1, "One block of ice should be used up");
		helper.assertTrue(siphon.getItem(0).isEmpty() && siphon.getItem(2).isEmpty(), "The apple and the blends should be used up");
		helper.succeed();
	}

	@GameTest(template = EMPTY)
	public static void itTakesThreeRainbowBlends(GameTestHelper helper) {
		final TripleAxisSiphonBlockEntity siphon = place(helper);
		// Two blends are one short; besides an empty output slot, progress must stay at 0, meaning
		// the brew never started.
		siphon.setItem(0, blends(BeanQuality.GOOD, 2)); // one short
		siphon.setItem(1, new ItemStack(Items.WATER_BUCKET));
		siphon.setItem(2, new ItemStack(Items.ENCHANTED_GOLDEN_APPLE));
		tick(helper, siphon, TIME);
		helper.assertTrue(siphon.getItem(3).isEmpty() && siphon.getProgress() == 0, "Two Rainbow Blends shouldn't be enough");

		siphon.setItem(0, blends(BeanQuality.GOOD, 3));
		tick(helper, siphon, TIME);
		helper.assertTrue(siphon.getItem(3).is(ModItems.GODS_COFFEE.get()), "Three Rainbow Blends should be enough");
		helper.succeed();
	}

	@GameTest(template = EMPTY)
	public static void theSlotsOnlyTakeWhatGoesTogether(GameTestHelper helper) {
		final TripleAxisSiphonBlockEntity siphon = place(helper);
		// Slot 1 holds water, and each canPlaceItem call on slot 2 below is judged against it.
		siphon.setItem(1, new ItemStack(Items.WATER_BUCKET));

		// once there's water, only an enchanted golden apple and blends can go in
		helper.assertFalse(siphon.canPlaceItem(2, new ItemStack(Items.ICE)), "Ice shouldn't go in with water");
		helper.assertFalse(siphon.canPlaceItem(2, new ItemStack(Items.GOLDEN_APPLE)), "A plain golden apple won't do");
		helper.assertFalse(siphon.canPlaceItem(2, new ItemStack(ModItems.LIGHT_ROAST_COFFEE_GROUNDS.get())), "Grounds shouldn't go in with water");
		helper.assertTrue(siphon.canPlaceItem(2, new ItemStack(Items.ENCHANTED_GOLDEN_APPLE)), "The apple should go in with water");
		helper.assertTrue(siphon.canPlaceItem(2, blends(BeanQuality.DECENT, 3)), "Rainbow Blends should go in with water");

		// an empty bucket doesn't count as water, so grounds can go in again
		siphon.setItem(1, new ItemStack(Items.BUCKET));
		helper.assertTrue(siphon.canPlaceItem(0, new ItemStack(ModItems.LIGHT_ROAST_COFFEE_GROUNDS.get())),
				"An empty bucket shouldn't stop grounds going in");
		helper.succeed();
	}

	@GameTest(template = EMPTY)
	public static void godsCoffeeGivesSixEffectsForLongerTheBetterTheQuality(GameTestHelper helper) {
		// Indexed by quality.ordinal() and multiplied by 20 ticks a second; for example, ordinal 2
		// gives 90 * 20 = 1800 ticks. The array needs one entry per BeanQuality value, or indexing
		// throws.
		final int[] seconds = {30, 60, 90, 120};
		for (final BeanQuality quality : BeanQuality.values()) {
			final int time = seconds[quality.ordinal()] * 20;
			for (final Item cup : List.of(ModItems.GODS_COFFEE.get(), ModItems.GODS_ICE_COFFEE.get())) {
				final boolean iced = cup == ModItems.GODS_ICE_COFFEE.get();
				final ItemStack coffee = new ItemStack(cup);
				coffee.set(ModDataComponents.BEAN_QUALITY.get(), quality);
				// A new player for every cup, so effects from the previous cup can't add to the
				// count of six.
				final Player player = helper.makeMockPlayer(GameType.SURVIVAL);

				// In survival the one-item stack should be consumed, which the next assertion
				// checks.
				coffee.finishUsingItem(helper.getLevel(), player);
				helper.assertTrue(coffee.isEmpty(), "The cup should be used up");
				// six effects: the base one and the five others - the iced cup
				// gives fire resistance in place of speed
				helper.assertTrue(player.getActiveEffects().size() == 6,
						"Expected six effects, but got " + player.getActiveEffects());

				// The base effect differs by cup: fire resistance at amplifier 0 (level I) when
				// iced, otherwise speed at amplifier 1 (Speed II).
				final MobEffectInstance base = player.getEffect(iced ? MobEffects.FIRE_RESISTANCE : MobEffects.MOVEMENT_SPEED);
				helper.assertTrue(base != null && base.getAmplifier() == (iced ? 0 : 1) && base.getDuration() == time,
						quality + " " + cup + " should give " + seconds[quality.ordinal()] + "s of "
								+ (iced ? "Fire Resistance I" : "Speed II") + ", but gave " + base);
				if (iced) {
					helper.assertFalse(player.hasEffect(MobEffects.MOVEMENT_SPEED), "God's Ice Coffee shouldn't give Speed");
				}

				// Each of the other five effects must be at amplifier 0 and last exactly as long
				// as the base effect.
				for (final Holder<MobEffect> effect : OTHER_EFFECTS) {
					final MobEffectInstance given = player.getEffect(effect);
					helper.assertTrue(given != null && given.getAmplifier() == 0 && given.getDuration() == time,
							quality + " " + cup + " should give " + seconds[quality.ordinal()] + "s of "
									+ effect.getRegisteredName() + " I, but gave " + given);
				}
			}
		}
		helper.succeed();
	}

	@GameTest(template = EMPTY)
	public static void godsCoffeeLooksLikeAnEnchantedGoldenApple(GameTestHelper helper) {
		for (final Item cup : List.of(ModItems.GODS_COFFEE.get(), ModItems.GODS_ICE_COFFEE.get())) {
			final ItemStack coffee = new ItemStack(cup);
			// Both cups are checked for epic rarity and the enchantment glint.
			helper.assertTrue(coffee.getRarity() == Rarity.EPIC && coffee.hasFoil(),
					cup + " should have an epic name and the glint");
		}
		helper.succeed();
	}

	/**
	 * Sets the siphon facing north and casts the block entity that was created at that position.
	 */
	private static TripleAxisSiphonBlockEntity place(GameTestHelper helper) {
		helper.setBlock(SIPHON, ModBlocks.TRIPLE_AXIS_SIPHON.get().defaultBlockState().setValue(TripleAxisSiphonBlock.FACING, Direction.NORTH));
		return (TripleAxisSiphonBlockEntity) helper.getBlockEntity(SIPHON);
	}

	/**
	 * The quality goes on as a data component, and the cup's quality is later read back from the
	 * output through BeanQuality.of.
	 */
	private static ItemStack blends(final BeanQuality quality, final int count) {
		final ItemStack blends = new ItemStack(ModItems.RAINBOW_BLEND.get(), count);
		blends.set(ModDataComponents.BEAN_QUALITY.get(), quality);
		return blends;
	}

	/**
	 * Calls serverTick directly with the absolute world position, so a test controls exactly how
	 * many ticks pass before it asserts.
	 */
	private static void tick(final GameTestHelper helper, final TripleAxisSiphonBlockEntity siphon, final int ticks) {
		final BlockPos pos = helper.absolutePos(SIPHON);
		for (int i = 0; i < ticks; i++) {
			TripleAxisSiphonBlockEntity.serverTick(helper.getLevel(), pos, helper.getLevel().getBlockState(pos), siphon);
		}
	}
}
