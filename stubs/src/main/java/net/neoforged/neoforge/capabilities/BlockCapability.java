// Stand-in for NeoForge 21.1 (host stub): a capability looked up on blocks, with its registered providers.
package net.neoforged.neoforge.capabilities;

import java.util.HashMap;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public final class BlockCapability<T, C> {
    final Map<Block, IBlockCapabilityProvider<T, C>> byBlock = new HashMap<>();
    final Map<BlockEntityType<?>, ICapabilityProvider<BlockEntity, C, T>> byBlockEntity = new HashMap<>();

    private BlockCapability() {
    }

    public static <T> BlockCapability<T, Direction> createSided(ResourceLocation name, Class<T> typeClass) {
        // The name and type are ignored, so each call gives a new capability, while NeoForge
        // returns the same instance for the same name.
        return new BlockCapability<>();
    }

    @Nullable
    public T getCapability(Level level, BlockPos pos, BlockState state, @Nullable BlockEntity blockEntity, C context) {
        IBlockCapabilityProvider<T, C> forBlock = byBlock.get(state.getBlock());
        if (forBlock != null)
            return forBlock.getCapability(level, pos, state, blockEntity, context);
        ICapabilityProvider<BlockEntity, C, T> forBlockEntity = blockEntity == null ? null : byBlockEntity.get(blockEntity.getType());
        return forBlockEntity == null ? null : forBlockEntity.getCapability(blockEntity, context);
    }
}
