// Stand-in for Minecraft 1.21.1 (host stub): a number rolled for a loot table.
package net.minecraft.world.level.storage.loot.providers.number;

import com.mojang.serialization.MapCodec;

import net.minecraft.world.level.storage.loot.LootContext;

public interface NumberProvider {
    float getFloat(LootContext context);

    /**
     * Floors, unlike Minecraft, which rounds: 2.6 gives 2 here, 3 there.
     */
    default int getInt(LootContext context) {
        return (int) Math.floor(getFloat(context));
    }

    MapCodec<? extends NumberProvider> codec();
}
