// Stand-in for Minecraft 1.21.1 (host stub): "minecraft:match_tool" with a predicate on "items".
package net.minecraft.world.level.storage.loot.predicates;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;

public record MatchTool(LootItemConditions.Ids items) implements LootItemCondition {
    /**
     * Only "items" is read, and "predicate" is required; other vanilla keys such as "count" are
     * ignored.
     */
    public static final MapCodec<MatchTool> CODEC = LootItemConditions.Ids.CODEC.fieldOf("items").codec()
            .fieldOf("predicate").xmap(MatchTool::new, MatchTool::items);

    @Override
    public LootItemConditionType getType() {
        return LootItemConditions.MATCH_TOOL;
    }

    @Override
    public boolean test(LootContext context) {
        ItemStack tool = context.getParamOrNull(LootContextParams.TOOL);
        return tool != null && items.contains(BuiltInRegistries.ITEM.wrapAsHolder(tool.getItem()), Registries.ITEM);
    }
}
