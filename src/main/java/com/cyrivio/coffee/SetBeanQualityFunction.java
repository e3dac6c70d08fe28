/*
 * A loot function that stamps a dropped stack with the bean quality of the position where the loot
 * was rolled. Its codec holds only the common conditions, and the inherited conditional logic
 * decides whether run is reached at all. run then reads the origin parameter and asks BeanQuality
 * for the value at that block.
 */
package com.cyrivio.coffee;

import com.cyrivio.registry.ModDataComponents;
import com.cyrivio.registry.ModLootFunctions;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.functions.LootItemConditionalFunction;
import net.minecraft.world.level.storage.loot.functions.LootItemFunctionType;
import net.minecraft.world.level.storage.loot.parameters.LootContextParam;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

/// A loot function that sets a stack's [ModDataComponents#BEAN_QUALITY] based on the [BeanQuality]
/// of the biome that the beans are picked in.
public class SetBeanQualityFunction extends LootItemConditionalFunction {
    public static final MapCodec<SetBeanQualityFunction> CODEC =
            RecordCodecBuilder.mapCodec(instance -> commonFields(instance).apply(instance,
                    SetBeanQualityFunction::new));

    public SetBeanQualityFunction(List<LootItemCondition> conditions) {
        super(conditions);
    }

    @Override
    public LootItemFunctionType<SetBeanQualityFunction> getType() {
        return ModLootFunctions.SET_BEAN_QUALITY.get();
    }

    @Override
    public Set<LootContextParam<?>> getReferencedContextParams() {
        // Declaring ORIGIN lets loot table validation report tables that use this function in a
        // context where no origin is supplied.
        return Set.of(LootContextParams.ORIGIN);
    }

    @Override
    protected ItemStack run(ItemStack stack, LootContext context) {
        // The origin may be absent at runtime. In that case the stack is returned unchanged, with
        // no quality set.
        var origin = context.getParamOrNull(LootContextParams.ORIGIN);
        if (origin != null) {
            stack.set(ModDataComponents.BEAN_QUALITY.get(),
                    BeanQuality.at(context.getLevel(), BlockPos.containing(origin)));
        }
        // The same stack is changed in place and then returned.
        return stack;
    }
}
