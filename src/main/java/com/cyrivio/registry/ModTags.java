/*
 * Holds the tag keys the mod reads. Each key is only an identifier created at class load, and
 * which biomes or items it covers is decided by data-pack tag files.
 */
package com.cyrivio.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.biome.Biome;

/**
 * The tags the mod reads: its own biome tags for bean quality, and the common {@code c:} item tags.
 */
public final class ModTags {
    private ModTags() {
    }

    public static final class Biomes {
        public static final TagKey<Biome> GROWS_GREAT_COFFEE = tag("grows_great_coffee");
        public static final TagKey<Biome> GROWS_GOOD_COFFEE = tag("grows_good_coffee");
        public static final TagKey<Biome> GROWS_POOR_COFFEE = tag("grows_poor_coffee");

        private Biomes() {
        }

        private static TagKey<Biome> tag(String name) {
            // Biome keys use the cyrivio namespace, so grows_good_coffee becomes
            // cyrivio:grows_good_coffee in the biome registry.
            return TagKey.create(Registries.BIOME, ResourceLocation.fromNamespaceAndPath("cyrivio", name));
        }
    }

    public static final class Items {
        public static final TagKey<Item> COFFEE_BEAN_CROPS = common("crops/coffee_bean");
        public static final TagKey<Item> COFFEE_DRINKS = common("drinks/coffee");

        private Items() {
        }

        private static TagKey<Item> common(String name) {
            // Item keys use the shared c namespace, so drinks/coffee becomes c:drinks/coffee, a
            // tag other mods' data can add to as well.
            return TagKey.create(Registries.ITEM, ResourceLocation.fromNamespaceAndPath("c", name));
        }
    }
}
