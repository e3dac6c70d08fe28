// Stand-in for Minecraft 1.21.1 (host stub): number providers, a plain number or dispatched by "type".
package net.minecraft.world.level.storage.loot.providers.number;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import java.util.function.Function;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class NumberProviders {
    private static final Registry<MapCodec<? extends NumberProvider>> TYPES =
            new Registry<>(ResourceKey.createRegistryKey(ResourceLocation.withDefaultNamespace("loot_number_provider_type")));
    /**
     * Only "constant" and "uniform" are registered, so vanilla's "binomial" and "score" providers
     * fail to decode here.
     */
    public static final MapCodec<ConstantValue> CONSTANT = Registry.register(TYPES, "constant", ConstantValue.CODEC);
    public static final MapCodec<UniformGenerator> UNIFORM = Registry.register(TYPES, "uniform", UniformGenerator.CODEC);
    public static final Codec<NumberProvider> CODEC = Codec.withAlternative(
            TYPES.byNameCodec().<NumberProvider>dispatch("type", NumberProvider::codec, Function.identity()),
            Codec.FLOAT.xmap(ConstantValue::exactly, ConstantValue::value));
}
