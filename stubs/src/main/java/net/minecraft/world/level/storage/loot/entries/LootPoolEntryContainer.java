// Stand-in for Minecraft 1.21.1 (host stub): an entry of a loot pool.
package net.minecraft.world.level.storage.loot.entries;

import com.mojang.serialization.MapCodec;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

public abstract class LootPoolEntryContainer {
    protected final int weight;
    protected final List<LootItemCondition> conditions;

    protected LootPoolEntryContainer(int weight, List<LootItemCondition> conditions) {
        this.weight = weight;
        this.conditions = conditions;
    }

    public int getWeight() {
        return weight;
    }

    public boolean canRun(LootContext context) {
        return conditions.stream().allMatch(condition -> condition.test(context));
    }

    public abstract MapCodec<? extends LootPoolEntryContainer> codec();

    public abstract void createItemStack(Consumer<ItemStack> output, LootContext context);
}
