// Stand-in for Minecraft 1.21.1 (host stub): who a shape is asked for; the stand-in never looks.
package net.minecraft.world.phys.shapes;

public interface CollisionContext {
    static CollisionContext empty() {
        return new CollisionContext() {
        };
    }
}
