// Stand-in for Jade 15 (host stub): a block the player looks at.
package snownee.jade.api;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public class BlockAccessor implements Accessor<BlockHitResult> {
    private final Level level;
    private final BlockPos pos;
    private final Map<ResourceLocation, byte[]> serverData = new HashMap<>();

    public BlockAccessor(Level level, BlockPos pos) {
        this.level = level;
        this.pos = pos;
    }

    @Override
    public Level getLevel() {
        return level;
    }

    public BlockPos getPosition() {
        return pos;
    }

    /**
     * Reads the level on each call, while Jade's accessor returns the state captured when it was
     * built.
     */
    public BlockState getBlockState() {
        return level.getBlockState(pos);
    }

    public Block getBlock() {
        return getBlockState().getBlock();
    }

    @Nullable
    public BlockEntity getBlockEntity() {
        return level.getBlockEntity(pos);
    }

    @Override
    public Map<ResourceLocation, byte[]> getServerData() {
        return serverData;
    }
}
