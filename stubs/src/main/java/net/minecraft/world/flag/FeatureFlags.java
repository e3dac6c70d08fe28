// Stand-in for Minecraft 1.21.1 (host stub): the vanilla feature flags.
package net.minecraft.world.flag;

public class FeatureFlags {
    public static final FeatureFlagSet VANILLA_SET = FeatureFlagSet.of();
}
