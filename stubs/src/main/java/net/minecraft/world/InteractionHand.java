// Stand-in for Minecraft 1.21.1 (host stub): the hand an entity uses.
package net.minecraft.world;

public enum InteractionHand {
    MAIN_HAND,
    OFF_HAND
}
