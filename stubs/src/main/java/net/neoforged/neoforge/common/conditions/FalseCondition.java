// Stand-in for NeoForge 21.1 (host stub): "neoforge:false".
package net.neoforged.neoforge.common.conditions;

import com.mojang.serialization.MapCodec;

public final class FalseCondition implements ICondition {
    public static final FalseCondition INSTANCE = new FalseCondition();
    public static final MapCodec<FalseCondition> CODEC = MapCodec.unit(INSTANCE);

    @Override
    public boolean test() {
        return false;
    }

    @Override
    public MapCodec<FalseCondition> codec() {
        return CODEC;
    }
}
