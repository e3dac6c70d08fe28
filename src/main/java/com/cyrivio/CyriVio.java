/*
 * Entry point of the mod, built by the loader with the mod's event bus and container. Each
 * deferred register for blocks, items, block entities, menus, data components, loot functions and
 * conditions, creative tabs, sounds and recipe types and serializers is handed to that bus. The
 * constructor also adds a listener that registers capabilities and registers the server config
 * spec, then maps two retired ids onto their replacements.
 */
package com.cyrivio;

import com.cyrivio.registry.ModBlockEntities;
import com.cyrivio.registry.ModBlocks;
import com.cyrivio.registry.ModCapabilities;
import com.cyrivio.registry.ModCreativeTabs;
import com.cyrivio.registry.ModDataComponents;
import com.cyrivio.registry.ModItems;
import com.cyrivio.registry.ModLootConditions;
import com.cyrivio.registry.ModLootFunctions;
import com.cyrivio.registry.ModMenus;
import com.cyrivio.registry.ModRecipes;
import com.cyrivio.registry.ModSounds;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;

@Mod(CyriVio.MODID)
public class CyriVio {
    public static final String MODID = "cyrivio";

    public CyriVio(IEventBus modEventBus, ModContainer modContainer) {
        ModBlocks.BLOCKS.register(modEventBus);
        ModItems.ITEMS.register(modEventBus);
        ModBlockEntities.BLOCK_ENTITY_TYPES.register(modEventBus);
        ModMenus.MENUS.register(modEventBus);
        ModDataComponents.DATA_COMPONENTS.register(modEventBus);
        ModLootFunctions.LOOT_FUNCTIONS.register(modEventBus);
        ModLootConditions.LOOT_CONDITIONS.register(modEventBus);
        ModCreativeTabs.CREATIVE_MODE_TABS.register(modEventBus);
        ModSounds.SOUND_EVENTS.register(modEventBus);
        ModRecipes.RECIPE_TYPES.register(modEventBus);
        ModRecipes.RECIPE_SERIALIZERS.register(modEventBus);
        modEventBus.addListener(ModCapabilities::register);
        modContainer.registerConfig(ModConfig.Type.SERVER, CyriVioConfig.SPEC);

        // Old ids point at the entries that replaced them, so anything still referencing them resolves.
        ModItems.ITEMS.addAlias(id("coffee_beans"), id("raw_coffee_beans"));
        ModBlocks.BLOCKS.addAlias(id("coffee_plant"), id("coffee_bush"));
    }

    /**
     * Builds an id in this mod's namespace, e.g. id("coffee_bush") gives cyrivio:coffee_bush.
     */
    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath(MODID, path);
    }
}
