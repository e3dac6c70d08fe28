/*
 * Game tests that build coffee stacks carrying a roast and a bean quality, have a fresh survival
 * mock player finish drinking them, and then check the mob effects, the stack left over and the
 * player's inventory. Drinking calls finishUsingItem directly, so no use ticks pass and effect
 * durations can be compared exactly in ticks through assertEffect. A further test brews coffee
 * from grounds with CoffeeMachineBlockEntity.brew and checks the roast and quality that come out.
 * Each test ends with helper.succeed(), and a failed assertion throws before that line is reached.
 */
package com.cyrivio.gametest;

import com.cyrivio.block.entity.CoffeeMachineBlockEntity;
import com.cyrivio.coffee.BeanQuality;
import com.cyrivio.coffee.Roast;
import com.cyrivio.item.CupOfCoffeeItem;
import com.cyrivio.registry.ModDataComponents;
import com.cyrivio.registry.ModItems;

import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.GameType;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

/**
 * Tests for drinking coffee in the world: how long its effects last, which
 * effects it gives, and that drinking it hands nothing back – no empty cup.
 */
@GameTestHolder("cyrivio")
@PrefixGameTestTemplate(false)
public final class CoffeeDrinkingTests {

    /**
     * Template name used by every test here; because the class is marked
     * PrefixGameTestTemplate(false), the name is looked up as it stands rather than prefixed with
     * the class name.
     */
    private static final String EMPTY = "empty";

    /**
     * Minecraft runs at 20 ticks per second, so one minute is 1200 ticks; for example, two minutes
     * of Speed is expected as 2400 ticks.
     */
    private static final int MINUTE = 20 * 60;

    /**
     * One medium-roast, decent-bean cup gives two minutes of Speed and one of
     * Haste – and nothing else.
     */
    @GameTest(template = EMPTY)
    public static void mediumRoastDecentCoffeeGivesTwoMinutesOfSpeedAndOneOfHaste(GameTestHelper helper) {
        var player = helper.makeMockPlayer(GameType.SURVIVAL);
        // The player is checked straight after drinking with no ticks run, so the effects have not
        // yet counted down from their full length.
        drink(helper, player, coffee(Roast.MEDIUM, BeanQuality.DECENT, 1));

        assertEffect(helper, player, MobEffects.MOVEMENT_SPEED, 2 * MINUTE);
        assertEffect(helper, player, MobEffects.DIG_SPEED, MINUTE);
        // Without this count check, a cup that gave an extra effect would still pass the two
        // assertEffect calls above.
        helper.assertTrue(player.getActiveEffects().size() == 2,
                "Expected only Speed and Haste, but got " + player.getActiveEffects());
        helper.succeed();
    }

    /**
     * Better beans give a longer Speed effect: one more minute per quality step.
     */
    @GameTest(template = EMPTY)
    public static void betterBeansGiveLongerSpeed(GameTestHelper helper) {
        // Every BeanQuality constant needs an entry here, because the loop below unboxes
        // minutes.get(quality), and a missing key would throw instead of failing the assertion.
        var minutes = Map.of(
                BeanQuality.POOR, 1, BeanQuality.DECENT, 2, BeanQuality.GOOD, 3, BeanQuality.GREAT, 4);
        for (var quality : BeanQuality.values()) {
            // A new player on each pass keeps the Speed from an earlier cup from being counted for
            // the next quality.
            var player = helper.makeMockPlayer(GameType.SURVIVAL);
            drink(helper, player, coffee(Roast.DARK, quality, 1));
            assertEffect(helper, player, MobEffects.MOVEMENT_SPEED, minutes.get(quality) * MINUTE);
        }
        helper.succeed();
    }

    /**
     * Each roast brings its own minute of a different effect.
     */
    @GameTest(template = EMPTY)
    public static void eachRoastAddsAMinuteOfItsOwnEffect(GameTestHelper helper) {
        // Speed is not in this map, so the loop below only checks that each roast gives its own
        // extra effect and none of the other roasts' effects, whatever Speed it also gives.
        var effects = Map.of(
                Roast.LIGHT, MobEffects.SLOW_FALLING,
                Roast.MEDIUM, MobEffects.DIG_SPEED,
                Roast.DARK, MobEffects.DAMAGE_BOOST);
        for (var roast : Roast.values()) {
            var player = helper.makeMockPlayer(GameType.SURVIVAL);
            // GREAT beans are used for every roast, and the roast effect is still expected to last
            // exactly one minute, so bean quality should not change it.
            drink(helper, player, coffee(roast, BeanQuality.GREAT, 1));
            assertEffect(helper, player, effects.get(roast), MINUTE);
            for (var other : effects.entrySet()) {
                if (other.getKey() != roast) {
                    helper.assertFalse(player.hasEffect(other.getValue()),
                            roast + " roast shouldn't give " + other.getValue().getRegisteredName());
                }
            }
        }
        helper.succeed();
    }

    /**
     * Drinking uses up the cup – and since the cup is an item stack, it is
     * <em>the</em> cup: there is no empty mug for it to turn into.
     */
    @GameTest(template = EMPTY)
    public static void drinkingUsesUpTheCup(GameTestHelper helper) {
        var player = helper.makeMockPlayer(GameType.SURVIVAL);
        // A stack of two cups shows that drinking takes off exactly one cup, then the last one.
        var cups = coffee(Roast.LIGHT, BeanQuality.GOOD, 2);

        // drink returns the stack that would be left in hand, which is one cup for a stack of two.
        var left = drink(helper, player, cups);
        helper.assertTrue(left.is(ModItems.COFFEE.get()) && left.getCount() == 1,
                "One of the two cups should be left, but have " + left);

        var last = drink(helper, player, left);
        helper.assertTrue(last.isEmpty(), "Drinking the last cup should leave nothing in hand, but left " + last);
        // With the hand stack already empty, an empty inventory shows that nothing else, such as
        // an empty cup, was given to the player.
        helper.assertTrue(player.getInventory().isEmpty(),
                "No empty cup or anything else should be handed back");
        helper.succeed();
    }

    /**
     * Drinking coffee takes as long as drinking a potion – not instantly.
     */
    @GameTest(template = EMPTY)
    public static void drinkingTakesAsLongAsAPotion(GameTestHelper helper) {
        var player = helper.makeMockPlayer(GameType.SURVIVAL);
        var coffee = coffee(Roast.MEDIUM, BeanQuality.DECENT, 1);
        // Only the item's reported use duration and animation are checked here; no drinking takes
        // place.
        helper.assertTrue(coffee.getUseDuration(player) == 32, "Drinking should take 32 ticks, like a potion");
        helper.assertTrue(coffee.getUseAnimation() == UseAnim.DRINK, "Coffee should be drunk, not eaten");
        helper.succeed();
    }

    /**
     * The coffee machine takes coffee grounds and brews coffee of their roast,
     * keeping the beans' quality.
     */
    @GameTest(template = EMPTY)
    public static void theMachineBrewsCoffeeOfTheGroundsRoast(GameTestHelper helper) {
        var grounds = Map.of(
                ModItems.LIGHT_ROAST_COFFEE_GROUNDS.get(), Roast.LIGHT,
                ModItems.MEDIUM_ROAST_COFFEE_GROUNDS.get(), Roast.MEDIUM,
                ModItems.DARK_ROAST_COFFEE_GROUNDS.get(), Roast.DARK);
        for (var entry : grounds.entrySet()) {
            var ground = new ItemStack(entry.getKey());
            // Grounds carry only a bean quality, with the roast given by which grounds item is
            // used, so POOR is set to check that the brewed cup keeps it.
            ground.set(ModDataComponents.BEAN_QUALITY.get(), BeanQuality.POOR);

            // brew is called as a static method on the level, with no machine block placed; the
            // two false flags and the null argument are passed as they stand.
            var coffee = CoffeeMachineBlockEntity.brew(helper.getLevel(), ground, false, false, null);
            helper.assertTrue(CupOfCoffeeItem.getRoast(coffee) == entry.getValue()
                            && BeanQuality.of(coffee) == BeanQuality.POOR,
                    entry.getKey() + " should brew poor " + entry.getValue() + " roast coffee, but brewed " + coffee);
        }

        // and roast matters: coffee of different roasts doesn't stack
        helper.assertFalse(ItemStack.isSameItemSameComponents(
                        coffee(Roast.LIGHT, BeanQuality.GOOD, 1),
                        coffee(Roast.DARK, BeanQuality.GOOD, 1)),
                "Coffee of different roasts shouldn't stack");
        helper.succeed();
    }

    /**
     * Builds a coffee stack of the given size that carries both the roast and the bean-quality
     * data components the drinking code reads.
     */
    private static ItemStack coffee(Roast roast, BeanQuality quality, int count) {
        var coffee = new ItemStack(ModItems.COFFEE.get(), count);
        coffee.set(ModDataComponents.ROAST.get(), roast);
        coffee.set(ModDataComponents.BEAN_QUALITY.get(), quality);
        return coffee;
    }

    /**
     * Skips the 32-tick use and finishes the use at once, returning whatever stack the item leaves
     * behind.
     */
    private static ItemStack drink(GameTestHelper helper, Player player, ItemStack coffee) {
        return coffee.finishUsingItem(helper.getLevel(), player);
    }

    /**
     * Passes only for level I (amplifier 0) with exactly durationTicks remaining; a missing effect
     * gives a null active, which fails the check and prints as null in the message.
     */
    private static void assertEffect(GameTestHelper helper, Player player,
            Holder<MobEffect> effect, int durationTicks) {
        var active = player.getEffect(effect);
        helper.assertTrue(active != null && active.getAmplifier() == 0 && active.getDuration() == durationTicks,
                "Expected " + effect.getRegisteredName() + " I for " + durationTicks + " ticks, but got " + active);
    }
}
