// Stand-in for Minecraft 1.21.1 (host stub): an entry of a loot pool.
package net.minecraft.world.level.storage.loot.entries;

import com.mojang.serialization.MapCodec;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

public abstract class LootPoolEntryContainer {
    protected final List<LootItemCondition> conditions;

    protected LootPoolEntryContainer(List<LootItemCondition> conditions) {
        this.conditions = conditions;
    }

    public boolean canRun(LootContext context) {
        return conditions.stream().allMatch(condition -> condition.test(context));
    }

    public abstract MapCodec<? extends LootPoolEntryContainer> codec();

    /**
     * Minecraft entries expand into weighted choices; here entries pass stacks straight to output.
     */
    public abstract void createItemStack(Consumer<ItemStack> output, LootContext context);
}
