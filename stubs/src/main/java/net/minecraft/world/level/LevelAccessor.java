// Stand-in for Minecraft 1.21.1 (host stub): read and write access to a level (the stand-in's Level is the only one).
package net.minecraft.world.level;

public interface LevelAccessor extends LevelReader {
}
