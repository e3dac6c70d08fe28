/*
 * Registers the set_bean_quality loot function type so loot tables can apply
 * SetBeanQualityFunction to generated items under the id cyrivio:set_bean_quality.
 */
package com.cyrivio.registry;

import com.cyrivio.coffee.SetBeanQualityFunction;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.storage.loot.functions.LootItemFunctionType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Registers custom loot item function types.
 */
public final class ModLootFunctions {
    public static final DeferredRegister<LootItemFunctionType<?>> LOOT_FUNCTIONS =
            DeferredRegister.create(Registries.LOOT_FUNCTION_TYPE, "cyrivio");

    /**
     * The diamond lets the type parameter follow from SetBeanQualityFunction.CODEC, whose fields
     * define what a loot table entry must supply.
     */
    public static final DeferredHolder<LootItemFunctionType<?>, LootItemFunctionType<SetBeanQualityFunction>> SET_BEAN_QUALITY =
            LOOT_FUNCTIONS.register("set_bean_quality",
                    () -> new LootItemFunctionType<>(SetBeanQualityFunction.CODEC));

    private ModLootFunctions() {
    }
}
