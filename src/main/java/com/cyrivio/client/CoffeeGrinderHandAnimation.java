package com.cyrivio.client;

import com.mojang.blaze3d.vertex.PoseStack;

import javax.annotation.Nullable;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

/**
 * How the coffee grinder is held while grinding: held out in front, as if cranking it,
 * and in first person turning in small circles with the crank.
 */
public class CoffeeGrinderHandAnimation implements IClientItemExtensions {
    /** Ticks the crank takes to go round once, as often as the grinding sound plays. */
    private static final float TURN_TICKS = 10.0F;

    @Nullable
    @Override
    public HumanoidModel.ArmPose getArmPose(LivingEntity entity, InteractionHand hand, ItemStack stack) {
        return grinding(entity, stack) ? HumanoidModel.ArmPose.BRUSH : null;
    }

    @Override
    public boolean applyForgeHandTransform(PoseStack poseStack, LocalPlayer player, HumanoidArm arm, ItemStack itemInHand,
                                           float partialTick, float equipProcess, float swingProcess) {
        if (!grinding(player, itemInHand)) {
            return false;
        }
        int side = arm == HumanoidArm.RIGHT ? 1 : -1;
        float turn = (player.getTicksUsingItem() + partialTick) / TURN_TICKS * 2 * (float) Math.PI;
        // Where a held item sits, moved round the crank's circle.
        poseStack.translate(side * 0.56F + Mth.cos(turn) * 0.04F, -0.52F + Mth.sin(turn) * 0.04F, -0.72F);
        return true;
    }

    private static boolean grinding(LivingEntity entity, ItemStack stack) {
        return entity.isUsingItem() && entity.getUseItem() == stack;
    }
}
