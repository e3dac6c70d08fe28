// Stand-in for Minecraft 1.21.1 (host stub): the server's data-pack registries (loot tables).
package net.minecraft.server;

import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.storage.loot.LootTable;

public class ReloadableServerRegistries {
    public static class Holder {
        private final Map<ResourceLocation, LootTable> lootTables;

        public Holder(Map<ResourceLocation, LootTable> lootTables) {
            this.lootTables = Map.copyOf(lootTables);
        }

        public LootTable getLootTable(ResourceKey<LootTable> key) {
            return lootTables.getOrDefault(key.location(), LootTable.EMPTY);
        }
    }
}
