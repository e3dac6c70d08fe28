// Stand-in for Minecraft 1.21.1 (host stub): a structure template; the loader takes only templates without blocks.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;

public class StructureTemplate {
    /** Places the template's blocks: the stand-in's templates have none. */
    public boolean placeInWorld(ServerLevel level, BlockPos offset, BlockPos pos, StructurePlaceSettings settings,
                                RandomSource random, int flags) {
        return true;
    }
}
