// Stand-in for Minecraft 1.21.1 (host stub): the vanilla effects the mod names, registered on class load.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class MobEffects {
    public static final Holder<MobEffect> MOVEMENT_SPEED = register("speed", 3402751);
    public static final Holder<MobEffect> DIG_SPEED = register("haste", 14270531);
    public static final Holder<MobEffect> DAMAGE_BOOST = register("strength", 16762624);
    public static final Holder<MobEffect> JUMP = register("jump_boost", 16646020);
    public static final Holder<MobEffect> REGENERATION = register("regeneration", 13458603);
    public static final Holder<MobEffect> DAMAGE_RESISTANCE = register("resistance", 9520880);
    public static final Holder<MobEffect> FIRE_RESISTANCE = register("fire_resistance", 16750848);
    public static final Holder<MobEffect> WATER_BREATHING = register("water_breathing", 10017472);
    public static final Holder<MobEffect> INVISIBILITY = register("invisibility", 16185078);
    public static final Holder<MobEffect> NIGHT_VISION = register("night_vision", 12779366);
    public static final Holder<MobEffect> SLOW_FALLING = register("slow_falling", 15978425);

    private static Holder<MobEffect> register(String name, int color) {
        // Each effect here is a bare MobEffect with no attribute modifiers, unlike Minecraft,
        // where speed, haste and strength change attributes.
        return BuiltInRegistries.MOB_EFFECT.register(ResourceKey.create(Registries.MOB_EFFECT,
                ResourceLocation.withDefaultNamespace(name)), new MobEffect(MobEffectCategory.BENEFICIAL, color));
    }
}
