// Stand-in for Minecraft 1.21.1 (host stub): /fillbiome, as the static fill the game tests call.
package net.minecraft.server.commands;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.biome.Biome;

public class FillBiomeCommand {
    /** Sets the biome of every block in the box; returns how many. */
    public static int fill(ServerLevel level, BlockPos from, BlockPos to, Holder<Biome> biome) {
        int count = 0;
        // This counts single blocks and has no volume limit. Minecraft sets biomes per 4x4x4 cell
        // and limits the volume.
        for (int x = Math.min(from.getX(), to.getX()); x <= Math.max(from.getX(), to.getX()); x++)
            for (int y = Math.min(from.getY(), to.getY()); y <= Math.max(from.getY(), to.getY()); y++)
                for (int z = Math.min(from.getZ(), to.getZ()); z <= Math.max(from.getZ(), to.getZ()); z++, count++)
                    level.setBiome(new BlockPos(x, y, z), biome);
        return count;
    }
}
