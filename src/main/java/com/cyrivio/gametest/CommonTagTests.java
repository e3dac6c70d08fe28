package com.cyrivio.gametest;

import com.cyrivio.block.entity.CoffeeMachineBlockEntity;
import com.cyrivio.block.entity.CoffeeRoasterBlockEntity;
import com.cyrivio.recipe.CoffeeRecipes;
import com.cyrivio.registry.ModBlocks;
import com.cyrivio.registry.ModItems;
import com.cyrivio.registry.ModTags;

import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.common.Tags;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

/**
 * Checks which of Caffeine Cubed's items are in the {@code c:} common tags, and that the recipes
 * and machines that read those tags take what is in them.
 */
@GameTestHolder("cyrivio")
@PrefixGameTestTemplate(false)
public final class CommonTagTests {
    /**
     * Name of the structure template every test runs in; with the class-name prefix turned off, it
     * is looked up by this bare name.
     */
    private static final String EMPTY = "empty";
    /**
     * Position relative to the test structure; turn it into a world position with absolutePos
     * before passing it to serverTick.
     */
    private static final BlockPos MACHINE = new BlockPos(1, 1, 1);

    private CommonTagTests() {}

    /** Only the raw bean is grown, so only it is a crop; the processed beans are not. */
    @GameTest(template = EMPTY)
    public static void rawBeansAreACropLikeCocoaBeans(GameTestHelper helper) {
        var raw = new ItemStack(ModItems.RAW_COFFEE_BEANS.get());
        helper.assertTrue(raw.is(ModTags.Items.COFFEE_BEAN_CROPS)
                        && raw.is(Tags.Items.CROPS),
                "Raw coffee beans should be in c:crops/coffee_bean and c:crops");

        // These are roasted, ground or blended from the raw bean, so none of them may be tagged as
        // a crop.
        for (var made : List.of(
                ModItems.LIGHT_ROAST_COFFEE_BEANS,
                ModItems.DARK_ROAST_COFFEE_GROUNDS,
                ModItems.RAINBOW_BLEND)) {
            var stack = new ItemStack(made.get());
            helper.assertFalse(stack.is(Tags.Items.CROPS),
                    made + " is made, not grown, so it isn't a crop");
        }
        helper.succeed();
    }

    /** All four coffee cups are drinks, and nothing else in the mod is. */
    @GameTest(template = EMPTY)
    public static void everyCoffeeIsADrink(GameTestHelper helper) {
        List<Item> cups = List.of(ModItems.COFFEE.get(), ModItems.ICE_COFFEE.get(),
                ModItems.GODS_COFFEE.get(), ModItems.GODS_ICE_COFFEE.get());

        for (var cup : cups) {
            var stack = new ItemStack(cup);
            helper.assertTrue(stack.is(ModTags.Items.COFFEE_DRINKS)
                            && stack.is(Tags.Items.DRINKS),
                    cup + " should be in c:drinks/coffee and c:drinks");
        }

        // Every registered item of the mod that is tagged as a drink.
        var drinks = ModItems.ITEMS.getEntries().stream()
                .map(entry -> entry.get())
                .filter(item -> new ItemStack(item).is(Tags.Items.DRINKS))
                .toList();
        // The cups are four distinct items and registry entries don't repeat, so equal size plus
        // containsAll means the two lists hold exactly the same items.
        helper.assertTrue(drinks.size() == cups.size() && drinks.containsAll(cups),
                "Only the cups should be drinks, not " + drinks);
        helper.succeed();
    }

    /** Each crafting recipe still takes the vanilla items it was made of, and nothing unrelated. */
    @GameTest(template = EMPTY)
    public static void craftingRecipesStillTakeTheVanillaItems(GameTestHelper helper) {
        // Keys are recipe paths in the cyrivio namespace; the values list every item each recipe
        // is expected to accept.
        Map<String, List<Item>> byMachine = Map.of(
                "coffee_grinder",
                List.of(Items.STICK, Items.FLINT, Items.IRON_INGOT),
                "coffee_machine",
                List.of(Items.IRON_INGOT, Items.GLASS_PANE, Items.PAPER, Items.FURNACE),
                "coffee_roaster",
                List.of(Items.HOPPER, Items.FURNACE, Items.IRON_INGOT),
                "grinder_attachment",
                List.of(Items.HOPPER, ModItems.COFFEE_GRINDER.get(), Items.IRON_INGOT),
                "milk_frother",
                List.of(Items.IRON_INGOT, Items.GLASS_PANE, Items.MILK_BUCKET),
                "syrup_compactor",
                List.of(Items.PISTON, Items.GLASS_BOTTLE, Items.IRON_INGOT),
                "triple_axis_siphon",
                List.of(Items.GOLD_INGOT, Items.NETHER_STAR, Items.QUARTZ_BLOCK),
                "guide_book",
                List.of(Items.BOOK, ModItems.RAW_COFFEE_BEANS.get()));

        for (var entry : byMachine.entrySet()) {
            // orElseThrow fails the test if a listed recipe id isn't loaded.
            var recipe = helper.getLevel().getRecipeManager()
                    .byKey(ResourceLocation.fromNamespaceAndPath(
                            "cyrivio", entry.getKey()))
                    .orElseThrow()
                    .value();
            // Empty ingredients are dropped first; otherwise the reverse check below would fail on
            // them, because they accept none of the listed items.
            var ingredients = recipe.getIngredients().stream()
                    .filter(ingredient -> !ingredient.isEmpty())
                    .toList();

            // Each listed item must fit at least one ingredient, so a tag that leaves out the
            // vanilla item fails here.
            for (var item : entry.getValue()) {
                helper.assertTrue(
                        ingredients.stream().anyMatch(ingredient -> ingredient.test(new ItemStack(item))),
                        entry.getKey() + " should still take " + item);
            }

            // The other direction: every ingredient must take at least one of the listed items.
            for (var ingredient : ingredients) {
                // A tag that quietly replaces the expected item with something unrelated fails
                // here.
                var takes = entry.getValue().stream()
                        .anyMatch(item -> ingredient.test(new ItemStack(item)));
                helper.assertTrue(takes,
                        entry.getKey() + " has an ingredient that takes none of the items it used to: "
                                + List.of(ingredient.getItems()));
            }
        }
        helper.succeed();
    }

    /**
     * The roaster takes everything in {@code c:crops/coffee_bean}, the coffee machine and the
     * siphon everything in {@code c:buckets/water}, and the Milk Frother everything in
     * {@code c:buckets/milk}.
     */
    @GameTest(template = EMPTY)
    public static void machinesTakeEverythingInTheCommonTagsTheyUse(GameTestHelper helper) {
        var level = helper.getLevel();

        // Every bean in the tag roasts, not only the one this mod adds.
        for (var bean : items(helper, ModTags.Items.COFFEE_BEAN_CROPS)) {
            // The tag may also hold beans added by other mods, and all of them must be roastable.
            helper.assertTrue(CoffeeRoasterBlockEntity.isRoastable(level, new ItemStack(bean)),
                    "The roaster should roast " + bean);
        }

        // items() has already asserted that the tag isn't empty, so these loops can't pass by
        // checking nothing.
        for (var bucket : items(helper, Tags.Items.BUCKETS_WATER)) {
            helper.assertTrue(CoffeeMachineBlockEntity.isWaterOrIce(new ItemStack(bucket)),
                    "The machine should brew with " + bucket);
            // And God's Coffee, which is what the siphon makes from the same tag.
            helper.assertTrue(CoffeeRecipes.siphoning(level).stream()
                            .anyMatch(recipe -> recipe.needs(new ItemStack(bucket))),
                    "God's Coffee should take " + bucket);
        }

        for (var bucket : items(helper, Tags.Items.BUCKETS_MILK)) {
            helper.assertTrue(CoffeeMachineBlockEntity.isMilk(new ItemStack(bucket)),
                    "The Milk Frother should take " + bucket);
        }

        helper.succeed();
    }

    /**
     * After a brew the water and milk slots hold empty buckets, and a hopper below can take them
     * out.
     */
    @GameTest(template = EMPTY)
    public static void usedBucketsComeBackEmptyAndCanBeTakenOut(GameTestHelper helper) {
        helper.setBlock(MACHINE, ModBlocks.COFFEE_MACHINE.get());
        helper.setBlock(MACHINE.west(), ModBlocks.MILK_FROTHER.get());
        // The cast relies on the block placed just above creating a CoffeeMachineBlockEntity.
        var machine = (CoffeeMachineBlockEntity) helper.getBlockEntity(MACHINE);

        // Slots as this test uses them: 0 holds water, 5 milk, 1 fuel and 2 the grounds; the
        // brewed cup is read from slot 3.
        machine.setItem(0, new ItemStack(Items.WATER_BUCKET));
        machine.setItem(5, new ItemStack(Items.MILK_BUCKET));
        machine.setItem(1, new ItemStack(Items.COAL));
        machine.setItem(2,
                new ItemStack(ModItems.LIGHT_ROAST_COFFEE_GROUNDS.get(), 3));

        // The machine is ticked directly, once for every tick of the brewing time.
        var machinePos = helper.absolutePos(MACHINE);
        var level = helper.getLevel();
        // Exactly brewingTime() ticks, so the cup must be done on the last tick and not one tick
        // later.
        for (int tick = 0; tick < CoffeeMachineBlockEntity.brewingTime(); tick++) {
            CoffeeMachineBlockEntity.serverTick(level, machinePos,
                    level.getBlockState(machinePos), machine);
        }

        helper.assertTrue(machine.getItem(3).is(ModItems.COFFEE.get()),
                "The machine should have brewed a cup");

        // Both buckets are spent and back, empty, where a hopper can reach them.
        for (int slot : new int[]{0, 5}) {
            var remainder = machine.getItem(slot);
            helper.assertTrue(remainder.is(Items.BUCKET),
                    "Slot " + slot + " should hold an empty bucket, not " + remainder);
            // DOWN is the face a hopper placed below pulls from.
            helper.assertTrue(machine.canTakeItemThroughFace(slot, remainder, Direction.DOWN),
                    "A hopper should be able to take the empty bucket out");
        }

        helper.succeed();
    }

    /** What a tag currently resolves to, requiring it to resolve at all. */
    private static List<Item> items(GameTestHelper helper, TagKey<Item> tag) {
        // A tag that isn't bound resolves to an empty list, so it fails the assertion below the
        // same way an empty tag would.
        var resolved = BuiltInRegistries.ITEM.getTag(tag)
                .map(set -> set.stream().map(holder -> holder.value()).toList())
                .orElse(List.of());
        helper.assertFalse(resolved.isEmpty(), tag.location() + " shouldn't be empty");
        return resolved;
    }

}
