// Stand-in for NeoForge 21.1 (host stub): "neoforge:true".
package net.neoforged.neoforge.common.conditions;

import com.mojang.serialization.MapCodec;

public final class TrueCondition implements ICondition {
    public static final TrueCondition INSTANCE = new TrueCondition();
    public static final MapCodec<TrueCondition> CODEC = MapCodec.unit(INSTANCE);

    @Override
    public boolean test() {
        return true;
    }

    @Override
    public MapCodec<TrueCondition> codec() {
        return CODEC;
    }
}
