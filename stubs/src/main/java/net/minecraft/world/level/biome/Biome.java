// Stand-in for Minecraft 1.21.1 (host stub): a biome; the stand-in knows biomes only by their key and tags.
package net.minecraft.world.level.biome;

public final class Biome {
}
