// Stand-in for Minecraft 1.21.1 (host stub): whether an effect helps or harms.
package net.minecraft.world.effect;

import net.minecraft.ChatFormatting;

/**
 * Only BENEFICIAL exists here; the game also has HARMFUL and NEUTRAL.
 */
public enum MobEffectCategory {
    BENEFICIAL(ChatFormatting.BLUE);

    private final ChatFormatting tooltipFormatting;

    MobEffectCategory(ChatFormatting tooltipFormatting) {
        this.tooltipFormatting = tooltipFormatting;
    }

    public ChatFormatting getTooltipFormatting() {
        return tooltipFormatting;
    }
}
