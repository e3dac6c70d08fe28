/*
 * Game tests checking that raw coffee bean quality follows the biome where the beans come from. A
 * fixed map of vanilla overworld biomes to expected quality is checked against the quality
 * computed for each biome. Every vanilla-namespace biome in the overworld tag must also appear in
 * that map. The other tests repaint the area around the bush with `setBiome`, place a ripe bush
 * with `placeRipeBush`, then get beans by right-clicking, by rolling break drops or by pick block,
 * and check the stack through `assertQuality`. The last test checks the quality data component
 * alone, without a bush or biome.
 */
package com.cyrivio.gametest;

import com.cyrivio.block.CoffeeBushBlock;
import com.cyrivio.coffee.BeanQuality;
import com.cyrivio.registry.ModBlocks;
import com.cyrivio.registry.ModDataComponents;
import com.cyrivio.registry.ModItems;

import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.commands.FillBiomeCommand;
import net.minecraft.tags.BiomeTags;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

/**
 * How good the beans in the world are depends on the biome they're picked in. The vanilla
 * overworld biomes are pinned down here one by one. If a vanilla overworld biome is missing
 * from the list, the first test fails and names it.
 */
@GameTestHolder("cyrivio")
@PrefixGameTestTemplate(false)
public final class BeanQualityTests {

    /**
     * Template name shared by every test here; the class-level annotation keeps it from being
     * prefixed with the class name.
     */
    private static final String EMPTY = "empty";
    /**
     * Positions are relative to the test structure and go through `helper.absolutePos` before
     * touching the level; the bush sits directly on top of the soil block.
     */
    private static final BlockPos SOIL = new BlockPos(1, 1, 1);
    private static final BlockPos BUSH = SOIL.above();

    /** What coffee a bush grows in every overworld biome the mod knows about. */
    private static final Map<ResourceKey<Biome>, BeanQuality> OVERWORLD = Map.ofEntries(
            Map.entry(Biomes.JUNGLE, BeanQuality.GREAT),
            Map.entry(Biomes.SPARSE_JUNGLE, BeanQuality.GREAT),
            Map.entry(Biomes.BAMBOO_JUNGLE, BeanQuality.GREAT),

            Map.entry(Biomes.SAVANNA, BeanQuality.GOOD),
            Map.entry(Biomes.SAVANNA_PLATEAU, BeanQuality.GOOD),
            Map.entry(Biomes.WINDSWEPT_SAVANNA, BeanQuality.GOOD),

            Map.entry(Biomes.TAIGA, BeanQuality.POOR),
            Map.entry(Biomes.SNOWY_TAIGA, BeanQuality.POOR),
            Map.entry(Biomes.OLD_GROWTH_PINE_TAIGA, BeanQuality.POOR),
            Map.entry(Biomes.OLD_GROWTH_SPRUCE_TAIGA, BeanQuality.POOR),
            Map.entry(Biomes.SNOWY_PLAINS, BeanQuality.POOR),
            Map.entry(Biomes.ICE_SPIKES, BeanQuality.POOR),
            Map.entry(Biomes.SNOWY_BEACH, BeanQuality.POOR),
            Map.entry(Biomes.GROVE, BeanQuality.POOR),
            Map.entry(Biomes.SNOWY_SLOPES, BeanQuality.POOR),
            Map.entry(Biomes.JAGGED_PEAKS, BeanQuality.POOR),
            Map.entry(Biomes.FROZEN_PEAKS, BeanQuality.POOR),
            Map.entry(Biomes.WINDSWEPT_HILLS, BeanQuality.POOR),
            Map.entry(Biomes.WINDSWEPT_GRAVELLY_HILLS, BeanQuality.POOR),
            Map.entry(Biomes.WINDSWEPT_FOREST, BeanQuality.POOR),
            Map.entry(Biomes.STONY_SHORE, BeanQuality.POOR),
            Map.entry(Biomes.FROZEN_RIVER, BeanQuality.POOR),
            Map.entry(Biomes.FROZEN_OCEAN, BeanQuality.POOR),
            Map.entry(Biomes.DEEP_FROZEN_OCEAN, BeanQuality.POOR),
            Map.entry(Biomes.COLD_OCEAN, BeanQuality.POOR),
            Map.entry(Biomes.DEEP_COLD_OCEAN, BeanQuality.POOR),

            Map.entry(Biomes.PLAINS, BeanQuality.DECENT),
            Map.entry(Biomes.SUNFLOWER_PLAINS, BeanQuality.DECENT),
            Map.entry(Biomes.FOREST, BeanQuality.DECENT),
            Map.entry(Biomes.FLOWER_FOREST, BeanQuality.DECENT),
            Map.entry(Biomes.BIRCH_FOREST, BeanQuality.DECENT),
            Map.entry(Biomes.OLD_GROWTH_BIRCH_FOREST, BeanQuality.DECENT),
            Map.entry(Biomes.DARK_FOREST, BeanQuality.DECENT),
            Map.entry(Biomes.MEADOW, BeanQuality.DECENT),
            Map.entry(Biomes.CHERRY_GROVE, BeanQuality.DECENT),
            Map.entry(Biomes.STONY_PEAKS, BeanQuality.DECENT),
            Map.entry(Biomes.SWAMP, BeanQuality.DECENT),
            Map.entry(Biomes.MANGROVE_SWAMP, BeanQuality.DECENT),
            Map.entry(Biomes.DESERT, BeanQuality.DECENT),
            Map.entry(Biomes.BADLANDS, BeanQuality.DECENT),
            Map.entry(Biomes.WOODED_BADLANDS, BeanQuality.DECENT),
            Map.entry(Biomes.ERODED_BADLANDS, BeanQuality.DECENT),
            Map.entry(Biomes.MUSHROOM_FIELDS, BeanQuality.DECENT),
            Map.entry(Biomes.BEACH, BeanQuality.DECENT),
            Map.entry(Biomes.RIVER, BeanQuality.DECENT),
            Map.entry(Biomes.OCEAN, BeanQuality.DECENT),
            Map.entry(Biomes.DEEP_OCEAN, BeanQuality.DECENT),
            Map.entry(Biomes.LUKEWARM_OCEAN, BeanQuality.DECENT),
            Map.entry(Biomes.DEEP_LUKEWARM_OCEAN, BeanQuality.DECENT),
            Map.entry(Biomes.WARM_OCEAN, BeanQuality.DECENT),
            Map.entry(Biomes.DRIPSTONE_CAVES, BeanQuality.DECENT),
            Map.entry(Biomes.LUSH_CAVES, BeanQuality.DECENT),
            Map.entry(Biomes.DEEP_DARK, BeanQuality.DECENT));

    /**
     * Runs two passes over the biome registry: first that each mapped biome computes its expected
     * quality, then that the map leaves out no vanilla overworld biome.
     */
    @GameTest(template = EMPTY)
    public static void everyOverworldBiomeGrowsTheRightQuality(GameTestHelper helper) {
        Registry<Biome> biomes = biomes(helper);

        for (Map.Entry<ResourceKey<Biome>, BeanQuality> entry : OVERWORLD.entrySet()) {
            // `getHolderOrThrow` fails the test with an exception if a key in the map is missing
            // from the running registry; qualities are compared with `==`, which works because
            // they are enum constants.
            BeanQuality grown = BeanQuality.of(biomes.getHolderOrThrow(entry.getKey()));
            helper.assertTrue(grown == entry.getValue(),
                    entry.getKey().location() + " should grow " + entry.getValue()
                            + " coffee, but grows " + grown
            );
        }

        // Biomes from other namespaces pass the check without a map entry, so only a `minecraft:`
        // biome such as `minecraft:plains` that is missing from the map fails, and the message
        // names it.
        for (Holder<Biome> biome : biomes.getTagOrEmpty(BiomeTags.IS_OVERWORLD)) {
            // Tag members are expected to be registered holders with keys; a holder without one
            // would throw here.
            ResourceKey<Biome> key = biome.unwrapKey().orElseThrow();
            helper.assertTrue(!key.location().getNamespace().equals("minecraft")
                            || OVERWORLD.containsKey(key),
                    "The test doesn't say what " + key.location() + " should grow"
            );
        }
        // Reached only if no assertion threw, because each failed `assertTrue` ends the test at
        // once.
        helper.succeed();
    }

    @GameTest(template = EMPTY)
    public static void pickedBeansGetTheBiomesQuality(GameTestHelper helper) {
        // A survival-mode mock player does the picking, as a real player would.
        Player player = helper.makeMockPlayer(GameType.SURVIVAL);
        // One biome per quality level, so each of the four outcomes is hit once.
        Map<ResourceKey<Biome>, BeanQuality> spots = Map.of(
                Biomes.JUNGLE, BeanQuality.GREAT,
                Biomes.SAVANNA, BeanQuality.GOOD,
                Biomes.FOREST, BeanQuality.DECENT,
                Biomes.SNOWY_TAIGA, BeanQuality.POOR);

        for (Map.Entry<ResourceKey<Biome>, BeanQuality> spot : spots.entrySet()) {
            // Each round repaints the biome before placing a fresh ripe bush, so the new bush
            // stands in that round's biome.
            setBiome(helper, spot.getKey());
            BlockState bush = placeRipeBush(helper);

            BlockPos pos = helper.absolutePos(BUSH);
            // Picking goes through the block state's right-click handler, which spawns the beans
            // as item entities in the test area.
            bush.useWithoutItem(
                    helper.getLevel(),
                    player,
                    new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));

            // Collects all item entities in the test area, so anything left from an earlier round
            // would be checked against the wrong quality.
            List<ItemEntity> dropped = helper.getEntities(EntityType.ITEM);
            helper.assertTrue(!dropped.isEmpty(),
                    "Picking the bush in " + spot.getKey().location() + " gave no beans"
            );
            for (ItemEntity item : dropped) {
                assertQuality(helper, item.getItem(), spot.getValue(),
                        "Beans picked in " + spot.getKey().location());
                // Removing each checked item keeps it from being counted again under the next
                // biome.
                item.discard();
            }
        }
        helper.succeed();
    }

    @GameTest(template = EMPTY)
    public static void brokenBushDropsBeansOfTheBiomesQuality(GameTestHelper helper) {
        setBiome(helper, Biomes.SAVANNA);

        // Rolls the ripe bush's break drops at the bush's position inside the savanna area without
        // breaking a block; the null argument leaves out a block entity.
        List<ItemStack> drops = Block.getDrops(
                placeRipeBush(helper), helper.getLevel(), helper.absolutePos(BUSH), null);

        // One stack is expected, so the single quality check below covers every bean dropped.
        helper.assertTrue(drops.size() == 1,
                "Expected one stack of beans but got " + drops
        );
        assertQuality(helper, drops.getFirst(), BeanQuality.GOOD,
                "Beans from a bush broken in a savanna");
        helper.succeed();
    }

    @GameTest(template = EMPTY)
    public static void pickBlockShowsTheQualityToExpect(GameTestHelper helper) {
        setBiome(helper, Biomes.ICE_SPIKES);

        BlockState bush = placeRipeBush(helper);
        // Pick block on a ripe bush should hand out beans carrying the quality the area would
        // give, here poor for ice spikes.
        ItemStack picked = bush.getBlock().getCloneItemStack(
                helper.getLevel(), helper.absolutePos(BUSH), bush);

        assertQuality(helper, picked, BeanQuality.POOR, "Pick block on a bush in ice spikes");
        helper.succeed();
    }

    @GameTest(template = EMPTY)
    public static void beansAreDecentUnlessToldOtherwise(GameTestHelper helper) {
        // A fresh stack with no quality set must still read as decent.
        ItemStack plain = new ItemStack(ModItems.RAW_COFFEE_BEANS.get());
        assertQuality(helper, plain, BeanQuality.DECENT, "New beans");

        ItemStack decent = plain.copy();
        decent.set(ModDataComponents.BEAN_QUALITY.get(), BeanQuality.DECENT);
        // Passes only if explicitly setting decent leaves the components equal to those of a plain
        // stack, so decent beans from a bush merge with beans that carry no quality.
        helper.assertTrue(ItemStack.isSameItemSameComponents(plain, decent),
                "Decent beans from a bush should stack with plain beans"
        );

        ItemStack great = plain.copy();
        great.set(ModDataComponents.BEAN_QUALITY.get(), BeanQuality.GREAT);
        // Any quality other than decent must make the stacks differ, so great beans never merge
        // into a plain stack.
        helper.assertFalse(ItemStack.isSameItemSameComponents(plain, great),
                "Great beans should not stack with decent ones"
        );
        helper.succeed();
    }

    /**
     * Fills a box reaching two blocks out from the bush in every direction, e.g. bush at absolute
     * (10, 5, 10) gives (8, 3, 8) to (12, 7, 12), then checks that the bush's own position took
     * the new biome. `CoffeeBushTests` also calls it, so it is package-visible.
     */
    static void setBiome(GameTestHelper helper, ResourceKey<Biome> biome) {
        BlockPos bush = helper.absolutePos(BUSH);
        FillBiomeCommand.fill(
                helper.getLevel(),
                bush.offset(-2, -2, -2),
                bush.offset(2, 2, 2),
                biomes(helper).getHolderOrThrow(biome));

        // Fails early with a clear message if the fill did not reach the bush, instead of a
        // misleading quality mismatch later.
        helper.assertTrue(helper.getLevel().getBiome(bush).is(biome),
                "Could not turn the test area into " + biome.location()
        );
    }

    private static Registry<Biome> biomes(GameTestHelper helper) {
        return helper.getLevel().registryAccess().registryOrThrow(Registries.BIOME);
    }

    /**
     * Puts a grass block under the bush and sets age 3, the ripe stage, so every caller gets a
     * bush that can be picked straight away.
     */
    private static BlockState placeRipeBush(GameTestHelper helper) {
        helper.setBlock(SOIL, Blocks.GRASS_BLOCK);
        BlockState bush = ModBlocks.COFFEE_BUSH.get().defaultBlockState()
                .setValue(CoffeeBushBlock.AGE, 3);
        helper.setBlock(BUSH, bush);
        return bush;
    }

    /**
     * Checks the item type before the quality, so a wrong item is reported as such instead of as a
     * wrong quality.
     */
    private static void assertQuality(
            GameTestHelper helper, ItemStack beans, BeanQuality expected, String what) {
        helper.assertTrue(beans.is(ModItems.RAW_COFFEE_BEANS.get()),
                what + " should be Raw Coffee Beans, but are " + beans);
        BeanQuality quality = BeanQuality.of(beans);
        helper.assertTrue(quality == expected,
                what + " should be " + expected + " but are " + quality);
    }
}
