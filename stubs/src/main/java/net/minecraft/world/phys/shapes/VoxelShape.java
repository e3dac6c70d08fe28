// Stand-in for Minecraft 1.21.1 (host stub): a block shape kept as a list of boxes.
package net.minecraft.world.phys.shapes;

import java.util.List;
import net.minecraft.world.phys.AABB;

public class VoxelShape {
    private final List<AABB> boxes;

    VoxelShape(List<AABB> boxes) {
        this.boxes = List.copyOf(boxes);
    }

    public List<AABB> toAabbs() {
        return boxes;
    }

    public void forAllBoxes(Shapes.DoubleLineConsumer action) {
        boxes.forEach(b -> action.consume(b.minX, b.minY, b.minZ, b.maxX, b.maxY, b.maxZ));
    }
}
