/*
 * Makes the roaster a MachineBlock with a drum-and-hopper shape for each facing and a
 * CoffeeRoasterBlockEntity behind it. Only the server gets a ticker, so the roasting logic in
 * serverTick runs there alone.
 */
package com.cyrivio.block;

import com.cyrivio.block.entity.CoffeeRoasterBlockEntity;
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
 * The coffee roaster: a drum with a hopper at its front, turned to face whoever places it.
 */
public class CoffeeRoasterBlock extends MachineBlock {
    /**
     * Built from Properties alone, like the other machines.
     */
    public static final MapCodec<CoffeeRoasterBlock> CODEC = simpleCodec(CoffeeRoasterBlock::new);

    /**
     * Drawn facing north: a 14x10x14 drum, with an 8x6x7 hopper on top of its north half.
     * HorizontalShapes.turned gives this shape rotated to each facing.
     */
    private static final Map<Direction, VoxelShape> SHAPES = HorizontalShapes.turned(Shapes.or(
            Block.box(1, 0, 1, 15, 10, 15),
            Block.box(4, 10, 1, 12, 16, 8)
    ), Direction.NORTH);

    public CoffeeRoasterBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<CoffeeRoasterBlock> codec() {
        return CODEC;
    }

    @Override
    protected Map<Direction, VoxelShape> shapes() {
        return SHAPES;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // Each placed roaster gets its own block entity.
        return new CoffeeRoasterBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // The client gets no ticker at all. createTickerHelper returns serverTick only when the
        // type asked for is COFFEE_ROASTER.
        return level.isClientSide ? null
                : createTickerHelper(type, ModBlockEntities.COFFEE_ROASTER.get(), CoffeeRoasterBlockEntity::serverTick);
    }
}
