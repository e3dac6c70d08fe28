/*
 * Builds the lists of mob effect instances that a drunk coffee applies, with durations read from
 * CyriVioConfig either by bean quality or from fixed config keys. Both list builders, godsCoffee
 * and of, pass every effect through add, which converts seconds to ticks and drops any effect
 * whose configured duration is not positive. A config value of zero therefore turns that effect
 * off. Each call returns a new mutable list.
 */
package com.cyrivio.coffee;

import com.cyrivio.CyriVioConfig;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.Holder;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;

/// Calculates the effects of coffee.
public final class CoffeeEffects {
    /**
     * Game ticks per second; add multiplies the configured seconds by this, so 30 seconds becomes
     * 600 ticks.
     */
    private static final int TICKS_PER_SECOND = 20;

    private CoffeeEffects() {
    }

    /// Number of seconds that a gods coffee's effects last.
    public static int godsCoffeeSeconds(BeanQuality quality) {
        return CyriVioConfig.get(switch (quality) {
            case POOR -> CyriVioConfig.GODS_COFFEE_SECONDS_POOR;
            case DECENT -> CyriVioConfig.GODS_COFFEE_SECONDS_DECENT;
            case GOOD -> CyriVioConfig.GODS_COFFEE_SECONDS_GOOD;
            case GREAT -> CyriVioConfig.GODS_COFFEE_SECONDS_GREAT;
        });
    }

    /// Effects from drinking a gods coffee.
    public static List<MobEffectInstance> godsCoffee(Holder<MobEffect> base, int baseAmplifier, BeanQuality quality) {
        // One duration, chosen by quality, is shared by the base effect and all five extra
        // effects.
        int seconds = CoffeeEffects.godsCoffeeSeconds(quality);
        var effects = new ArrayList<MobEffectInstance>();
        add(effects, base, seconds, baseAmplifier);
        // The extras always use amplifier 0 and are added after the base. If base is one of these
        // effects, the list holds two instances of it.
        for (var effect : List.of(MobEffects.REGENERATION, MobEffects.NIGHT_VISION, MobEffects.DAMAGE_RESISTANCE,
                MobEffects.DAMAGE_BOOST, MobEffects.DIG_SPEED)) {
            add(effects, effect, seconds, 0);
        }
        return effects;
    }

    /// Number of seconds that a regular coffee's base effect lasts.
    public static int baseEffectSeconds(BeanQuality quality) {
        return CyriVioConfig.get(switch (quality) {
            case POOR -> CyriVioConfig.BASE_EFFECT_SECONDS_POOR;
            case DECENT -> CyriVioConfig.BASE_EFFECT_SECONDS_DECENT;
            case GOOD -> CyriVioConfig.BASE_EFFECT_SECONDS_GOOD;
            case GREAT -> CyriVioConfig.BASE_EFFECT_SECONDS_GREAT;
        });
    }

    /// Effect from a roast level.
    public static Holder<MobEffect> roastEffect(Roast roast) {
        return switch (roast) {
            case LIGHT -> MobEffects.SLOW_FALLING;
            case MEDIUM -> MobEffects.DIG_SPEED;
            case DARK -> MobEffects.DAMAGE_BOOST;
        };
    }

    /// Effects from drinking a coffee.
    public static List<MobEffectInstance> of(Holder<MobEffect> base, BeanQuality quality, Roast roast, boolean milk,
                                             @Nullable Syrup syrup) {
        var effects = new ArrayList<MobEffectInstance>();
        add(effects, base, baseEffectSeconds(quality), 0);
        // The roast effect's duration is a single config value that does not depend on quality or
        // on which roast is used.
        add(effects, roastEffect(roast), CyriVioConfig.get(CyriVioConfig.ROAST_EFFECT_SECONDS), 0);
        if (milk) {
            add(effects, MobEffects.REGENERATION,
                    CyriVioConfig.get(CyriVioConfig.MILK_REGENERATION_SECONDS), 0);
        }
        if (syrup != null) {
            add(effects, syrup.effect(), CyriVioConfig.get(CyriVioConfig.SYRUP_EFFECT_SECONDS), 0);
        }
        return effects;
    }

    /**
     * Skipping non-positive seconds means a zero or negative config duration leaves the effect out
     * entirely, rather than adding an instance with no time.
     */
    private static void add(List<MobEffectInstance> effects, Holder<MobEffect> effect, int seconds, int amplifier) {
        if (seconds > 0) effects.add(new MobEffectInstance(effect, seconds * TICKS_PER_SECOND, amplifier));
    }
}
