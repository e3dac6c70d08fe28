/*
 * Defines four syrup types, each tying an ingredient item to the mob effect a coffee gains when
 * that syrup is added. The lowercase name is used both as the codec string and as the translation
 * key suffix. CoffeeEffects.of reads effect() when a coffee has a syrup.
 */
package com.cyrivio.coffee;

import com.mojang.serialization.Codec;

import io.netty.buffer.ByteBuf;

import javax.annotation.Nullable;

import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/// A type of syrup that can be added to coffee.
public enum Syrup implements StringRepresentable {
    PUFFERFISH("pufferfish", Items.PUFFERFISH, MobEffects.WATER_BREATHING),
    FERMENTED_SPIDER_EYE("fermented_spider_eye", Items.FERMENTED_SPIDER_EYE, MobEffects.INVISIBILITY),
    GOLDEN_CARROT("golden_carrot", Items.GOLDEN_CARROT, MobEffects.NIGHT_VISION),
    RABBIT_FOOT("rabbit_foot", Items.RABBIT_FOOT, MobEffects.JUMP);

    public static final Codec<Syrup> CODEC = StringRepresentable.fromEnum(Syrup::values);
    /**
     * Network ids are ordinals, so adding or reordering constants changes the ids. An id outside 0
     * to 3 throws from the array lookup.
     */
    public static final StreamCodec<ByteBuf, Syrup> STREAM_CODEC =
            ByteBufCodecs.idMapper(id -> Syrup.values()[id], Syrup::ordinal);

    private final String name;
    private final Item ingredient;
    private final Holder<MobEffect> effect;

    Syrup(String name, Item ingredient, Holder<MobEffect> effect) {
        this.name = name;
        this.ingredient = ingredient;
        this.effect = effect;
    }

    /// Determines what syrup an item is an ingredient of, if any. The first matching syrup type
    /// is returned.
    @Nullable
    public static Syrup of(ItemStack ingredient) {
        // Checks constants in declaration order. Each constant uses a different ingredient item,
        // so at most one can match, and a stack that matches none yields null.
        for (var syrup : Syrup.values()) {
            if (ingredient.is(syrup.ingredient)) return syrup;
        }
        return null;
    }

    public Item ingredient() {
        return ingredient;
    }

    public Holder<MobEffect> effect() {
        return effect;
    }

    public Component displayName() {
        // Unlike Roast, no style is applied here. GOLDEN_CARROT, for example, gives the key
        // syrup.cyrivio.golden_carrot.
        return Component.translatable("syrup.cyrivio." + name);
    }

    @Override
    public String getSerializedName() {
        return name;
    }
}
