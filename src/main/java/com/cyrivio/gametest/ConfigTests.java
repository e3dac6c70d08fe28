/*
 * Game tests that check the config's default values, then change one setting at a time and confirm
 * that the coffee machine, a drunk cup and jungle grass drops follow the new value. Every change
 * goes through changed, which sets the value, runs the checks and puts the old value back even if
 * a check fails, so later tests still see the defaults. The machine test places the block, fills
 * its slots and calls serverTick itself once per tick instead of waiting for the level to tick it.
 */
package com.cyrivio.gametest;

import com.cyrivio.CyriVioConfig;
import com.cyrivio.block.entity.CoffeeMachineBlockEntity;
import com.cyrivio.block.entity.CoffeeRoasterBlockEntity;
import com.cyrivio.block.entity.TripleAxisSiphonBlockEntity;
import com.cyrivio.coffee.BeanQuality;
import com.cyrivio.coffee.CoffeeEffects;
import com.cyrivio.item.CoffeeGrinderItem;
import com.cyrivio.registry.ModBlocks;
import com.cyrivio.registry.ModDataComponents;
import com.cyrivio.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.server.commands.FillBiomeCommand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.common.ModConfigSpec;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

/**
 * Checks the config's defaults, and that the machines, the coffee and the grass drops use the
 * values that are currently set.
 */
@GameTestHolder("cyrivio")
@PrefixGameTestTemplate(false)
public final class ConfigTests {
    private static final String EMPTY = "empty";
    /**
     * Relative to the test structure; helper.absolutePos turns it into a world position, which
     * serverTick and getDrops need.
     */
    private static final BlockPos MACHINE = new BlockPos(1, 1, 1);

    /** Checks the default value of each setting. */
    @GameTest(template = EMPTY)
    public static void theDefaultsAreTheModsOwnNumbers(GameTestHelper helper) {
        // Checked first, since a failed assertTrue throws and stops the test before any value
        // below is read.
        helper.assertTrue(CyriVioConfig.SPEC.isLoaded(),
                "The config should be loaded with the world");

        helper.assertTrue(CoffeeRoasterBlockEntity.roastingTime() == 200
                        && CoffeeGrinderItem.grindTime() == 20
                        && CoffeeMachineBlockEntity.brewingTime() == 400
                        && CoffeeMachineBlockEntity.grindingTime() == 100
                        && TripleAxisSiphonBlockEntity.siphoningTime() == 800,
                "The machines' default times should be 200, 20, 400, 100 and 800 ticks");

        // Default effect durations in seconds, indexed by bean quality.
        int[] coffee = {60, 120, 180, 240};
        int[] gods = {30, 60, 90, 120};
        for (var quality : BeanQuality.values()) {
            // Both arrays are indexed by ordinal, so BeanQuality must keep its constants in this
            // order, and a fifth constant would throw ArrayIndexOutOfBoundsException.
            helper.assertTrue(CoffeeEffects.baseEffectSeconds(quality) == coffee[quality.ordinal()]
                            && CoffeeEffects.godsCoffeeSeconds(quality) == gods[quality.ordinal()],
                    "Wrong default durations for " + quality);
        }

        // 0.03125 is exactly 1/32 in binary, so comparing with == is exact here.
        helper.assertTrue(CyriVioConfig.get(CyriVioConfig.JUNGLE_GRASS_BEAN_CHANCE) == 0.03125,
                "Beans should drop 1 time in 32");
        helper.succeed();
    }

    /** A shorter brewing time finishes a cup sooner. */
    @GameTest(template = EMPTY)
    public static void aShorterBrewingTimeBrewsSooner(GameTestHelper helper) {
        // Inside changed the brewing time is 100 ticks; afterwards it goes back to whatever it was
        // before.
        changed(CyriVioConfig.BREWING_TIME, 100, () -> {
            helper.setBlock(MACHINE, ModBlocks.COFFEE_MACHINE.get());
            var machine = (CoffeeMachineBlockEntity) helper.getBlockEntity(MACHINE);
            machine.setItem(0, new ItemStack(Items.WATER_BUCKET));
            machine.setItem(1, new ItemStack(Items.COAL));
            machine.setItem(2,
                    new ItemStack(ModItems.DARK_ROAST_COFFEE_GROUNDS.get(), 3));
            // serverTick takes the absolute position of the machine.
            var absolute = helper.absolutePos(MACHINE);
            // Exactly 100 ticks, the new brewing time; at the default of 400 the output slot would
            // still be empty after this loop.
            for (int tick = 0; tick < 100; tick++) {
                CoffeeMachineBlockEntity.serverTick(helper.getLevel(), absolute,
                        helper.getLevel().getBlockState(absolute), machine);
            }

            helper.assertTrue(machine.getItem(3).is(ModItems.COFFEE.get()),
                    "With a brewing time of 100 ticks, a cup should be done after 100 ticks");
        });
        helper.succeed();
    }

    /** The effect duration is read from the config when the cup is drunk. */
    @GameTest(template = EMPTY)
    public static void longerEffectsLastLonger(GameTestHelper helper) {
        // Raised to 600 seconds only for GREAT beans, which is why the cup is given that quality
        // below.
        changed(CyriVioConfig.BASE_EFFECT_SECONDS_GREAT, 600, () -> {
            var cup = new ItemStack(ModItems.COFFEE.get());
            cup.set(ModDataComponents.BEAN_QUALITY.get(), BeanQuality.GREAT);
            var player = helper.makeMockPlayer(GameType.SURVIVAL);

            cup.finishUsingItem(helper.getLevel(), player);

            var speed = player.getEffect(MobEffects.MOVEMENT_SPEED);
            // Effect durations are counted in ticks at 20 per second, so 600 seconds is 600 × 20 =
            // 12,000 ticks.
            helper.assertTrue(speed != null && speed.getDuration() == 12_000,
                    "Great coffee should now give 10 minutes of Speed, but gave " + speed);
        });
        helper.succeed();
    }

    /** Both ends of the chance are checked: 1 drops a bean every time, 0 never does. */
    @GameTest(template = EMPTY)
    public static void theBeanChanceDecidesJungleGrassDrops(GameTestHelper helper) {
        // The short grass needs a grass block below it to stand on.
        helper.setBlock(MACHINE.below(), Blocks.GRASS_BLOCK);
        helper.setBlock(MACHINE, Blocks.SHORT_GRASS);

        // A jungle around the grass, so that it can drop beans.
        var origin = helper.absolutePos(MACHINE);
        // Changes the biome in a 5×5×5 box, from two blocks below and west of the grass to two
        // above and east, so the grass counts as jungle grass.
        FillBiomeCommand.fill(helper.getLevel(),
                origin.offset(-2, -2, -2), origin.offset(2, 2, 2),
                helper.getLevel().registryAccess().registryOrThrow(Registries.BIOME)
                        .getHolderOrThrow(Biomes.JUNGLE));

        // One bean per break when the chance is 1, so 50 of 50; with 0 the count must be exactly
        // 0.
        changed(CyriVioConfig.JUNGLE_GRASS_BEAN_CHANCE, 1.0D,
                () -> helper.assertTrue(beansFromGrass(helper) == 50,
                        "With a chance of 1, all 50 grass breaks should drop a bean"));
        changed(CyriVioConfig.JUNGLE_GRASS_BEAN_CHANCE, 0.0D,
                () -> helper.assertTrue(beansFromGrass(helper) == 0,
                        "With a chance of 0, no grass should drop a bean"));
        helper.succeed();
    }

    /**
     * Rolls the grass's drops 50 times without breaking the block, so the same block is reused,
     * and counts the drop stacks that are raw beans; each matching stack adds one, whatever its
     * count.
     */
    private static int beansFromGrass(GameTestHelper helper) {
        var grass = helper.getBlockState(MACHINE);
        int beans = 0;
        for (int i = 0; i < 50; i++) {
            for (var drop : Block.getDrops(grass, helper.getLevel(),
                    helper.absolutePos(MACHINE), null)) {
                if (drop.is(ModItems.RAW_COFFEE_BEANS.get())) {
                    beans++;
                }
            }
        }
        return beans;
    }

    /**
     * Runs check with setting temporarily set to value; finally restores the earlier value even
     * when an assertion throws.
     */
    private static <T> void changed(ModConfigSpec.ConfigValue<T> setting, T value, Runnable check) {
        var before = setting.get();
        setting.set(value);
        try {
            check.run();
        } finally {
            setting.set(before);
        }
    }

}
