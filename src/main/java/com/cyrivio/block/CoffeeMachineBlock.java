package com.cyrivio.block;

import com.cyrivio.block.entity.CoffeeMachineBlockEntity;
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
 * The coffee machine, turned to face whoever places it: the body at the back, with room for a cup at
 * the front between the drip tray and the spout. Its attachments go on top and at its sides.
 */
public class CoffeeMachineBlock extends MachineBlock {
    public static final MapCodec<CoffeeMachineBlock> CODEC = simpleCodec(CoffeeMachineBlock::new);

    private static final Map<Direction, VoxelShape> SHAPES = HorizontalShapes.turned(Shapes.or(
            Block.box(1, 0, 7, 15, 16, 15),
            Block.box(1, 0, 1, 15, 2, 7),
            Block.box(1, 12, 1, 15, 16, 7)
    ), Direction.NORTH);

    public CoffeeMachineBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<CoffeeMachineBlock> codec() {
        return CODEC;
    }

    @Override
    protected Map<Direction, VoxelShape> shapes() {
        return SHAPES;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new CoffeeMachineBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // On the client it ticks for the brewing sound.
        BlockEntityTicker<CoffeeMachineBlockEntity> ticker = level.isClientSide
                ? CoffeeMachineBlockEntity::clientTick : CoffeeMachineBlockEntity::serverTick;
        return createTickerHelper(type, ModBlockEntities.COFFEE_MACHINE.get(), ticker);
    }
}
