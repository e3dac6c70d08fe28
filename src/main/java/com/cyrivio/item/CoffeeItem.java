package com.cyrivio.item;

import com.cyrivio.coffee.BeanQuality;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

/**
 * Roasted beans, grounds and the rainbow blend: coffee that isn't a drink yet, showing its bean quality.
 */
public class CoffeeItem extends Item {

    public CoffeeItem(Properties properties) {
        super(properties);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        BeanQuality.addTooltip(stack, tooltip);
    }
}
