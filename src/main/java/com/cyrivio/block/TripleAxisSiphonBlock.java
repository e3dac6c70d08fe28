/*
 * Makes the siphon a MachineBlock with a column-and-arms shape for each facing and a
 * TripleAxisSiphonBlockEntity behind it. Its block entity ticks only on the server.
 */
package com.cyrivio.block;

import com.cyrivio.block.entity.TripleAxisSiphonBlockEntity;
import com.cyrivio.registry.ModBlockEntities;
import com.mojang.serialization.MapCodec;

import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * The triple axis siphon: a column with an arm to each side, turned to face whoever places it.
 */
public class TripleAxisSiphonBlock extends MachineBlock {
    /**
     * Built from Properties alone, like the other machines.
     */
    public static final MapCodec<TripleAxisSiphonBlock> CODEC = simpleCodec(TripleAxisSiphonBlock::new);

    /**
     * Drawn facing north: a 12x2x12 base plate, a 6x14x6 column, and a 16-wide bar through it
     * along the east-west axis. Turning it moves the bar to each facing's sides.
     */
    private static final Map<Direction, VoxelShape> SHAPES = HorizontalShapes.turned(Shapes.or(
            Block.box(2, 0, 2, 14, 2, 14),
            Block.box(5, 2, 5, 11, 16, 11),
            Block.box(0, 6, 6, 16, 10, 10)
    ), Direction.NORTH);

    public TripleAxisSiphonBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<TripleAxisSiphonBlock> codec() {
        return CODEC;
    }

    @Override
    protected Map<Direction, VoxelShape> shapes() {
        return SHAPES;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // Each placed siphon gets its own block entity.
        return new TripleAxisSiphonBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // There is no client ticker; createTickerHelper matches the type against
        // TRIPLE_AXIS_SIPHON before returning serverTick.
        return level.isClientSide ? null
                : createTickerHelper(type, ModBlockEntities.TRIPLE_AXIS_SIPHON.get(), TripleAxisSiphonBlockEntity::serverTick);
    }
}
