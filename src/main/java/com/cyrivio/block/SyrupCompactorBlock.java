/*
 * Syrup compactor, a coffee machine side attachment that gives the shared base class its codec,
 * outline shapes and a grey tooltip. The outline is built once from ten boxes drawn for a
 * north-facing block, then turned into one shape per horizontal direction. The machine is taken to
 * lie counter-clockwise of the facing, the opposite side from the milk frother.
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

public class SyrupCompactorBlock extends CoffeeMachineSideAttachmentBlock {
    public static final MapCodec<SyrupCompactorBlock> CODEC = simpleCodec(SyrupCompactorBlock::new);

    /**
     * On the same base plate and back panel as the milk frother stand four boxes in a two by two
     * grid, each topped by a 2 by 2 cap one unit high; the pair at z 6 to 10 reaches 11, the pair
     * at z 2 to 6 only 7.
     */
    private static final Map<Direction, VoxelShape> SHAPES = HorizontalShapes.turned(Shapes.or(
            Block.box(1, 0, 1, 15, 2, 15),
            Block.box(1, 2, 11, 15, 14, 15),
            Block.box(3, 2, 6, 7, 11, 10),
            Block.box(4, 11, 7, 6, 12, 9),
            Block.box(9, 2, 6, 13, 11, 10),
            Block.box(10, 11, 7, 12, 12, 9),
            Block.box(3, 2, 2, 7, 7, 6),
            Block.box(4, 7, 3, 6, 8, 5),
            Block.box(9, 2, 2, 13, 7, 6),
            Block.box(10, 7, 3, 12, 8, 5)
    ), Direction.NORTH);

    public SyrupCompactorBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<SyrupCompactorBlock> codec() {
        return CODEC;
    }

    @Override
    public Direction towardsMachine(Direction facing) {
        return facing.getCounterClockWise();
    }

    @Override
    protected Map<Direction, VoxelShape> shapes() {
        return SHAPES;
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.translatable("tooltip.cyrivio.syrup_compactor").withStyle(ChatFormatting.GRAY));
    }
}
