// Stand-in for Minecraft 1.21.1 (host stub): a particle to spawn.
package net.minecraft.core.particles;

public interface ParticleOptions {
}
