// Stand-in for Minecraft 1.21.1 / NeoForge 21.1 (host stub): a loot table; rolling it also applies the global loot modifiers.
package net.minecraft.world.level.storage.loot;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.functions.LootItemFunction;
import net.minecraft.world.level.storage.loot.functions.LootItemFunctions;
import net.neoforged.neoforge.common.loot.IGlobalLootModifier;

public class LootTable {
    public static final LootTable EMPTY = new LootTable(List.of(), List.of());
    public static final Codec<LootTable> DIRECT_CODEC = RecordCodecBuilder.create(instance -> instance.group(
            LootPool.CODEC.listOf().optionalFieldOf("pools", List.of()).forGetter(table -> table.pools),
            LootItemFunctions.ROOT_CODEC.listOf().optionalFieldOf("functions", List.of()).forGetter(table -> table.functions)
    ).apply(instance, LootTable::new));

    private final List<LootPool> pools;
    private final List<LootItemFunction> functions;
    private ResourceLocation lootTableId;

    LootTable(List<LootPool> pools, List<LootItemFunction> functions) {
        this.pools = pools;
        this.functions = functions;
    }

    public void setLootTableId(ResourceLocation id) {
        lootTableId = id;
    }

    /** Rolls the table without the global loot modifiers. */
    public void getRandomItemsRaw(LootContext context, Consumer<ItemStack> output) {
        // Vanilla first marks this table as visited in the context and rolls nothing if it already
        // was, but this stub has no such guard against a table that reaches itself.
        Consumer<ItemStack> decorated = stack -> output.accept(LootItemFunctions.apply(functions, stack, context));
        for (LootPool pool : pools) {
            pool.addRandomItems(decorated, context);
        }
    }

    public List<ItemStack> getRandomItems(LootParams params) {
        LootContext context = new LootContext(params, params.getLevel().getRandom());
        List<ItemStack> items = new ArrayList<>();
        getRandomItemsRaw(context, items::add);
        context.setQueriedLootTableId(lootTableId);
        MinecraftServer server = params.getLevel().getServer();
        if (server != null) {
            for (IGlobalLootModifier modifier : server.getLootModifiers()) {
                items = modifier.apply(items, context);
            }
        }
        items.removeIf(ItemStack::isEmpty);
        return items;
    }
}
