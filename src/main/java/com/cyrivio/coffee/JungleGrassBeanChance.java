/*
 * A loot condition that passes with a probability read from config each time it is tested. It has
 * no fields, so one shared instance and a unit codec that reads and writes nothing serve every
 * use.
 */
package com.cyrivio.coffee;

import com.cyrivio.CyriVioConfig;
import com.cyrivio.registry.ModLootConditions;
import com.mojang.serialization.MapCodec;

import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraft.world.level.storage.loot.predicates.LootItemConditionType;

/// A loot condition that runs the chances for coffee beans from grass in jungles based on the
/// configurable probability.
public final class JungleGrassBeanChance implements LootItemCondition {
    public static final JungleGrassBeanChance INSTANCE = new JungleGrassBeanChance();
    public static final MapCodec<JungleGrassBeanChance> CODEC = MapCodec.unit(INSTANCE);

    private JungleGrassBeanChance() {
    }

    @Override
    public LootItemConditionType getType() {
        return ModLootConditions.JUNGLE_GRASS_BEAN_CHANCE.get();
    }

    @Override
    public boolean test(LootContext context) {
        // nextFloat returns a value in [0, 1), so a chance of 0 never passes and a chance of 1
        // always passes. With 0.25, a draw of 0.1 passes and a draw of 0.3 fails.
        return context.getRandom().nextFloat() < CyriVioConfig.get(CyriVioConfig.JUNGLE_GRASS_BEAN_CHANCE);
    }
}
