/*
 * Rewrites two keys in the world's server config file, reloads the config spec and checks that the
 * coffee machine's brewing time and a great-quality coffee's speed effect follow the new values.
 * The original text is restored and reloaded in a finally block, and the last assertion confirms
 * that the brewing time is back.
 */
package com.cyrivio;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.cyrivio.block.entity.CoffeeMachineBlockEntity;
import com.cyrivio.coffee.BeanQuality;
import com.cyrivio.registry.ModDataComponents;
import com.cyrivio.registry.ModItems;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;

import org.junit.jupiter.api.Test;

/** Values edited in the world's serverconfig/cyrivio-server.toml are the ones the machines and drinks use. */
class ServerConfigTest {
    @Test
    void valuesEditedInTheWorldsServerConfigFileAreUsed() throws Exception {
        ModLoader.start(Dist.DEDICATED_SERVER);
        Path file = Path.of(System.getProperty("cyrivio.world", "target/world"), "serverconfig", "cyrivio-server.toml");
        String original = Files.readString(file);
        // Kept so that, after the restore, the test can check that the old value is read again.
        int brewingTime = CoffeeMachineBlockEntity.brewingTime();
        try {
            // Each replaceAll matches only the key followed by digits, so a line written another
            // way stays unchanged and the assertions below fail.
            Files.writeString(file, original.replaceAll("brewingTime = \\d+", "brewingTime = 123")
                    .replaceAll("baseEffectSecondsGreat = \\d+", "baseEffectSecondsGreat = 600"));
            CyriVioConfig.SPEC.reload(); // as NeoForge's config watcher does when the file changes

            assertEquals(123, CoffeeMachineBlockEntity.brewingTime());
            ServerLevel level = new ServerLevel(MinecraftServer.current());
            ServerPlayer player = new ServerPlayer(level);
            ItemStack cup = new ItemStack(ModItems.COFFEE.get());
            cup.set(ModDataComponents.BEAN_QUALITY.get(), BeanQuality.GREAT);
            cup.finishUsingItem(level, player);
            // Durations are in ticks at 20 per second, so 600 seconds is 12000.
            assertEquals(600 * 20, player.getEffect(MobEffects.MOVEMENT_SPEED).getDuration());
        } finally {
            Files.writeString(file, original);
            CyriVioConfig.SPEC.reload();
        }
        assertEquals(brewingTime, CoffeeMachineBlockEntity.brewingTime());
    }
}
