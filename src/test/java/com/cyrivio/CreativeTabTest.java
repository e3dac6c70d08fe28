/*
 * Checks, on a started dedicated server, that the mod's main creative tab lists exactly the
 * expected number of stacks with no two alike. It also checks that the tab covers every item and
 * block registered under the mod's namespace, and that two further ids resolve to the bean item
 * and bush block.
 */
package com.cyrivio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cyrivio.coffee.BeanQuality;
import com.cyrivio.coffee.Roast;
import com.cyrivio.coffee.Syrup;
import com.cyrivio.registry.ModBlocks;
import com.cyrivio.registry.ModItems;

import java.util.List;

import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;

import org.junit.jupiter.api.Test;

/** The mod's creative tab lists every variant once; the old ids still resolve. */
class CreativeTabTest {
    @Test
    void theTabListsEveryVariantAndTheOldIdsResolve() {
        ModLoader.start(Dist.DEDICATED_SERVER);
        CreativeModeTab tab = BuiltInRegistries.CREATIVE_MODE_TAB.get(id("main"));
        // The tab's display list is only filled by buildContents, so it must run before
        // getDisplayItems; the parameters use the vanilla feature set and no operator permission.
        tab.buildContents(new CreativeModeTab.ItemDisplayParameters(FeatureFlags.VANILLA_SET, false, RegistryAccess.BUILTIN));
        List<ItemStack> shown = List.copyOf(tab.getDisplayItems());

        int qualities = BeanQuality.values().length;
        int utilities = 8;
        int ingredients = 8 * qualities; // raw, 3 roasted beans, 3 grounds, rainbow blend
        int cups = 2 * Roast.values().length * qualities * 2 * (Syrup.values().length + 1); // (ice) coffee, milk or not, a syrup or none
        int gods = 2 * qualities;
        // The expected size is built from the enum lengths, so adding a quality, roast or syrup
        // moves it without editing the test, while the fixed 8s must be changed by hand.
        assertEquals(utilities + ingredients + cups + gods, shown.size());
        for (int i = 0; i < shown.size(); i++) {
            // Each pair is compared once, by item and components, so two stacks of one item that
            // differ only in quality count as distinct.
            for (int j = i + 1; j < shown.size(); j++) {
                assertFalse(ItemStack.isSameItemSameComponents(shown.get(i), shown.get(j)), "listed twice: " + shown.get(i));
            }
        }
        BuiltInRegistries.ITEM.stream().filter(item -> BuiltInRegistries.ITEM.getKey(item).getNamespace().equals(CyriVio.MODID))
                .forEach(item -> assertTrue(shown.stream().anyMatch(stack -> stack.is(item)), "missing " + item));
        BuiltInRegistries.BLOCK.stream().filter(block -> BuiltInRegistries.BLOCK.getKey(block).getNamespace().equals(CyriVio.MODID))
                .forEach(block -> assertTrue(shown.stream().anyMatch(stack -> stack.getItem() instanceof BlockItem item
                        && item.getBlock() == block), "missing " + block));

        // assertSame needs the ids coffee_beans and coffee_plant to give the very instances
        // registered as RAW_COFFEE_BEANS and COFFEE_BUSH, not just equal ones.
        assertSame(ModItems.RAW_COFFEE_BEANS.get(), BuiltInRegistries.ITEM.get(id("coffee_beans")));
        assertSame(ModBlocks.COFFEE_BUSH.get(), BuiltInRegistries.BLOCK.get(id("coffee_plant")));
    }

    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath(CyriVio.MODID, path);
    }
}
