// Stand-in for Minecraft 1.21.1 (host stub): the vanilla blocks the project names.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;

/**
 * All but the hopper are plain Blocks here, whereas in Minecraft grass ticks randomly and short
 * grass and fern pop off without soil below.
 */
public class Blocks {
    public static final Block AIR = register("air", new Block(Properties.of().replaceable()));
    public static final Block STONE = register("stone", new Block(Properties.of()));
    public static final Block GRASS_BLOCK = register("grass_block", new Block(Properties.of()));
    public static final Block DIRT = register("dirt", new Block(Properties.of()));
    public static final Block SHORT_GRASS = register("short_grass", new Block(Properties.of().replaceable()));
    public static final Block FERN = register("fern", new Block(Properties.of().replaceable()));
    public static final Block HOPPER = register("hopper", new HopperBlock(Properties.of()));

    private static Block register(String name, Block block) {
        return Registry.register(BuiltInRegistries.BLOCK, name, block);
    }
}
