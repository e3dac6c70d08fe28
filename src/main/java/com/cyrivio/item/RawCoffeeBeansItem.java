/*
 * Raw beans that place the bush block given at construction while keeping the item's own name.
 * Their tooltip shows the bean quality stored on the stack.
 */
package com.cyrivio.item;

import com.cyrivio.coffee.BeanQuality;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemNameBlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.block.Block;

/**
 * Raw coffee beans, which place the coffee bush block.
 */
public class RawCoffeeBeansItem extends ItemNameBlockItem {

    /**
     * The bush is the block placed when these beans are used on the ground.
     */
    public RawCoffeeBeansItem(Block bush, Properties properties) {
        super(bush, properties);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        BeanQuality.addTooltip(stack, tooltip);
    }
}
