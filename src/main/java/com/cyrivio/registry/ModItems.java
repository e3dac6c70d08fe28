/*
 * Registers the items: bean and grounds tiers, cups of coffee, the machine block items and two
 * tools. Item properties come from the private factories at the bottom, each of which starts from
 * withQuality(), so every item built through them carries BEAN_QUALITY set to DECENT; cups add a
 * medium roast and a stack limit of 16. The block items and tools skip these factories and get no
 * bean quality. All suppliers run at item registration, after which each DeferredItem's get()
 * returns its item.
 */
package com.cyrivio.registry;

import com.cyrivio.coffee.BeanQuality;
import com.cyrivio.coffee.Roast;
import com.cyrivio.item.CoffeeGrinderItem;
import com.cyrivio.item.CoffeeItem;
import com.cyrivio.item.CupOfCoffeeItem;
import com.cyrivio.item.GodsCoffeeItem;
import com.cyrivio.item.GuideBookItem;
import com.cyrivio.item.RawCoffeeBeansItem;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Registers all items. Block items for the machines are registered here from the {@link ModBlocks} holders.
 */
public final class ModItems {
    /**
     * Declared first because static fields initialize top to bottom; a register call placed above
     * this line would see ITEMS as null.
     */
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("cyrivio");

    // Bean tiers; every tier carries a bean quality, decent by default
    public static final DeferredItem<RawCoffeeBeansItem> RAW_COFFEE_BEANS = ITEMS.register("raw_coffee_beans",
            () -> new RawCoffeeBeansItem(ModBlocks.COFFEE_BUSH.get(), withQuality()));
    /**
     * Roast level is told apart only by the item itself; none of the bean or grounds items set the
     * ROAST component.
     */
    public static final DeferredItem<CoffeeItem> LIGHT_ROAST_COFFEE_BEANS = ITEMS.register("light_roast_coffee_beans",
            () -> new CoffeeItem(withQuality()));
    public static final DeferredItem<CoffeeItem> MEDIUM_ROAST_COFFEE_BEANS = ITEMS.register("medium_roast_coffee_beans",
            () -> new CoffeeItem(withQuality()));
    public static final DeferredItem<CoffeeItem> DARK_ROAST_COFFEE_BEANS = ITEMS.register("dark_roast_coffee_beans",
            () -> new CoffeeItem(withQuality()));
    public static final DeferredItem<CoffeeItem> LIGHT_ROAST_COFFEE_GROUNDS = ITEMS.register("light_roast_coffee_grounds",
            () -> new CoffeeItem(withQuality()));
    public static final DeferredItem<CoffeeItem> MEDIUM_ROAST_COFFEE_GROUNDS = ITEMS.register("medium_roast_coffee_grounds",
            () -> new CoffeeItem(withQuality()));
    public static final DeferredItem<CoffeeItem> DARK_ROAST_COFFEE_GROUNDS = ITEMS.register("dark_roast_coffee_grounds",
            () -> new CoffeeItem(withQuality()));
    public static final DeferredItem<CoffeeItem> RAINBOW_BLEND = ITEMS.register("rainbow_blend",
            () -> new CoffeeItem(withQuality()));

    // Cups of coffee
    public static final DeferredItem<CupOfCoffeeItem> COFFEE = ITEMS.register("coffee",
            () -> new CupOfCoffeeItem(MobEffects.MOVEMENT_SPEED, cupOfCoffee()));

    /**
     * Uses the same cup properties as COFFEE, including the MEDIUM roast default; only the effect
     * differs.
     */
    public static final DeferredItem<CupOfCoffeeItem> ICE_COFFEE = ITEMS.register("ice_coffee",
            () -> new CupOfCoffeeItem(MobEffects.FIRE_RESISTANCE, cupOfCoffee()));

    /**
     * The integer argument is 1 here and 0 for GODS_ICE_COFFEE; godsCoffee() sets no ROAST
     * component, unlike the regular cups.
     */
    public static final DeferredItem<GodsCoffeeItem> GODS_COFFEE = ITEMS.register("gods_coffee",
            () -> new GodsCoffeeItem(MobEffects.MOVEMENT_SPEED, 1, godsCoffee()));

    public static final DeferredItem<GodsCoffeeItem> GODS_ICE_COFFEE = ITEMS.register("gods_ice_coffee",
            () -> new GodsCoffeeItem(MobEffects.FIRE_RESISTANCE, 0, godsCoffee()));

    // Block items
    public static final DeferredItem<BlockItem> COFFEE_ROASTER = ITEMS.registerSimpleBlockItem(ModBlocks.COFFEE_ROASTER);
    /**
     * registerSimpleBlockItem reuses the block holder's name as the item name with default
     * properties, so each machine block and its item share one id.
     */
    public static final DeferredItem<BlockItem> COFFEE_MACHINE = ITEMS.registerSimpleBlockItem(ModBlocks.COFFEE_MACHINE);
    public static final DeferredItem<BlockItem> GRINDER_ATTACHMENT = ITEMS.registerSimpleBlockItem(ModBlocks.GRINDER_ATTACHMENT);
    public static final DeferredItem<BlockItem> MILK_FROTHER = ITEMS.registerSimpleBlockItem(ModBlocks.MILK_FROTHER);
    public static final DeferredItem<BlockItem> SYRUP_COMPACTOR = ITEMS.registerSimpleBlockItem(ModBlocks.SYRUP_COMPACTOR);
    public static final DeferredItem<BlockItem> TRIPLE_AXIS_SIPHON = ITEMS.registerSimpleBlockItem(ModBlocks.TRIPLE_AXIS_SIPHON);

    // Utility items
    public static final DeferredItem<GuideBookItem> GUIDE_BOOK = ITEMS.register("guide_book",
            () -> new GuideBookItem(new Item.Properties().stacksTo(1)));

    /**
     * durability(32) also limits the stack to one, so each grinder wears out on its own.
     */
    public static final DeferredItem<CoffeeGrinderItem> COFFEE_GRINDER = ITEMS.register("coffee_grinder",
            () -> new CoffeeGrinderItem(new Item.Properties().durability(32)));

    private ModItems() {
    }

    // Shared property factories: decent bean quality by default, medium roast default for cups
    private static Item.Properties cupOfCoffee() {
        // Builds a fresh Properties on each call, so cups never share one builder; it adds stacks
        // of 16 and ROAST set to MEDIUM on top of the decent quality.
        return withQuality().component(ModDataComponents.ROAST.get(), Roast.MEDIUM).stacksTo(16);
    }

    /**
     * Epic rarity plus a glint override of true makes these render with the enchantment glint
     * regardless of their other components.
     */
    private static Item.Properties godsCoffee() {
        return withQuality().stacksTo(16).rarity(Rarity.EPIC)
                .component(DataComponents.ENCHANTMENT_GLINT_OVERRIDE, true);
    }

    private static Item.Properties withQuality() {
        // ModDataComponents.BEAN_QUALITY.get() runs when an item supplier calls this, which
        // requires the component type to be registered by then.
        return new Item.Properties().component(ModDataComponents.BEAN_QUALITY.get(), BeanQuality.DECENT);
    }
}
