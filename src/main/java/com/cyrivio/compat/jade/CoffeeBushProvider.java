/*
 * Adds a bean-quality line to Jade's block tooltip through one stateless enum instance, whose
 * getUid names the provider and whose appendTooltip builds the line each time.
 */
package com.cyrivio.compat.jade;

import com.cyrivio.coffee.BeanQuality;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import snownee.jade.api.BlockAccessor;
import snownee.jade.api.IBlockComponentProvider;
import snownee.jade.api.ITooltip;
import snownee.jade.api.config.IPluginConfig;

/**
 * Shows the quality of the beans a coffee bush grows at its position.
 */
public enum CoffeeBushProvider implements IBlockComponentProvider
{
    INSTANCE;

    /**
     * Key that Jade uses to identify this provider.
     */
    private static final ResourceLocation UID = ResourceLocation.fromNamespaceAndPath("cyrivio", "coffee_bush_quality");

    @Override
    public ResourceLocation getUid()
    {
        return UID;
    }

    @Override
    public void appendTooltip(ITooltip tooltip, BlockAccessor accessor, IPluginConfig config)
    {
        // Quality is looked up from the level and position on every call, never cached here.
        BeanQuality quality = BeanQuality.at(accessor.getLevel(), accessor.getPosition());
        // The quality's display name fills the translation key's argument.
        tooltip.add(Component.translatable("tooltip.cyrivio.bean_quality", quality.displayName()));
    }
}
