// Stand-in for Minecraft 1.21.1 (host stub): how a block reacts to pistons.
package net.minecraft.world.level.material;

public enum PushReaction {
    NORMAL,
    DESTROY,
    BLOCK
}
