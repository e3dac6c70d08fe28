// Stand-in for NeoForge 21.1 (host stub): a global loot modifier that applies only when its "conditions" pass.
package net.neoforged.neoforge.common.loot;

import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

public abstract class LootModifier implements IGlobalLootModifier {
    /**
     * This stub keeps the conditions as a List; NeoForge keeps a LootItemCondition array.
     */
    protected final List<LootItemCondition> conditions;

    protected LootModifier(List<LootItemCondition> conditions) {
        this.conditions = conditions;
    }

    @Override
    public final List<ItemStack> apply(List<ItemStack> generatedLoot, LootContext context) {
        return conditions.stream().allMatch(condition -> condition.test(context)) ? doApply(generatedLoot, context) : generatedLoot;
    }

    protected abstract List<ItemStack> doApply(List<ItemStack> generatedLoot, LootContext context);
}
