// Stand-in for Minecraft 1.21.1 (host stub): a player's abilities.
package net.minecraft.world.entity.player;

public class Abilities {
    public boolean instabuild;
}
