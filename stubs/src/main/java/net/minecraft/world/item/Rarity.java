// Stand-in for Minecraft 1.21.1 (host stub): how rare an item is.
package net.minecraft.world.item;

public enum Rarity {
    COMMON,
    EPIC
}
