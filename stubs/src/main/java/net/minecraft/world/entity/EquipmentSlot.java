// Stand-in for Minecraft 1.21.1 (host stub): where an entity holds or wears an item.
package net.minecraft.world.entity;

/**
 * Only the hands here; the game also has armor and body slots.
 */
public enum EquipmentSlot {
    MAINHAND,
    OFFHAND
}
