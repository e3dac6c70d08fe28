// Stand-in for Minecraft 1.21.1 (host stub): the vanilla items the project names, registered on class load.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.Blocks;

public class Items {
    public static final Item AIR = register("air");
    public static final Item DIRT = register("dirt");
    public static final Item OAK_PLANKS = register("oak_planks");
    public static final Item GLASS_PANE = register("glass_pane");
    public static final Item PISTON = register("piston");
    public static final Item HOPPER = register("hopper", new BlockItem(Blocks.HOPPER, new Item.Properties()));
    public static final Item FURNACE = register("furnace");
    public static final Item QUARTZ_BLOCK = register("quartz_block");
    public static final Item ICE = register("ice");
    public static final Item PACKED_ICE = register("packed_ice");
    public static final Item BLUE_ICE = register("blue_ice");
    public static final Item SNOW_BLOCK = register("snow_block");
    public static final Item COAL = register("coal");
    public static final Item CHARCOAL = register("charcoal");
    public static final Item IRON_INGOT = register("iron_ingot");
    public static final Item GOLD_INGOT = register("gold_ingot");
    public static final Item STICK = register("stick");
    public static final Item FLINT = register("flint");
    public static final Item WHEAT_SEEDS = register("wheat_seeds");
    public static final Item GOLDEN_APPLE = register("golden_apple");
    public static final Item ENCHANTED_GOLDEN_APPLE = register("enchanted_golden_apple", new Item(new Item.Properties()
            .rarity(Rarity.EPIC).component(DataComponents.ENCHANTMENT_GLINT_OVERRIDE, true)));
    public static final Item BUCKET = register("bucket", new Item(new Item.Properties().stacksTo(16)));
    public static final Item WATER_BUCKET = register("water_bucket", new Item(new Item.Properties().craftRemainder(BUCKET).stacksTo(1)));
    public static final Item SNOWBALL = register("snowball", new Item(new Item.Properties().stacksTo(16)));
    public static final Item MILK_BUCKET = register("milk_bucket", new Item(new Item.Properties().craftRemainder(BUCKET).stacksTo(1)));
    public static final Item PAPER = register("paper");
    public static final Item BOOK = register("book");
    public static final Item PUFFERFISH = register("pufferfish");
    public static final Item COCOA_BEANS = register("cocoa_beans");
    public static final Item BONE_MEAL = register("bone_meal", new BoneMealItem(new Item.Properties()));
    public static final Item SUGAR = register("sugar");
    public static final Item SHEARS = register("shears", new Item(new Item.Properties().durability(238)));
    public static final Item GLASS_BOTTLE = register("glass_bottle");
    public static final Item FERMENTED_SPIDER_EYE = register("fermented_spider_eye");
    public static final Item GOLDEN_CARROT = register("golden_carrot");
    public static final Item NETHER_STAR = register("nether_star");
    public static final Item RABBIT_FOOT = register("rabbit_foot");

    /**
     * Each of these items is a plain Item with default properties, unlike vanilla: dirt, planks,
     * glass pane, piston, furnace and the ice, quartz and snow blocks are BlockItems there, and
     * the golden apple and golden carrot carry food.
     */
    private static Item register(String name) {
        return register(name, new Item(new Item.Properties()));
    }

    private static Item register(String name, Item item) {
        return Registry.register(BuiltInRegistries.ITEM, name, item);
    }
}
