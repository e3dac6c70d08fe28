/*
 * Models a cup of coffee whose effects come from a fixed base effect plus data components on the
 * stack: bean quality, roast, milk and syrup. CoffeeEffects turns these into a list of effect
 * instances through getEffects. Both drinking and the tooltip use that one method, so a subclass
 * that overrides it changes both. Use starts drinking at once, and finishing applies the effects
 * on the server and uses up one cup.
 */
package com.cyrivio.item;

import com.cyrivio.coffee.BeanQuality;
import com.cyrivio.coffee.CoffeeEffects;
import com.cyrivio.coffee.Roast;
import com.cyrivio.coffee.Syrup;
import com.cyrivio.registry.ModDataComponents;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.advancements.CriteriaTriggers;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUtils;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.gameevent.GameEvent;

public class CupOfCoffeeItem extends Item {

    /**
     * Drinking takes 32 ticks, 1.6 seconds at 20 ticks per second.
     */
    private static final int DRINK_DURATION = 32;

    /**
     * The effect every cup of this item builds on. It is set per registered item.
     */
    private final Holder<MobEffect> baseEffect;

    public CupOfCoffeeItem(Holder<MobEffect> baseEffect, Properties properties) {
        super(properties);
        this.baseEffect = baseEffect;
    }

    // --- Component readers -----------------------------------------------------------------

    public static Roast getRoast(ItemStack coffee) {
        // A cup without a roast component counts as a medium roast.
        return coffee.getOrDefault(ModDataComponents.ROAST.get(), Roast.MEDIUM);
    }

    /**
     * Milk is a presence flag. The component's value is not read.
     */
    public static boolean hasMilk(ItemStack coffee) {
        return coffee.has(ModDataComponents.MILK.get());
    }

    /**
     * Null when the cup has no syrup, and callers must check for that.
     */
    @Nullable
    public static Syrup getSyrup(ItemStack coffee) {
        return coffee.get(ModDataComponents.SYRUP.get());
    }

    public Holder<MobEffect> getBaseEffect() {
        return baseEffect;
    }

    /**
     * The list is rebuilt on each call from the stack's current components, so it is not cached.
     */
    public List<MobEffectInstance> getEffects(ItemStack coffee) {
        return CoffeeEffects.of(baseEffect, BeanQuality.of(coffee), getRoast(coffee),
            hasMilk(coffee), getSyrup(coffee));
    }

    // --- Drinking -------------------------------------------------------------------------

    @Override
    public ItemStack finishUsingItem(ItemStack coffee, Level level, LivingEntity drinker) {
        // Advancement triggers and stats exist only for server players.
        if (drinker instanceof ServerPlayer player) {
            CriteriaTriggers.CONSUME_ITEM.trigger(player, coffee);
            player.awardStat(Stats.ITEM_USED.get(this));
        }

        // Effects are added only on the server, since the client copy is updated from it.
        if (!level.isClientSide) {
            for (MobEffectInstance effect : getEffects(coffee)) {
                drinker.addEffect(effect);
            }
        }

        // The effects were read above, before this shrinks the stack.
        coffee.consume(1, drinker);
        drinker.gameEvent(GameEvent.DRINK);
        // The same stack is returned one smaller, so no container item is given back.
        return coffee;
    }

    @Override
    public int getUseDuration(ItemStack stack, LivingEntity entity) {
        return DRINK_DURATION;
    }

    @Override
    public UseAnim getUseAnimation(ItemStack stack) {
        return UseAnim.DRINK;
    }

    @Override
    public SoundEvent getDrinkingSound() {
        return SoundEvents.GENERIC_DRINK;
    }

    @Override
    public SoundEvent getEatingSound() {
        return SoundEvents.GENERIC_DRINK;
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        // Drinking begins with no condition, for example without a hunger check.
        return ItemUtils.startUsingInstantly(level, player, hand);
    }

    // --- Display --------------------------------------------------------------------------

    @Override
    public void appendHoverText(ItemStack coffee, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        // The roast leads; milk, syrup and bean quality follow.
        tooltip.add(getRoast(coffee).displayName());

        // The cup's lines follow in a fixed order: roast, milk, syrup, bean quality, then effects.
        if (hasMilk(coffee)) {
            tooltip.add(Component.translatable("tooltip.cyrivio.coffee.milk")
                .withStyle(ChatFormatting.GRAY));
        }

        Syrup syrup = getSyrup(coffee);
        if (syrup != null) {
            tooltip.add(Component.translatable("tooltip.cyrivio.coffee.syrup", syrup.displayName())
                .withStyle(ChatFormatting.GRAY));
        }

        BeanQuality.addTooltip(coffee, tooltip);

        // The effect lines come from the same list that drinking applies.
        PotionContents.addPotionTooltip(getEffects(coffee), tooltip::add, 1.0F, context.tickRate());
    }
}
