// Stand-in for Minecraft 1.21.1 (host stub): registers the vanilla content once, registry by registry in order.
package net.minecraft.server;

import java.util.List;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.storage.loot.functions.LootItemFunctions;
import net.minecraft.world.level.storage.loot.predicates.LootItemConditions;

public final class Bootstrap {
    private static boolean bootstrapped;

    private Bootstrap() {
    }

    public static synchronized void bootStrap() {
        if (bootstrapped) {
            return;
        }
        bootstrapped = true;
        // Each class registers its content in its static initialiser.
        for (Class<?> type : List.of(BuiltInRegistries.class, SoundEvents.class, DataComponents.class, MobEffects.class,
                Blocks.class, Items.class, Biomes.class, EntityType.class, ParticleTypes.class, RecipeType.class,
                RecipeSerializer.class, LootItemFunctions.class, LootItemConditions.class)) {
            try {
                Class.forName(type.getName(), true, type.getClassLoader());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
