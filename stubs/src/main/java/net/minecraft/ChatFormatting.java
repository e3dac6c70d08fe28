// Stand-in for Minecraft 1.21.1 (host stub): text colours.
package net.minecraft;

public enum ChatFormatting {
    GOLD, GRAY, BLUE, GREEN, AQUA, RED, LIGHT_PURPLE, YELLOW, WHITE
}
