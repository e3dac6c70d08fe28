/*
 * A plain block without a block entity or facing, which can only stand on a coffee machine.
 * canSurvive looks at the block directly below. updateShape turns the grinder into air when a
 * change from below leaves it without a machine.
 */
package com.cyrivio.block;

import com.cyrivio.registry.ModBlocks;
import com.mojang.serialization.MapCodec;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Sits on top of a coffee machine and lets it grind roasted beans into grounds. It only stays on a
 * machine: when the machine goes, it breaks and drops itself.
 */
public class GrinderAttachmentBlock extends Block {
    public static final MapCodec<GrinderAttachmentBlock> CODEC = simpleCodec(GrinderAttachmentBlock::new);

    /**
     * A 12x10x12 body with an 8x6x8 top. It is the same for every side, since the block has no
     * facing.
     */
    private static final VoxelShape SHAPE = Shapes.or(
            Block.box(2, 0, 2, 14, 10, 14),
            Block.box(4, 10, 4, 12, 16, 12));

    public GrinderAttachmentBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<GrinderAttachmentBlock> codec() {
        return CODEC;
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        // Only the block type below is checked; the machine's facing doesn't matter.
        return level.getBlockState(pos.below()).is(ModBlocks.COFFEE_MACHINE.get());
    }

    @Override
    protected BlockState updateShape(BlockState state, Direction direction, BlockState neighborState, LevelAccessor level,
                                     BlockPos pos, BlockPos neighborPos) {
        // Changes from the other five sides go through normal handling; only a change below can
        // remove the grinder.
        return direction == Direction.DOWN && !state.canSurvive(level, pos)
                ? Blocks.AIR.defaultBlockState()
                : super.updateShape(state, direction, neighborState, level, pos, neighborPos);
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        // The tooltip is the translated text under this key, shown in gray.
        tooltip.add(Component.translatable("tooltip.cyrivio.grinder_attachment").withStyle(ChatFormatting.GRAY));
    }
}
