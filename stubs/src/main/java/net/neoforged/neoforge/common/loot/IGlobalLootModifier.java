// Stand-in for NeoForge 21.1 (host stub): a global loot modifier, applied to every loot table rolled.
package net.neoforged.neoforge.common.loot;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import java.util.List;
import java.util.function.Function;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;

public interface IGlobalLootModifier {
    /** Stand-in for NeoForgeRegistries.GLOBAL_LOOT_MODIFIER_SERIALIZERS. */
    Registry<MapCodec<? extends IGlobalLootModifier>> SERIALIZERS = serializers();
    Codec<IGlobalLootModifier> DIRECT_CODEC = SERIALIZERS.byNameCodec().dispatch(IGlobalLootModifier::codec, Function.identity());

    /**
     * This stub takes and returns a plain List; NeoForge uses ObjectArrayList for both.
     */
    List<ItemStack> apply(List<ItemStack> generatedLoot, LootContext context);

    MapCodec<? extends IGlobalLootModifier> codec();

    private static Registry<MapCodec<? extends IGlobalLootModifier>> serializers() {
        Registry<MapCodec<? extends IGlobalLootModifier>> registry =
                new Registry<>(ResourceKey.createRegistryKey(ResourceLocation.fromNamespaceAndPath("neoforge", "global_loot_modifier_serializers")));
        Registry.register(registry, ResourceLocation.fromNamespaceAndPath("neoforge", "add_table"), AddTableLootModifier.CODEC);
        return registry;
    }
}
