// Stand-in for Minecraft 1.21.1 (host stub): sound volume categories.
package net.minecraft.sounds;

public enum SoundSource {
    BLOCKS, PLAYERS
}
