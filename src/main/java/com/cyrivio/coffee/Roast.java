/*
 * Defines three roast levels, each keyed by a lowercase name that is used both for its translation
 * key and for codec serialization.
 */
package com.cyrivio.coffee;

import com.mojang.serialization.Codec;

import io.netty.buffer.ByteBuf;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.util.StringRepresentable;

/// A level of coffee bean roasting.
///
/// Its effect is to change a coffee's effect when drunk.
public enum Roast implements StringRepresentable {
    LIGHT("light"),
    MEDIUM("medium"),
    DARK("dark");

    public static final Codec<Roast> CODEC = StringRepresentable.fromEnum(Roast::values);
    /**
     * Network ids are ordinals, so reordering the constants changes the wire format. An id outside
     * 0 to 2 throws from the array lookup.
     */
    public static final StreamCodec<ByteBuf, Roast> STREAM_CODEC =
            ByteBufCodecs.idMapper(id -> Roast.values()[id], Roast::ordinal);

    private final String name;

    Roast(String name) {
        this.name = name;
    }

    public Component displayName() {
        // For example, DARK gives the key roast.cyrivio.dark, shown in gray.
        return Component.translatable("roast.cyrivio." + name).withStyle(ChatFormatting.GRAY);
    }

    @Override
    public String getSerializedName() {
        return name;
    }
}
