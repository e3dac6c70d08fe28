// Stand-in for NeoForge 21.1 (host stub): "neoforge:add_table", adding the rolled items of another loot table.
package net.neoforged.neoforge.common.loot;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

public class AddTableLootModifier extends LootModifier {
    public static final MapCodec<AddTableLootModifier> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            LootItemCondition.DIRECT_CODEC.listOf().fieldOf("conditions").forGetter(modifier -> modifier.conditions),
            ResourceLocation.CODEC.fieldOf("table").forGetter(modifier -> modifier.table.location())
    ).apply(instance, AddTableLootModifier::new));

    private final ResourceKey<LootTable> table;

    public AddTableLootModifier(List<LootItemCondition> conditions, ResourceLocation table) {
        super(conditions);
        this.table = ResourceKey.create(Registries.LOOT_TABLE, table);
    }

    @Override
    protected List<ItemStack> doApply(List<ItemStack> generatedLoot, LootContext context) {
        // Rolled stacks are added as they come, with no LootTable.createStackSplitter, so a stack
        // above its item's maximum size is not split as NeoForge does.
        context.getLevel().getServer().reloadableRegistries().getLootTable(table).getRandomItemsRaw(context, generatedLoot::add);
        return generatedLoot;
    }

    @Override
    public MapCodec<AddTableLootModifier> codec() {
        return CODEC;
    }
}
