// Stand-in for Minecraft 1.21.1 (host stub): whether tooltips show advanced details.
package net.minecraft.world.item;

public interface TooltipFlag {
}
