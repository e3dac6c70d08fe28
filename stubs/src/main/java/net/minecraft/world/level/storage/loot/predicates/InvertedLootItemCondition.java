// Stand-in for Minecraft 1.21.1 (host stub): "minecraft:inverted".
package net.minecraft.world.level.storage.loot.predicates;

import com.mojang.serialization.MapCodec;

import net.minecraft.world.level.storage.loot.LootContext;

public record InvertedLootItemCondition(LootItemCondition term) implements LootItemCondition {
    public static final MapCodec<InvertedLootItemCondition> CODEC =
            LootItemCondition.DIRECT_CODEC.fieldOf("term").xmap(InvertedLootItemCondition::new, InvertedLootItemCondition::term);

    @Override
    public LootItemConditionType getType() {
        return LootItemConditions.INVERTED;
    }

    @Override
    public boolean test(LootContext context) {
        return !term.test(context);
    }
}
