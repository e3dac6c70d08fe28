// Stand-in for Minecraft 1.21.1 (host stub): "minecraft:location_check" with a predicate on "biomes".
package net.minecraft.world.level.storage.loot.predicates;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.Vec3;

public record LocationCheck(LootItemConditions.Ids biomes) implements LootItemCondition {
    /**
     * Only "biomes" is read, and both fields are required; vanilla's "offset" and other location
     * keys are ignored.
     */
    public static final MapCodec<LocationCheck> CODEC = LootItemConditions.Ids.CODEC.fieldOf("biomes").codec()
            .fieldOf("predicate").xmap(LocationCheck::new, LocationCheck::biomes);

    @Override
    public LootItemConditionType getType() {
        return LootItemConditions.LOCATION_CHECK;
    }

    @Override
    public boolean test(LootContext context) {
        Vec3 origin = context.getParamOrNull(LootContextParams.ORIGIN);
        return origin != null && biomes.contains(context.getLevel().getBiome(BlockPos.containing(origin)), Registries.BIOME);
    }
}
