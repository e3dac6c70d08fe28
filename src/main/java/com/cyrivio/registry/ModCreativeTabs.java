/*
 * Declares the mod's creative inventory tab through a DeferredRegister in the cyrivio namespace
 * and fills it with item stacks. The machines and the guide book are added as plain items.
 * Ingredients, cups and gods coffee are added once per variant, with the variant written onto each
 * stack as data components, so the tab lists every combination rather than bare default items. The
 * order of output.accept calls is the order in which stacks appear in the tab.
 */
package com.cyrivio.registry;

import com.cyrivio.coffee.BeanQuality;
import com.cyrivio.coffee.Roast;
import com.cyrivio.coffee.Syrup;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Unit;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Creative inventory tab, populated with every bean quality and every coffee roast/quality/milk/syrup combination.
 */
public final class ModCreativeTabs {
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "cyrivio");

    /**
     * The icon is a supplier, so ModItems.COFFEE is resolved only when the icon is needed; the
     * displayItems callback rebuilds every stack each time the tab contents are generated.
     */
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> MAIN = CREATIVE_MODE_TABS.register("main", () -> CreativeModeTab.builder()
            .title(Component.translatable("itemGroup.cyrivio"))
            .icon(() -> new ItemStack(ModItems.COFFEE.get()))
            .displayItems((params, output) -> {
                // Utility items and blocks
                output.accept(ModItems.GUIDE_BOOK.get());
                // Machines follow the guide book in the order accepted here, ahead of all
                // ingredient variants.
                output.accept(ModItems.COFFEE_ROASTER.get());
                output.accept(ModItems.COFFEE_GRINDER.get());
                output.accept(ModItems.COFFEE_MACHINE.get());
                output.accept(ModItems.GRINDER_ATTACHMENT.get());
                output.accept(ModItems.MILK_FROTHER.get());
                output.accept(ModItems.SYRUP_COMPACTOR.get());
                output.accept(ModItems.TRIPLE_AXIS_SIPHON.get());

                // Every coffee ingredient at every bean quality
                for (final ItemLike ingredient : List.of(
                        ModItems.RAW_COFFEE_BEANS, ModItems.LIGHT_ROAST_COFFEE_BEANS, ModItems.MEDIUM_ROAST_COFFEE_BEANS,
                        ModItems.DARK_ROAST_COFFEE_BEANS, ModItems.LIGHT_ROAST_COFFEE_GROUNDS, ModItems.MEDIUM_ROAST_COFFEE_GROUNDS,
                        ModItems.DARK_ROAST_COFFEE_GROUNDS, ModItems.RAINBOW_BLEND)) {
                    // Gives 8 ingredients times the number of BeanQuality values; with 3
                    // qualities, for example, that is 24 stacks.
                    for (final BeanQuality beanQuality : BeanQuality.values()) {
                        // set changes the stack in place, so each variant needs its own new stack.
                        final ItemStack stack = new ItemStack(ingredient);
                        stack.set(ModDataComponents.BEAN_QUALITY.get(), beanQuality);
                        output.accept(stack);
                    }
                }

                // Every plain cup of coffee: roast x quality x milk x one syrup (or none)
                final List<Syrup> syrups = new ArrayList<>();
                syrups.add(null); // null = plain, no syrup component
                syrups.addAll(List.of(Syrup.values()));
                // Total cup stacks are 2 cups × (syrups + 1) × 2 milk states × roasts × qualities;
                // with 2 syrups, 3 roasts and 3 qualities that is 2 × 3 × 2 × 3 × 3 = 108.
                for (final ItemLike cup : List.of(ModItems.COFFEE, ModItems.ICE_COFFEE)) {
                    for (final Syrup syrup : syrups) {
                        for (final boolean milk : new boolean[] { false, true }) {
                            for (final Roast roast : Roast.values()) {
                                // Quality is the innermost loop, so neighbouring stacks in the tab
                                // differ only by quality, then by roast, milk, syrup and finally
                                // cup type.
                                for (final BeanQuality beanQuality : BeanQuality.values()) {
                                    final ItemStack stack = new ItemStack(cup);
                                    stack.set(ModDataComponents.ROAST.get(), roast);
                                    stack.set(ModDataComponents.BEAN_QUALITY.get(), beanQuality);
                                    // Milk is a presence flag: Unit marks milk, and leaving the
                                    // component unset means no milk.
                                    if (milk)
                                        stack.set(ModDataComponents.MILK.get(), Unit.INSTANCE);
                                    // The null entry yields the syrup-free variant by skipping the
                                    // component rather than storing null in it.
                                    if (syrup != null)
                                        stack.set(ModDataComponents.SYRUP.get(), syrup);
                                    output.accept(stack);
                                }
                            }
                        }
                    }
                }

                // Gods coffee: only the bean quality varies
                for (final ItemLike godsCoffee : List.of(ModItems.GODS_COFFEE, ModItems.GODS_ICE_COFFEE)) {
                    // No roast, milk or syrup component is set here, so each gods cup appears once
                    // per bean quality.
                    for (final BeanQuality beanQuality : BeanQuality.values()) {
                        final ItemStack stack = new ItemStack(godsCoffee);
                        stack.set(ModDataComponents.BEAN_QUALITY.get(), beanQuality);
                        output.accept(stack);
                    }
                }
            })
            .build());

    private ModCreativeTabs() {
    }
}
