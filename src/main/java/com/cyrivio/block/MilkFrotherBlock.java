/*
 * Milk frother, a coffee machine side attachment that gives the shared attachment base class its
 * codec, outline shapes and a grey tooltip. The outline is assembled once from six boxes drawn for
 * a north-facing block, then turned into one shape per horizontal direction.
 */
package com.cyrivio.block;

import com.mojang.serialization.MapCodec;

import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class MilkFrotherBlock extends CoffeeMachineSideAttachmentBlock {
    public static final MapCodec<MilkFrotherBlock> CODEC = simpleCodec(MilkFrotherBlock::new);

    /**
     * Boxes are in sixteenths of a block: a 14 by 14 base plate two units thick, a back panel
     * spanning z 11 to 15, and smaller boxes rising from the middle.
     */
    private static final Map<Direction, VoxelShape> SHAPES = HorizontalShapes.turned(Shapes.or(
            Block.box(1, 0, 1, 15, 2, 15),
            Block.box(1, 2, 11, 15, 14, 15),
            Block.box(5, 2, 4, 11, 11, 9),
            Block.box(5, 11, 5, 11, 13, 8),
            Block.box(6, 14, 11, 10, 15, 15),
            Block.box(7, 13, 6, 9, 16, 14)
    ), Direction.NORTH);

    public MilkFrotherBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<MilkFrotherBlock> codec() {
        return CODEC;
    }

    @Override
    public Direction towardsMachine(Direction facing) {
        return facing.getClockWise();
    }

    @Override
    protected Map<Direction, VoxelShape> shapes() {
        return SHAPES;
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.translatable("tooltip.cyrivio.milk_frother").withStyle(ChatFormatting.GRAY));
    }
}
