// Stand-in for Minecraft 1.21.1 (host stub): a pool of a loot table, rolled a number of times (one usable entry each, all equally likely).
package net.minecraft.world.level.storage.loot;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.entries.LootPoolEntries;
import net.minecraft.world.level.storage.loot.entries.LootPoolEntryContainer;
import net.minecraft.world.level.storage.loot.functions.LootItemFunction;
import net.minecraft.world.level.storage.loot.functions.LootItemFunctions;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraft.world.level.storage.loot.providers.number.NumberProvider;
import net.minecraft.world.level.storage.loot.providers.number.NumberProviders;

public class LootPool {
    /**
     * The codec has no bonus_rolls field, so the pool never adds the extra rolls scaled by luck
     * that Minecraft adds.
     */
    public static final Codec<LootPool> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            LootPoolEntries.CODEC.listOf().fieldOf("entries").forGetter(pool -> pool.entries),
            LootItemCondition.DIRECT_CODEC.listOf().optionalFieldOf("conditions", List.of()).forGetter(pool -> pool.conditions),
            LootItemFunctions.ROOT_CODEC.listOf().optionalFieldOf("functions", List.of()).forGetter(pool -> pool.functions),
            NumberProviders.CODEC.fieldOf("rolls").forGetter(pool -> pool.rolls)
    ).apply(instance, LootPool::new));

    private final List<LootPoolEntryContainer> entries;
    private final List<LootItemCondition> conditions;
    private final List<LootItemFunction> functions;
    private final NumberProvider rolls;

    LootPool(List<LootPoolEntryContainer> entries, List<LootItemCondition> conditions,
             List<LootItemFunction> functions, NumberProvider rolls) {
        this.entries = entries;
        this.conditions = conditions;
        this.functions = functions;
        this.rolls = rolls;
    }

    public void addRandomItems(Consumer<ItemStack> output, LootContext context) {
        if (!conditions.stream().allMatch(condition -> condition.test(context))) {
            return;
        }
        Consumer<ItemStack> decorated = stack -> output.accept(LootItemFunctions.apply(functions, stack, context));
        for (int roll = rolls.getInt(context); roll > 0; roll--) {
            List<LootPoolEntryContainer> usable = entries.stream().filter(entry -> entry.canRun(context)).toList();
            if (!usable.isEmpty()) {
                // Minecraft weights this pick by each entry's weight and quality adjusted by luck,
                // after expanding composite entries.
                usable.get(context.getRandom().nextInt(usable.size())).createItemStack(decorated, context);
            }
        }
    }
}
