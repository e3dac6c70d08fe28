/*
 * Declares the item data components that describe coffee: bean quality, roast, syrup and a milk
 * flag. Each component gets a codec for saving stacks to disk and a stream codec for syncing them
 * to clients. Both must stay in step with the value type, since changing either breaks stacks
 * already saved or sent.
 */
package com.cyrivio.registry;

import com.cyrivio.coffee.BeanQuality;
import com.cyrivio.coffee.Roast;
import com.cyrivio.coffee.Syrup;
import com.mojang.serialization.Codec;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.util.Unit;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Custom data components carried by coffee items.
 */
public final class ModDataComponents {
    public static final DeferredRegister.DataComponents DATA_COMPONENTS =
            DeferredRegister.createDataComponents(Registries.DATA_COMPONENT_TYPE, "cyrivio");

    /**
     * Items call BEAN_QUALITY.get() while building their properties, so this type must be
     * registered before those item suppliers run.
     */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<BeanQuality>> BEAN_QUALITY =
            DATA_COMPONENTS.registerComponentType(
                    "bean_quality",
                    builder -> builder
                            .persistent(BeanQuality.CODEC)
                            .networkSynchronized(BeanQuality.STREAM_CODEC));

    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Roast>> ROAST =
            DATA_COMPONENTS.registerComponentType(
                    "roast",
                    builder -> builder
                            .persistent(Roast.CODEC)
                            .networkSynchronized(Roast.STREAM_CODEC));

    /**
     * Unit carries no data, so MILK works as a presence flag: a stack has milk only if the
     * component is set, and both codecs encode nothing.
     */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Unit>> MILK =
            DATA_COMPONENTS.registerComponentType(
                    "milk",
                    builder -> builder
                            .persistent(Codec.unit(Unit.INSTANCE))
                            .networkSynchronized(StreamCodec.unit(Unit.INSTANCE)));

    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Syrup>> SYRUP =
            DATA_COMPONENTS.registerComponentType(
                    "syrup",
                    builder -> builder
                            .persistent(Syrup.CODEC)
                            .networkSynchronized(Syrup.STREAM_CODEC));

    private ModDataComponents() {
    }
}
