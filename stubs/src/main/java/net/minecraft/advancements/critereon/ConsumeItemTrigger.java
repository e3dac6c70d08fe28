// Stand-in for Minecraft 1.21.1 (host stub): the "consumed an item" trigger (the stand-in has no advancements: a no-op).
package net.minecraft.advancements.critereon;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

public class ConsumeItemTrigger {
    public void trigger(ServerPlayer player, ItemStack item) {
    }
}
