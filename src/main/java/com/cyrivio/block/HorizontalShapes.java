package com.cyrivio.block;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.Direction;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Builds the per-facing shapes of a horizontally facing block from one shape.
 */
public final class HorizontalShapes {
    private HorizontalShapes() {
    }

    /**
     * The shape as drawn for {@code from}, turned a quarter clockwise for each following facing.
     */
    public static Map<Direction, VoxelShape> turned(VoxelShape shape, Direction from) {
        Map<Direction, VoxelShape> shapes = new EnumMap<>(Direction.class);
        Direction facing = from;
        VoxelShape turned = shape;
        for (int i = 0; i < 4; i++) {
            shapes.put(facing, turned);
            turned = turnClockwise(turned);
            facing = facing.getClockWise();
        }
        return shapes;
    }

    private static VoxelShape turnClockwise(VoxelShape shape) {
        VoxelShape[] turned = {Shapes.empty()};
        shape.forAllBoxes((minX, minY, minZ, maxX, maxY, maxZ) -> turned[0] = Shapes.or(turned[0],
                Shapes.box(1 - maxZ, minY, minX, 1 - minZ, maxY, maxX)));
        return turned[0];
    }
}
