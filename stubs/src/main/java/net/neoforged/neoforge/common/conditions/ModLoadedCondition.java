// Stand-in for NeoForge 21.1 (host stub): "neoforge:mod_loaded".
package net.neoforged.neoforge.common.conditions;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import net.neoforged.fml.ModList;

public record ModLoadedCondition(String modid) implements ICondition {
    public static final MapCodec<ModLoadedCondition> CODEC = Codec.STRING.fieldOf("modid").xmap(ModLoadedCondition::new, ModLoadedCondition::modid);

    @Override
    public boolean test() {
        return ModList.get().isLoaded(modid);
    }

    @Override
    public MapCodec<ModLoadedCondition> codec() {
        return CODEC;
    }
}
