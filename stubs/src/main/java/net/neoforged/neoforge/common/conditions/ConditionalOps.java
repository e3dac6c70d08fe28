// Stand-in for NeoForge 21.1 (host stub): reading values that may carry "neoforge:conditions".
package net.neoforged.neoforge.common.conditions;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.util.Optional;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;

public class ConditionalOps {
    public static final String DEFAULT_CONDITIONS_KEY = "neoforge:conditions";

    static {
        // The neoforge:false condition is registered when this class loads, and it is the only one
        // registered here; NeoForge registers its built-in conditions while NeoForge itself loads.
        Registry.register(ICondition.SERIALIZERS, ResourceLocation.fromNamespaceAndPath("neoforge", "false"), FalseCondition.CODEC);
    }

    /** Reads with the codec, or reads empty when any of the value's conditions is false. */
    public static <T> Codec<Optional<T>> createConditionalCodec(Codec<T> ownerCodec) {
        return new Codec<>() {
            @Override
            public <O> DataResult<Pair<Optional<T>, O>> decode(DynamicOps<O> ops, O input) {
                Optional<O> conditions = ops.get(input, DEFAULT_CONDITIONS_KEY).result();
                DataResult<Boolean> passes = conditions.isEmpty() ? DataResult.success(true)
                        : ICondition.LIST_CODEC.parse(ops, conditions.get()).map(list -> list.stream().allMatch(ICondition::test));
                return passes.flatMap(pass -> pass
                        ? ownerCodec.decode(ops, input).map(pair -> Pair.of(Optional.of(pair.getFirst()), pair.getSecond()))
                        : DataResult.success(Pair.of(Optional.<T>empty(), input)));
            }

            @Override
            public <O> DataResult<O> encode(Optional<T> input, DynamicOps<O> ops, O prefix) {
                return input.isPresent() ? ownerCodec.encode(input.get(), ops, prefix) : DataResult.success(prefix);
            }
        };
    }
}
