/*
 * Game tests for the coffee bush's life cycle: planting a bean on soil, growth by random ticks and
 * bone meal, picking and breaking at each age, and coffee beans dropped by jungle grass. Shared
 * helpers place a bush of a given age on grass, right-click it with a mock player, and count
 * dropped beans. `pickUpBeans` also discards the items it finds, which lets a test loop over many
 * picks with a clean area each time. The random outcomes are checked by repeating rolls many times
 * (`ROLLS`, `GRASS_ROLLS`) and testing ranges and counts.
 */
package com.cyrivio.gametest;

import com.cyrivio.block.CoffeeBushBlock;
import com.cyrivio.coffee.BeanQuality;
import com.cyrivio.registry.ModBlocks;
import com.cyrivio.registry.ModItems;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BoneMealItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

/**
 * The coffee bush: how it is planted, how it grows, and how it is picked.
 */
@GameTestHolder("cyrivio")
@PrefixGameTestTemplate(false)
public final class CoffeeBushTests {

    /**
     * Same template name and layout as `BeanQualityTests`: the bush block stands directly above
     * the soil block.
     */
    private static final String EMPTY = "empty";
    private static final BlockPos SOIL = new BlockPos(1, 1, 1);
    private static final BlockPos BUSH = SOIL.above();

    /** How many random ticks or drop rolls a test tries at most. */
    private static final int ROLLS = 400;

    /** How many times a grass block's drops are rolled to count the beans it gives. */
    private static final int GRASS_ROLLS = 3200;

    @GameTest(template = EMPTY)
    public static void beansPlantAStarterBushOnGrass(GameTestHelper helper) {
        // Grass is valid soil; the stone test below uses the same helper to show the soil decides
        // the result.
        helper.setBlock(SOIL, Blocks.GRASS_BLOCK);
        plantBean(helper);

        // A freshly planted bush must be at age 0, the first growth stage.
        helper.assertBlockState(BUSH,
                state -> state.is(ModBlocks.COFFEE_BUSH.get())
                        && state.getValue(CoffeeBushBlock.AGE) == 0,
                () -> "Planting a bean on grass should give a starter bush"
        );
        helper.succeed();
    }

    @GameTest(template = EMPTY)
    public static void beansDontPlantOnStone(GameTestHelper helper) {
        helper.setBlock(SOIL, Blocks.STONE);
        plantBean(helper);

        helper.assertBlockNotPresent(ModBlocks.COFFEE_BUSH.get(), BUSH);
        helper.succeed();
    }

    @GameTest(template = EMPTY)
    public static void bushGrowsUntilRipe(GameTestHelper helper) {
        // Starts at age 0 and random-ticks until ripe or until `ROLLS` ticks have run, whichever
        // comes first.
        BlockState bush = placeBush(helper, 0);

        int i = 0;
        for (; i < ROLLS && !CoffeeBushBlock.isRipe(bush); i++) {
            // Calls the random tick directly with the level's random source instead of waiting for
            // the game to pick this block.
            bush.randomTick(helper.getLevel(), helper.absolutePos(BUSH), helper.getLevel().random);
            // Re-reads the state from the level because block states are immutable; without this
            // the loop would keep ticking the original age-0 state.
            bush = helper.getBlockState(BUSH);
        }

        helper.assertTrue(CoffeeBushBlock.isRipe(bush),
                "The bush should have grown ripe, but is at age " + bush.getValue(CoffeeBushBlock.AGE));
        // A ripe bush must stop taking random ticks.
        helper.assertFalse(bush.isRandomlyTicking(),
                "A ripe bush has nothing left to grow"
        );
        helper.succeed();
    }

    @GameTest(template = EMPTY)
    public static void boneMealGrowsOneStageAtATime(GameTestHelper helper) {
        placeBush(helper, 0);

        // Each bone meal use must raise the age by exactly one: 0 to 1, 1 to 2, 2 to 3.
        for (int age = 1; age <= 3; age++) {
            helper.assertTrue(
                    BoneMealItem.growCrop(new ItemStack(Items.BONE_MEAL), helper.getLevel(), helper.absolutePos(BUSH)),
                    "Bone meal should grow the bush");
            // Copied into a local so the lambda below can capture it, since `age` changes on each
            // loop.
            int expected = age;
            helper.assertBlockState(BUSH,
                    state -> state.getValue(CoffeeBushBlock.AGE) == expected,
                    () -> "Expected age " + expected
            );
        }

        // At age 3 `growCrop` must report that nothing happened.
        helper.assertFalse(BoneMealItem.growCrop(
                        new ItemStack(Items.BONE_MEAL), helper.getLevel(), helper.absolutePos(BUSH)),
                "Bone meal should do nothing to a ripe bush"
        );
        helper.succeed();
    }

    @GameTest(template = EMPTY)
    public static void unripeBushCannotBePicked(GameTestHelper helper) {
        Player player = helper.makeMockPlayer(GameType.SURVIVAL);

        // Covers ages 0, 1 and 2, every stage before ripe.
        for (int age = 0; age < 3; age++) {
            BlockState bush = placeBush(helper, age);

            InteractionResult result = rightClick(helper, bush, player);

            helper.assertTrue(result == InteractionResult.PASS,
                    "Right-clicking an age " + age + " bush should do nothing, but gave " + result);
            // Identity comparison is enough because each distinct block state is one shared
            // instance.
            helper.assertTrue(helper.getBlockState(BUSH) == bush,
                    "Right-clicking an age " + age + " bush changed it"
            );
            // Also clears any dropped items before the next age is placed.
            helper.assertTrue(pickUpBeans(helper) == 0,
                    "An age " + age + " bush should give no beans"
            );
        }
        helper.succeed();
    }

    @GameTest(template = EMPTY)
    public static void ripeBushGivesOneToThreeBeansAndStays(GameTestHelper helper) {
        Player player = helper.makeMockPlayer(GameType.SURVIVAL);
        Set<Integer> amounts = new HashSet<>();

        // Picks a freshly placed ripe bush 100 times so that each of the three amounts is very
        // likely to appear at least once.
        for (int i = 0; i < 100; i++) {
            BlockState bush = placeBush(helper, 3);

            rightClick(helper, bush, player);

            int beans = pickUpBeans(helper);
            helper.assertTrue(beans >= 1 && beans <= 3,
                    "A ripe bush should give 1-3 beans, but gave " + beans);
            amounts.add(beans);

            // It stays, back at age 1.
            helper.assertBlockState(BUSH,
                    state -> state.is(ModBlocks.COFFEE_BUSH.get())
                            && state.getValue(CoffeeBushBlock.AGE) == 1,
                    () -> "A picked bush should stay, back at age 1"
            );
        }
        // Three distinct amounts, each already checked to be between 1 and 3, means 1, 2 and 3
        // were all seen.
        helper.assertTrue(amounts.size() == 3,
                "Picking should give 1, 2 and 3 beans at different times, but only gave " + amounts
        );
        helper.succeed();
    }

    @GameTest(template = EMPTY)
    public static void breakingDropsBeansOnlyWhenRipe(GameTestHelper helper) {
        // Breaking at ages 0, 1 and 2 must yield no drops at all.
        for (int age = 0; age < 3; age++) {
            List<ItemStack> drops = Block.getDrops(
                    placeBush(helper, age), helper.getLevel(), helper.absolutePos(BUSH), null);

            helper.assertTrue(drops.isEmpty(),
                    "Breaking an age " + age + " bush should drop nothing, but dropped " + drops);
        }

        BlockState ripe = placeBush(helper, 3);
        // Rolls the ripe bush's loot 400 times; every roll must be a single bean stack of 1 to 3.
        for (int i = 0; i < ROLLS; i++) {
            List<ItemStack> drops = Block.getDrops(ripe, helper.getLevel(), helper.absolutePos(BUSH), null);

            helper.assertTrue(drops.size() == 1
                            && drops.getFirst().is(ModItems.RAW_COFFEE_BEANS.get())
                            && drops.getFirst().getCount() >= 1
                            && drops.getFirst().getCount() <= 3,
                    "Breaking a ripe bush should drop 1-3 beans, but dropped " + drops
            );
        }
        helper.succeed();
    }

    @GameTest(template = EMPTY)
    public static void jungleGrassSometimesDropsGreatBeans(GameTestHelper helper) {
        helper.setBlock(SOIL, Blocks.GRASS_BLOCK);
        // Short grass goes where the bush normally sits, on a grass block, so drops are rolled at
        // the same position.
        helper.setBlock(BUSH, Blocks.SHORT_GRASS);

        // Outside a jungle grass drops no beans.
        BeanQualityTests.setBiome(helper, Biomes.PLAINS);
        // An empty stack stands for breaking by hand.
        helper.assertTrue(beansFromGrass(helper, ItemStack.EMPTY) == 0,
                "Grass outside a jungle should not drop coffee beans"
        );

        BeanQualityTests.setBiome(helper, Biomes.JUNGLE);
        int byHand = beansFromGrass(helper, ItemStack.EMPTY);
        // With 3200 rolls the bounds are 50 and 200 beans, both exclusive, around the 100 expected
        // at one bean in 32.
        helper.assertTrue(byHand > GRASS_ROLLS / 64 && byHand < GRASS_ROLLS / 16,
                "Jungle grass should drop beans about 1 time in 32, but did "
                        + byHand + " times in " + GRASS_ROLLS
        );

        // The same grass broken with shears must give no beans.
        helper.assertTrue(beansFromGrass(helper, new ItemStack(Items.SHEARS)) == 0,
                "Shearing jungle grass should not drop coffee beans"
        );
        helper.succeed();
    }

    /**
     * A mock player holding one bean uses it on the top face of the soil block: the hit point is
     * the block centre raised by half a block.
     */
    private static void plantBean(GameTestHelper helper) {
        Player player = helper.makeMockPlayer(GameType.SURVIVAL);
        ItemStack beans = new ItemStack(ModItems.RAW_COFFEE_BEANS.get());
        player.setItemInHand(InteractionHand.MAIN_HAND, beans);

        BlockPos soil = helper.absolutePos(SOIL);
        beans.useOn(new UseOnContext(player, InteractionHand.MAIN_HAND,
                new BlockHitResult(
                        Vec3.atCenterOf(soil).add(0, 0.5, 0),
                        Direction.UP, soil, false)
        ));
    }

    /**
     * Always resets the soil to grass, so it also overwrites whatever the last call left there.
     */
    private static BlockState placeBush(GameTestHelper helper, int age) {
        helper.setBlock(SOIL, Blocks.GRASS_BLOCK);
        BlockState bush = ModBlocks.COFFEE_BUSH.get().defaultBlockState()
                .setValue(CoffeeBushBlock.AGE, age);
        helper.setBlock(BUSH, bush);
        return bush;
    }

    /**
     * Right-clicks the bush's centre from above with no item and returns the handler's result so
     * callers can tell a pass from a pick.
     */
    private static InteractionResult rightClick(GameTestHelper helper, BlockState bush, Player player) {
        BlockPos pos = helper.absolutePos(BUSH);
        return bush.useWithoutItem(
                helper.getLevel(), player,
                new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
    }

    /**
     * Counts only raw coffee beans but discards every item entity, so nothing carries over into
     * the next pick.
     */
    private static int pickUpBeans(GameTestHelper helper) {
        int beans = 0;
        for (ItemEntity item : helper.getEntities(EntityType.ITEM)) {
            if (item.getItem().is(ModItems.RAW_COFFEE_BEANS.get())) {
                beans += item.getItem().getCount();
            }
            item.discard();
        }
        return beans;
    }

    /**
     * Rolls the drops of the block at the bush position `GRASS_ROLLS` times with the given tool,
     * requires every bean stack to be great, and returns the total bean count, not the number of
     * rolls that dropped beans.
     */
    private static int beansFromGrass(GameTestHelper helper, ItemStack tool) {
        Player player = helper.makeMockPlayer(GameType.SURVIVAL);
        BlockState grass = helper.getBlockState(BUSH);

        int beans = 0;
        for (int i = 0; i < GRASS_ROLLS; i++) {
            for (ItemStack drop : Block.getDrops(
                    grass, helper.getLevel(), helper.absolutePos(BUSH), null, player, tool)) {
                if (drop.is(ModItems.RAW_COFFEE_BEANS.get())) {
                    helper.assertTrue(BeanQuality.of(drop) == BeanQuality.GREAT,
                            "Beans from jungle grass should be great, but are " + BeanQuality.of(drop));
                    beans += drop.getCount();
                }
            }
        }

        return beans;
    }
}
