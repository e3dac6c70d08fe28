// Stand-in for Minecraft 1.21.1 (host stub): "minecraft:uniform", a number between min and max (both included for ints).
package net.minecraft.world.level.storage.loot.providers.number;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.world.level.storage.loot.LootContext;

public record UniformGenerator(float min, float max) implements NumberProvider {
    /**
     * Min and max are plain floats here, while vanilla takes any number provider, so nested
     * providers fail to decode.
     */
    public static final MapCodec<UniformGenerator> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            Codec.FLOAT.fieldOf("min").forGetter(UniformGenerator::min),
            Codec.FLOAT.fieldOf("max").forGetter(UniformGenerator::max)
    ).apply(instance, UniformGenerator::new));

    @Override
    public float getFloat(LootContext context) {
        return min + context.getRandom().nextFloat() * (max - min);
    }

    @Override
    public int getInt(LootContext context) {
        int low = (int) Math.floor(min);
        int high = (int) Math.floor(max);
        return low >= high ? low : low + context.getRandom().nextInt(high - low + 1);
    }

    @Override
    public MapCodec<UniformGenerator> codec() {
        return CODEC;
    }
}
