// Stand-in for Minecraft 1.21.1 (host stub): a loot function, changing a rolled stack.
package net.minecraft.world.level.storage.loot.functions;

import java.util.Set;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.parameters.LootContextParam;

public interface LootItemFunction {
    LootItemFunctionType<? extends LootItemFunction> getType();

    ItemStack apply(ItemStack stack, LootContext context);

    default Set<LootContextParam<?>> getReferencedContextParams() {
        return Set.of();
    }
}
