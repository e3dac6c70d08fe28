/*
 * Base for the machine blocks with block entities. Their state holds a horizontal FACING and a LIT
 * flag. Placement turns the front toward the player, and subclasses supply a shape for each
 * facing. A server-side click opens the block entity's menu when it is a MenuProvider. When the
 * block is replaced by a different block, any Container contents spill out before the block entity
 * goes. LIT starts false and nothing here changes it.
 */
package com.cyrivio.block;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.Container;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A machine with a menu, turned to face whoever places it and lit while it works. Its contents drop
 * when it is removed.
 */
public abstract class MachineBlock extends BaseEntityBlock {
    /**
     * This reuses the vanilla horizontal FACING property, so attachments can read a machine's
     * facing through it.
     */
    public static final DirectionProperty FACING = HorizontalDirectionalBlock.FACING;
    public static final BooleanProperty LIT = BlockStateProperties.LIT;

    protected MachineBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // Both properties must be added in createBlockStateDefinition, or setValue here throws.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH).setValue(LIT, false));
    }

    /** The machine's shape for each facing. */
    protected abstract Map<Direction, VoxelShape> shapes();

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, LIT);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // getHorizontalDirection is where the player looks, so its opposite turns the front toward
        // them. A player looking north places a machine facing south.
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // The subclass map must have an entry for every horizontal facing, or the shape is null.
        return shapes().get(state.getValue(FACING));
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        // BaseEntityBlock renders nothing by default; MODEL makes the block's baked model show.
        return RenderShape.MODEL;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
        // The menu is opened only from the server, and only if the block entity is a MenuProvider.
        if (!level.isClientSide && level.getBlockEntity(pos) instanceof MenuProvider machine) {
            player.openMenu(machine);
        }
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // A change of properties alone, such as LIT or FACING, keeps the same block, so the
        // contents stay. Contents drop only when a different block takes its place.
        if (!state.is(newState.getBlock()) && level.getBlockEntity(pos) instanceof Container machine) {
            Containers.dropContents(level, pos, machine);
            // Lets comparators nearby recompute now that the contents are gone.
            level.updateNeighbourForOutputSignal(pos, this);
        }
        // super.onRemove removes the block entity, so the contents must be dropped before it runs.
        super.onRemove(state, level, pos, newState, movedByPiston);
    }
}
