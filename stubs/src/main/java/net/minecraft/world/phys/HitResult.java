// Stand-in for Minecraft 1.21.1 (host stub): what a player aims at.
package net.minecraft.world.phys;

public abstract class HitResult {
}
