// Stand-in for Minecraft 1.21.1 (host stub): a named loot parameter.
package net.minecraft.world.level.storage.loot.parameters;

import net.minecraft.resources.ResourceLocation;

public class LootContextParam<T> {
    public LootContextParam(ResourceLocation name) {
    }
}
