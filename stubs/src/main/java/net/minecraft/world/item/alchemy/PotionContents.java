// Stand-in for Minecraft 1.21.1 (host stub): potion contents; only the effect tooltip lines are used.
package net.minecraft.world.item.alchemy;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.effect.MobEffectInstance;

public final class PotionContents {
    private PotionContents() {
    }

    /**
     * Only effect lines are added here. Vanilla also adds the attribute-modifier lines, and shows
     * text for an infinite duration (-1), which this stub skips because -1 is not over 20.
     */
    public static void addPotionTooltip(Iterable<MobEffectInstance> effects, Consumer<Component> tooltipAdder,
                                        float durationFactor, float ticksPerSecond) {
        boolean none = true;
        for (MobEffectInstance effect : effects) {
            none = false;
            MutableComponent line = Component.translatable(effect.getDescriptionId());
            if (effect.getAmplifier() > 0) {
                line = Component.translatable("potion.withAmplifier", line,
                        Component.translatable("potion.potency." + effect.getAmplifier()));
            }
            if (effect.getDuration() > 20) {
                int seconds = (int) Math.floor(effect.getDuration() * durationFactor / ticksPerSecond);
                line = Component.translatable("potion.withDuration", line,
                        String.format("%d:%02d", seconds / 60, seconds % 60));
            }
            tooltipAdder.accept(line.withStyle(effect.getEffect().value().getCategory().getTooltipFormatting()));
        }
        if (none) {
            tooltipAdder.accept(Component.translatable("effect.none").withStyle(ChatFormatting.GRAY));
        }
    }
}
