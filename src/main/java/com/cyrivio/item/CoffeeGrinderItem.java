/*
 * Lets a player grind the beans in the offhand into grounds by holding use with this item in the
 * main hand. A grinding recipe matched against the offhand stack drives everything: use starts
 * only when it yields grounds, and each use tick re-runs it, stopping the use once it no longer
 * matches. While use continues, sound and client-side bean particles repeat every 10 ticks. On the
 * server, every grindTime() ticks one bean becomes one grounds stack and the grinder loses one
 * durability.
 */
package com.cyrivio.item;

import com.cyrivio.CyriVioConfig;
import com.cyrivio.recipe.CoffeeRecipes;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ItemParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Held in the main hand, grinds the beans held in the offhand for as long as it is used.
 */
public class CoffeeGrinderItem extends Item {

    /** Ticks per completed grind — 20 ticks (1 second). */
    public static final int GRIND_TIME = 20;

    /** Effectively "until the player lets go". */
    private static final int USE_DURATION = 72000;

    /** The configurable per-grind time in ticks. */
    public static int grindTime() {
        return CyriVioConfig.get(CyriVioConfig.HAND_GRINDING_TIME);
    }

    public CoffeeGrinderItem(Properties properties) {
        super(properties);
    }

    /** The grounds made from the given beans, or empty if no grinding recipe matches them. */
    public static ItemStack grind(Level level, ItemStack beans) {
        // The recipe's output is built from the given beans, so the beans stack shapes the grounds
        // that come out.
        return CoffeeRecipes.grinding(level, beans)
            .map(recipe -> recipe.make(beans))
            .orElse(ItemStack.EMPTY);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack grinder = player.getItemInHand(hand);
        // The offhand holds the beans, so a grinder used from the offhand passes and does nothing.
        if (hand != InteractionHand.MAIN_HAND) {
            return InteractionResultHolder.pass(grinder);
        }
        // The recipe is checked before use starts, so an unmatched offhand gives a fail result and
        // no use animation.
        if (grind(level, player.getOffhandItem()).isEmpty()) {
            // The action-bar message is sent only from the server side, so it shows once.
            if (!level.isClientSide) {
                player.displayClientMessage(
                    Component.translatable("message.cyrivio.coffee_grinder.no_beans"), true);
            }
            return InteractionResultHolder.fail(grinder);
        }
        player.startUsingItem(hand);
        return InteractionResultHolder.consume(grinder);
    }

    @Override
    public void onUseTick(Level level, LivingEntity user, ItemStack grinder, int remainingUseDuration) {
        if (!(user instanceof Player player)) {
            return;
        }
        ItemStack beans = player.getOffhandItem();
        // The match is re-run on each tick, because the offhand can run out or be swapped during
        // use.
        ItemStack grounds = grind(level, beans);
        if (grounds.isEmpty()) {
            // This ends the use as soon as no recipe matches, so no grind step runs on empty or
            // wrong beans.
            player.releaseUsingItem();
            return;
        }

        // Elapsed ticks since use began. For example, remaining 71990 gives 72000 - 71990 = 10.
        int ticks = getUseDuration(grinder, user) - remainingUseDuration;
        // A steady hand-crank grind sound every half-second, on both sides
        if (ticks % 10 == 5) {
            // Passing the player makes the server play the sound for the others nearby, while the
            // client plays it for the user. The pitch is 1.4 to 1.6.
            level.playSound(player, player.getX(), player.getY(), player.getZ(),
                SoundEvents.GRINDSTONE_USE, SoundSource.PLAYERS, 0.3F, 1.4F + level.random.nextFloat() * 0.2F);
            if (level.isClientSide) {
                spawnBeanBits(level, player, beans);
            }
        }

        // The ticks > 0 guard keeps a grind off the first tick. With a grind time of 40, grinds
        // happen at ticks 40, 80, 120. The time is read on each tick, so a config change applies
        // during a use.
        if (ticks > 0 && ticks % grindTime() == 0 && !level.isClientSide) {
            beans.consume(1, player);
            // Inventory.add inserts what fits, and anything left over is dropped at the player.
            if (!player.getInventory().add(grounds)) {
                player.drop(grounds, false);
            }
            // Each grind costs one durability. The grinder can break mid-use, which ends grinding.
            grinder.hurtAndBreak(1, player, EquipmentSlot.MAINHAND);
        }
    }

    /** A few item particles of the offhand beans in front of the player. */
    private static void spawnBeanBits(Level level, Player player, ItemStack beans) {
        // Look cross up gives a horizontal vector to the right of the view. Facing south (0,0,1)
        // it gives (-1,0,0), and the sign flips it for a left-handed player.
        var look = player.getViewVector(1.0F);
        // Out to the side of the player's main arm
        var side = look.cross(new Vec3(0, 1, 0)).normalize()
            .scale(player.getMainArm() == HumanoidArm.RIGHT ? 0.3 : -0.3);
        // The point lies 0.6 ahead of the eyes, 0.3 to the side and 0.35 below.
        var at = player.getEyePosition().add(look.scale(0.6)).add(side).add(0, -0.35, 0);
        for (int i = 0; i < 3; i++) {
            // Each particle drifts up at 0.05 with a random sideways speed between -0.04 and 0.04.
            level.addParticle(new ItemParticleOption(ParticleTypes.ITEM, beans), at.x, at.y, at.z,
                (level.random.nextDouble() - 0.5) * 0.08, 0.05, (level.random.nextDouble() - 0.5) * 0.08);
        }
    }

    @Override
    public int getUseDuration(ItemStack stack, LivingEntity entity) {
        // The long duration keeps onUseTick running until the player releases or the beans stop
        // matching.
        return USE_DURATION;
    }

    @Override
    public UseAnim getUseAnimation(ItemStack stack) {
        return UseAnim.BRUSH;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.translatable("tooltip.cyrivio.coffee_grinder").withStyle(ChatFormatting.GRAY));
    }
}
