/*
 * Registers one loot condition type, whose codec lets loot tables refer to JungleGrassBeanChance
 * by the id cyrivio:jungle_grass_bean_chance.
 */
package com.cyrivio.registry;

import com.cyrivio.coffee.JungleGrassBeanChance;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.storage.loot.predicates.LootItemConditionType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Registers custom loot item condition types.
 */
public final class ModLootConditions {
    public static final DeferredRegister<LootItemConditionType> LOOT_CONDITIONS =
            DeferredRegister.create(Registries.LOOT_CONDITION_TYPE, "cyrivio");

    /**
     * The codec both reads and writes the condition's fields, so its shape defines what loot table
     * entries must contain.
     */
    public static final DeferredHolder<LootItemConditionType, LootItemConditionType> JUNGLE_GRASS_BEAN_CHANCE =
            LOOT_CONDITIONS.register("jungle_grass_bean_chance",
                    () -> new LootItemConditionType(JungleGrassBeanChance.CODEC));

    private ModLootConditions() {
    }
}
