package com.cyrivio.block;

import com.cyrivio.registry.ModBlocks;

import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * An attachment that goes on one side of a coffee machine, facing the same way as the machine. It
 * can only be placed there, and breaks and drops itself when the machine goes.
 */
public abstract class CoffeeMachineSideAttachmentBlock extends HorizontalDirectionalBlock {
    protected CoffeeMachineSideAttachmentBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    /** The side of the attachment that the machine is on, when both face {@code facing}. */
    public abstract Direction towardsMachine(Direction facing);

    /** The attachment's shape for each facing. */
    protected abstract Map<Direction, VoxelShape> shapes();

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    /** Faces the way of the machine it is placed beside, or can't be placed if there is none on its side. */
    @Nullable
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        for (Direction facing : Direction.Plane.HORIZONTAL) {
            BlockState state = defaultBlockState().setValue(FACING, facing);
            if (state.canSurvive(context.getLevel(), context.getClickedPos())) {
                return state;
            }
        }
        return null;
    }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        Direction facing = state.getValue(FACING);
        BlockState machine = level.getBlockState(pos.relative(towardsMachine(facing)));
        return machine.is(ModBlocks.COFFEE_MACHINE.get()) && machine.getValue(CoffeeMachineBlock.FACING) == facing;
    }

    @Override
    protected BlockState updateShape(BlockState state, Direction direction, BlockState neighborState, LevelAccessor level,
                                     BlockPos pos, BlockPos neighborPos) {
        return direction == towardsMachine(state.getValue(FACING)) && !state.canSurvive(level, pos)
                ? Blocks.AIR.defaultBlockState()
                : super.updateShape(state, direction, neighborState, level, pos, neighborPos);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return shapes().get(state.getValue(FACING));
    }
}
