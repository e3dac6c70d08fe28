package com.cyrivio.coffee;

import com.cyrivio.registry.ModDataComponents;
import com.cyrivio.registry.ModTags;
import com.mojang.serialization.Codec;

import io.netty.buffer.ByteBuf;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.biome.Biome;

/// The quality of a stack of beans.
///
/// In this mod, quality is influenced by the biome that the beans are picked in.
public enum BeanQuality implements StringRepresentable {
    POOR("poor", ChatFormatting.RED),
    DECENT("decent", ChatFormatting.WHITE),
    GOOD("good", ChatFormatting.GREEN),
    GREAT("great", ChatFormatting.GOLD);

    public static final Codec<BeanQuality> CODEC = StringRepresentable.fromEnum(BeanQuality::values);
    public static final StreamCodec<ByteBuf, BeanQuality> STREAM_CODEC =
            ByteBufCodecs.idMapper(id -> BeanQuality.values()[id], BeanQuality::ordinal);

    private final String name;
    private final ChatFormatting color;

    BeanQuality(String name, ChatFormatting color) {
        this.name = name;
        this.color = color;
    }

    /// Determines the default bean quality of a given biome. Tags are checked from best to worst
    /// quality; biomes without any of them give decent beans.
    public static BeanQuality of(Holder<Biome> biome) {
        if (biome.is(ModTags.Biomes.GROWS_GREAT_COFFEE)) return BeanQuality.GREAT;
        if (biome.is(ModTags.Biomes.GROWS_GOOD_COFFEE)) return BeanQuality.GOOD;
        if (biome.is(ModTags.Biomes.GROWS_POOR_COFFEE)) return BeanQuality.POOR;
        return BeanQuality.DECENT;
    }

    /// Reads a stack's bean quality.
    public static BeanQuality of(ItemStack beans) {
        return beans.getOrDefault(ModDataComponents.BEAN_QUALITY.get(), BeanQuality.DECENT);
    }

    /// Adds tooltip about a stack's bean quality.
    public static void addTooltip(ItemStack beans, List<Component> tooltip) {
        tooltip.add(Component.translatable("tooltip.cyrivio.bean_quality",
                        BeanQuality.of(beans).displayName())
                .withStyle(ChatFormatting.GRAY));
    }

    /// BeanQuality of beans in the given world at the given position.
    public static BeanQuality at(LevelReader level, BlockPos pos) {
        return BeanQuality.of(level.getBiome(pos));
    }

    public Component displayName() {
        return Component.translatable("bean_quality.cyrivio." + name).withStyle(color);
    }

    @Override
    public String getSerializedName() {
        return name;
    }
}
