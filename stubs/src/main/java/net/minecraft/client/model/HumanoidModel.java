// Stand-in for Minecraft 1.21.1 (host stub): only the arm poses.
package net.minecraft.client.model;

import net.minecraft.world.entity.LivingEntity;

public class HumanoidModel<T extends LivingEntity> {
    public enum ArmPose {
        /**
         * Only BRUSH here; the ArmPose enum in Minecraft has many more poses.
         */
        BRUSH
    }
}
