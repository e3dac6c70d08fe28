/*
 * A coffee cup whose effects come from CoffeeEffects.godsCoffee, using a fixed base amplifier and
 * the bean quality only. Any roast, milk or syrup component on the stack has no effect. Drinking
 * in the parent class calls getEffects, so this override changes both what drinking applies and
 * what the tooltip lists.
 */
package com.cyrivio.item;

import com.cyrivio.coffee.BeanQuality;
import com.cyrivio.coffee.CoffeeEffects;

import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.alchemy.PotionContents;

public class GodsCoffeeItem extends CupOfCoffeeItem {

    /**
     * Set per registered item and passed to godsCoffee on each getEffects call.
     */
    private final int baseAmplifier;

    public GodsCoffeeItem(Holder<MobEffect> baseEffect, int baseAmplifier, Properties properties) {
        super(baseEffect, properties);
        this.baseAmplifier = baseAmplifier;
    }

    @Override
    public List<MobEffectInstance> getEffects(ItemStack coffee) {
        return CoffeeEffects.godsCoffee(getBaseEffect(), baseAmplifier, BeanQuality.of(coffee));
    }

    @Override
    public void appendHoverText(ItemStack coffee, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        // No roast, milk or syrup lines here: only bean quality and effects.
        BeanQuality.addTooltip(coffee, tooltip);
        PotionContents.addPotionTooltip(getEffects(coffee), tooltip::add, 1.0F, context.tickRate());
    }
}
