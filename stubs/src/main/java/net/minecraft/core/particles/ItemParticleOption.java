// Stand-in for Minecraft 1.21.1 (host stub): item-break particles of a stack (levels draw no particles, so nothing is kept).
package net.minecraft.core.particles;

import net.minecraft.world.item.ItemStack;

public class ItemParticleOption implements ParticleOptions {
    public ItemParticleOption(ParticleType<ItemParticleOption> type, ItemStack itemStack) {
    }
}
