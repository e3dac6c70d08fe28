// Stand-in for Minecraft 1.21.1 (host stub): a player's game mode.
package net.minecraft.world.level;

/**
 * Only two modes here; the game also has ADVENTURE and SPECTATOR.
 */
public enum GameType {
    SURVIVAL,
    CREATIVE
}
