// Stand-in for Minecraft 1.21.1 / NeoForge 21.1 (host stub): what a loot roll knows (params, random, queried table).
package net.minecraft.world.level.storage.loot;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.storage.loot.parameters.LootContextParam;

public class LootContext {
    private static final ResourceLocation UNKNOWN_LOOT_TABLE = ResourceLocation.fromNamespaceAndPath("neoforge", "unknown_loot_table");
    private final LootParams params;
    private final RandomSource random;
    private ResourceLocation queriedLootTableId;

    /**
     * Minecraft's constructor is package-private and also takes a loot data resolver; this one
     * needs only the params and random.
     */
    public LootContext(LootParams params, RandomSource random) {
        this.params = params;
        this.random = random;
    }

    public RandomSource getRandom() {
        return random;
    }

    public ServerLevel getLevel() {
        return params.getLevel();
    }

    public boolean hasParam(LootContextParam<?> param) {
        return params.hasParam(param);
    }

    @Nullable
    public <T> T getParamOrNull(LootContextParam<T> param) {
        return params.getParamOrNull(param);
    }

    public void setQueriedLootTableId(@Nullable ResourceLocation id) {
        queriedLootTableId = id;
    }

    public ResourceLocation getQueriedLootTableId() {
        return queriedLootTableId == null ? UNKNOWN_LOOT_TABLE : queriedLootTableId;
    }
}
