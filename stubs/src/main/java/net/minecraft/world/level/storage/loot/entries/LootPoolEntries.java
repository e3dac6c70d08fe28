// Stand-in for Minecraft 1.21.1 (host stub): the loot entry types, dispatched by "type".
package net.minecraft.world.level.storage.loot.entries;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import java.util.function.Function;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class LootPoolEntries {
    private static final Registry<MapCodec<? extends LootPoolEntryContainer>> TYPES =
            new Registry<>(ResourceKey.createRegistryKey(ResourceLocation.withDefaultNamespace("loot_pool_entry_type")));
    /**
     * Only "item" is registered, so vanilla's other types, such as "tag", fail to decode.
     */
    public static final MapCodec<LootItem> ITEM = Registry.register(TYPES, "item", LootItem.CODEC);
    public static final Codec<LootPoolEntryContainer> CODEC =
            TYPES.byNameCodec().dispatch("type", LootPoolEntryContainer::codec, Function.identity());
}
