// Stand-in for NeoForge 21.1 (host stub): a data-load condition, dispatched by "type" (the types are registered by ConditionalOps).
package net.neoforged.neoforge.common.conditions;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import java.util.List;
import java.util.function.Function;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface ICondition {
    /** Stand-in for NeoForgeRegistries.CONDITION_SERIALIZERS. */
    Registry<MapCodec<? extends ICondition>> SERIALIZERS =
            new Registry<>(ResourceKey.createRegistryKey(ResourceLocation.fromNamespaceAndPath("neoforge", "condition_codecs")));
    Codec<ICondition> CODEC = SERIALIZERS.byNameCodec().dispatch("type", ICondition::codec, Function.identity());
    Codec<List<ICondition>> LIST_CODEC = CODEC.listOf();

    /**
     * This stub takes no argument, unlike NeoForge, whose test receives an IContext.
     */
    boolean test();

    MapCodec<? extends ICondition> codec();
}
