// Stand-in for Minecraft 1.21.1 / NeoForge 21.1 (host stub): the vanilla (and NeoForge) loot condition types.
package net.minecraft.world.level.storage.loot.predicates;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.neoforged.neoforge.common.loot.LootTableIdCondition;

public class LootItemConditions {
    /**
     * Only these six condition types are registered, so others such as "random_chance" or
     * "survives_explosion" fail to decode in this stub.
     */
    public static final LootItemConditionType INVERTED = register("inverted", InvertedLootItemCondition.CODEC);
    public static final LootItemConditionType ANY_OF = register("any_of", AnyOfCondition.CODEC);
    public static final LootItemConditionType BLOCK_STATE_PROPERTY = register("block_state_property", LootItemBlockStatePropertyCondition.CODEC);
    public static final LootItemConditionType MATCH_TOOL = register("match_tool", MatchTool.CODEC);
    public static final LootItemConditionType LOCATION_CHECK = register("location_check", LocationCheck.CODEC);
    public static final LootItemConditionType LOOT_TABLE_ID = register(ResourceLocation.fromNamespaceAndPath("neoforge", "loot_table_id"), LootTableIdCondition.CODEC);

    private static LootItemConditionType register(String name, MapCodec<? extends LootItemCondition> codec) {
        return register(ResourceLocation.withDefaultNamespace(name), codec);
    }

    private static LootItemConditionType register(ResourceLocation id, MapCodec<? extends LootItemCondition> codec) {
        return Registry.register(BuiltInRegistries.LOOT_CONDITION_TYPE, id, new LootItemConditionType(codec));
    }

    /** The "items" / "biomes" of a vanilla predicate: an id, a "#tag", or a list of ids. */
    public record Ids(List<String> values) {
        public static final Codec<Ids> CODEC = Codec.withAlternative(Codec.STRING.listOf(), Codec.STRING.xmap(List::of, list -> list.get(0)))
                .xmap(Ids::new, Ids::values);

        public <T> boolean contains(Holder<T> holder, ResourceKey<? extends Registry<T>> registry) {
            // An id that names no entry never matches here, while vanilla's holder-set decoding
            // rejects it.
            return values.stream().anyMatch(id -> id.startsWith("#")
                    ? holder.is(TagKey.create(registry, ResourceLocation.parse(id.substring(1))))
                    : holder.is(ResourceLocation.parse(id)));
        }
    }
}
