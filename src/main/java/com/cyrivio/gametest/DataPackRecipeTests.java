/*
 * Game tests that check the mod's recipes against a live server level's recipe manager. They
 * confirm that the expected recipe ids load under each of the four mod recipe types. They decode
 * hand-written JSON through the registry-aware Recipe.CODEC. They send every mod recipe through
 * its serializer's stream codec and back. They also swap in an altered recipe set and drive the
 * roaster, coffee machine and siphon directly. The small helpers at the end build ids, parse JSON,
 * wrap recipes in holders, mark stacks with a bean quality and expand tag ingredients. The last
 * test changes the level's shared recipe manager, so it restores the original set in a finally
 * block.
 */
package com.cyrivio.gametest;

import com.cyrivio.block.entity.CoffeeMachineBlockEntity;
import com.cyrivio.block.entity.CoffeeRoasterBlockEntity;
import com.cyrivio.block.entity.TripleAxisSiphonBlockEntity;
import com.cyrivio.coffee.BeanQuality;
import com.cyrivio.coffee.Roast;
import com.cyrivio.item.CupOfCoffeeItem;
import com.cyrivio.recipe.CoffeeBrewingRecipe;
import com.cyrivio.recipe.SiphonRecipe;
import com.cyrivio.registry.ModBlocks;
import com.cyrivio.registry.ModDataComponents;
import com.cyrivio.registry.ModItems;
import com.cyrivio.registry.ModRecipes;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.JsonOps;

import io.netty.buffer.Unpooled;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.resources.RegistryOps;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

/**
 * Checks the recipe system: that the mod's own recipes load, that their JSON reads as expected,
 * that they survive the trip to the players, and that replacing them as a datapack does changes
 * what the machines do.
 */
@GameTestHolder("cyrivio")
@PrefixGameTestTemplate(false)
public final class DataPackRecipeTests {

    /**
     * Name of the structure template every test here uses; with the prefix turned off by the class
     * annotation, the name is looked up as written rather than with the class name in front.
     */
    private static final String EMPTY = "empty";
    /**
     * Position relative to the test structure; it is converted with absolutePos before it is
     * passed to the serverTick methods, which take a world position.
     */
    private static final BlockPos MACHINE = new BlockPos(1, 1, 1);

    /**
     * Holds only static test methods and helpers, so it is never instantiated.
     */
    private DataPackRecipeTests() {}

    /**
     * Every recipe the mod adds to the server registers, under the right type and under the right
     * name.
     */
    @GameTest(template = EMPTY)
    public static void theModsOwnRecipesAllLoad(GameTestHelper helper) {
        var recipes = helper.getLevel().getRecipeManager();

        // expectIds compares whole sets, so an extra recipe of a type fails the test just as a
        // missing one does.
        expectIds(helper, recipes, ModRecipes.ROASTING.get(),
                "roasting/light_roast_coffee_beans",
                "roasting/medium_roast_coffee_beans",
                "roasting/dark_roast_coffee_beans");
        expectIds(helper, recipes, ModRecipes.GRINDING.get(),
                "grinding/light_roast_coffee_grounds",
                "grinding/medium_roast_coffee_grounds",
                "grinding/dark_roast_coffee_grounds");
        expectIds(helper, recipes, ModRecipes.BREWING.get(),
                "brewing/light_roast_coffee",
                "brewing/medium_roast_coffee",
                "brewing/dark_roast_coffee");
        expectIds(helper, recipes, ModRecipes.SIPHONING.get(),
                "siphoning/rainbow_blend",
                "siphoning/gods_coffee",
                "siphoning/gods_ice_coffee");

        // Every brewing recipe takes three grounds and produces the roast it names.
        for (Roast roast : Roast.values()) {
            // For a roast that serializes as "dark", this builds "dark_roast_coffee" and so looks
            // up brewing/dark_roast_coffee, one of the ids checked just above.
            String name = roast.getSerializedName() + "_roast_coffee";
            // A missing id throws from orElseThrow, and a recipe of another class throws on the
            // cast; either fails the test with an exception instead of the assertion message.
            var brewing = (CoffeeBrewingRecipe) recipes.byKey(id("brewing/" + name)).orElseThrow().value();
            helper.assertTrue(brewing.roast() == roast && brewing.count() == 3,
                    name + " should take 3 grounds and be " + roast
                            + " roast, but takes " + brewing.count() + " and is " + brewing.roast());
        }

        helper.succeed();
    }

    /**
     * Reads recipes written by hand in the datapack JSON format: valid ones, which must decode
     * as written, and invalid ones, which must be rejected.
     */
    @GameTest(template = EMPTY)
    public static void theJsonFormatReadsAsDocumented(GameTestHelper helper) {
        // Registry ops let the codecs resolve item ids and item tags against this level's
        // registries, which plain JsonOps cannot do.
        DynamicOps<JsonElement> ops = RegistryOps.create(JsonOps.INSTANCE, helper.getLevel().registryAccess());

        // A brewing recipe with no count at all: that means three.
        var brewing = (CoffeeBrewingRecipe) parse(ops, """
            {"type": "cyrivio:brewing", "grounds": {"item": "cyrivio:dark_roast_coffee_grounds"}, "roast": "dark"}
            """).getOrThrow();
        // The JSON above has no "count" key, so this checks the codec's default.
        helper.assertTrue(brewing.count() == 3,
                "A brewing recipe should take 3 grounds unless it says, not " + brewing.count());

        // The siphon reads an ingredient both with and without a count.
        var siphon = (SiphonRecipe) parse(ops, """
            {"type": "cyrivio:siphoning",
             "ingredients": [{"ingredient": {"item": "minecraft:sugar"}}, {"ingredient": {"tag": "minecraft:flowers"}, "count": 2}],
             "result": {"id": "cyrivio:rainbow_blend", "count": 2}}
            """).getOrThrow();
        // The first part has no count and must default to 1, while the second reads its explicit
        // 2; the result count of 2 is checked separately from the parts.
        helper.assertTrue(siphon.parts().size() == 2
                        && siphon.parts().get(0).count() == 1
                        && siphon.parts().get(1).count() == 2
                        && siphon.result().is(ModItems.RAINBOW_BLEND.get())
                        && siphon.result().getCount() == 2,
                "The siphon recipe read wrong: " + siphon.parts());

        // Things that must not read into anything.
        helper.assertTrue(parse(ops, """
                {"type": "cyrivio:brewing", "grounds": {"item": "cyrivio:dark_roast_coffee_grounds"}, "roast": "burnt"}
                """).isError(), "There is no burnt roast");
        // Four ingredient entries against three input slots must give an error result rather than
        // a recipe with a part dropped.
        helper.assertTrue(parse(ops, """
                {"type": "cyrivio:siphoning", "ingredients": [{"ingredient": {"item": "minecraft:sugar"}},
                 {"ingredient": {"item": "minecraft:apple"}}, {"ingredient": {"item": "minecraft:egg"}},
                 {"ingredient": {"item": "minecraft:wheat"}}], "result": {"id": "cyrivio:rainbow_blend"}}
                """).isError(), "The siphon has only three input slots");
        // The JSON has an ingredient but no result key.
        helper.assertTrue(parse(ops, """
                {"type": "cyrivio:roasting", "ingredient": {"item": "cyrivio:raw_coffee_beans"}}
                """).isError(), "A roasting recipe needs a result");

        // And a recipe whose condition is false is not there at all.
        helper.assertTrue(Recipe.CONDITIONAL_CODEC.parse(ops, JsonParser.parseString("""
                {"neoforge:conditions": [{"type": "neoforge:false"}]}
                """)).getOrThrow().isEmpty(),
                "A recipe whose condition is false shouldn't load");

        helper.succeed();
    }

    /**
     * A recipe that comes back from the network has to be the same recipe. The two are compared
     * as JSON, with every tag ingredient of the original replaced by the items in the tag, since
     * that is how an ingredient comes back.
     */
    @GameTest(template = EMPTY)
    public static void recipesReachPlayersUnchanged(GameTestHelper helper) {
        ServerLevel level = helper.getLevel();
        DynamicOps<JsonElement> ops = RegistryOps.create(JsonOps.INSTANCE, level.registryAccess());
        // Only recipes of these four types are round-tripped; vanilla and other recipes in the
        // manager are skipped by the contains check below.
        List<RecipeType<?>> ours = List.of(ModRecipes.ROASTING.get(), ModRecipes.GRINDING.get(),
                ModRecipes.BREWING.get(), ModRecipes.SIPHONING.get());

        for (var holder : level.getRecipeManager().getRecipes()) {
            if (!ours.contains(holder.value().getType())) {
                continue;
            }
            // Goes through the serializer's stream codec, the same path the recipe takes when it
            // is sent to players.
            Recipe<?> received = sendAndReceive(level, holder.value());

            // Only the original is expanded, because the stream codec sends a tag ingredient as
            // its items. Array order counts in Gson equality, so the received items must come back
            // in the order the tag lists them.
            JsonElement before = tagsAsItems(Recipe.CODEC.encodeStart(ops, holder.value()).getOrThrow());
            JsonElement after = Recipe.CODEC.encodeStart(ops, received).getOrThrow();

            helper.assertTrue(before.equals(after),
                    holder.id() + " changed on the way: " + before + " became " + after);
        }

        helper.succeed();
    }

    /**
     * Replacing the recipes, as a datapack does, makes the machines do what the new recipes say
     * instead of what the mod's own recipes said. The mod's own recipes are put back afterwards.
     */
    @GameTest(template = EMPTY)
    public static void aDataPackCanChangeWhatTheMachinesDo(GameTestHelper helper) {
        ServerLevel level = helper.getLevel();
        RecipeManager recipes = level.getRecipeManager();
        // Copied into a new list, so the full original set stays available for the restore in the
        // finally block whatever replaceRecipes does to the manager.
        List<RecipeHolder<?>> theMods = new ArrayList<>(recipes.getRecipes());
        DynamicOps<JsonElement> ops = RegistryOps.create(JsonOps.INSTANCE, level.registryAccess());

        // Any failing assertion throws, so the finally block is what puts the original recipes
        // back for the tests that run after this one.
        try {
            // Starts from a full copy, so only the recipes removed or added below differ from the
            // mod's set.
            List<RecipeHolder<?>> pack = new ArrayList<>(theMods);

            // Dark roast beans are made from cocoa beans instead, and dark roast coffee brews from
            // a single ground.
            pack.removeIf(h -> h.id().equals(id("roasting/dark_roast_coffee_beans"))
                    || h.id().equals(id("brewing/dark_roast_coffee")));
            pack.add(holder(ops, "roasting/dark_roast_coffee_beans_from_cocoa", """
                    {"type": "cyrivio:roasting", "ingredient": {"item": "minecraft:cocoa_beans"},
                     "result": {"id": "cyrivio:dark_roast_coffee_beans"}}
                    """));
            // Reuses the id of the removed brewing recipe, so brewing/dark_roast_coffee is
            // replaced rather than duplicated, now with a count of 1.
            pack.add(holder(ops, "brewing/dark_roast_coffee", """
                    {"type": "cyrivio:brewing", "grounds": {"item": "cyrivio:dark_roast_coffee_grounds"}, "count": 1, "roast": "dark"}
                    """));
            // And "Sweet Blend" makes a Rainbow Blend from light grounds and sugar.
            pack.add(holder(ops, "siphoning/sweet_blend", """
                    {"type": "cyrivio:siphoning",
                     "ingredients": [{"ingredient": {"item": "cyrivio:light_roast_coffee_grounds"}}, {"ingredient": {"item": "minecraft:sugar"}}],
                     "result": {"id": "cyrivio:rainbow_blend"}}
                    """));
            // And "Sugared Apple" takes sugar or a golden apple, then sugar.
            pack.add(holder(ops, "siphoning/sugared_apple", """
                    {"type": "cyrivio:siphoning",
                     "ingredients": [{"ingredient": [{"item": "minecraft:sugar"}, {"item": "minecraft:golden_apple"}]}, {"ingredient": {"item": "minecraft:sugar"}}],
                     "result": {"id": "cyrivio:rainbow_blend"}}
                    """));

            // Replaces the manager's whole recipe set with the pack, not just the changed entries.
            recipes.replaceRecipes(pack);

            // Medium roast beans can't be roasted any more, and cocoa beans roast into dark roast beans.
            helper.assertTrue(CoffeeRoasterBlockEntity.roast(level, beans(ModItems.MEDIUM_ROAST_COFFEE_BEANS.get(), BeanQuality.GOOD, 1)).isEmpty(),
                    "Without its recipe, medium beans shouldn't roast any more");
            // roast returns an empty stack when no recipe matches, which is what the medium-bean
            // check just above relies on.
            ItemStack darkened = CoffeeRoasterBlockEntity.roast(level, new ItemStack(Items.COCOA_BEANS));
            helper.assertTrue(darkened.is(ModItems.DARK_ROAST_COFFEE_BEANS.get()),
                    "Cocoa beans should roast into dark roast beans, not " + darkened);

            // Placing the block creates a fresh coffee machine block entity at MACHINE, and
            // getBlockEntity returns it.
            helper.setBlock(MACHINE, ModBlocks.COFFEE_MACHINE.get());
            CoffeeMachineBlockEntity machine = helper.getBlockEntity(MACHINE);
            machine.setItem(0, new ItemStack(Items.WATER_BUCKET));
            machine.setItem(1, new ItemStack(Items.COAL));
            // Only one ground is loaded, so the brew can succeed only under the replaced recipe
            // with a count of 1; the original needs three.
            machine.setItem(2, beans(ModItems.DARK_ROAST_COFFEE_GROUNDS.get(), BeanQuality.GREAT, 1));
            BlockPos absolute = helper.absolutePos(MACHINE);
            // Calls serverTick exactly brewingTime() times instead of waiting on game ticks, so
            // the cup is expected in the output slot as soon as the loop ends.
            for (int i = 0; i < CoffeeMachineBlockEntity.brewingTime(); i++) {
                CoffeeMachineBlockEntity.serverTick(level, absolute, level.getBlockState(absolute), machine);
            }
            ItemStack cup = machine.getItem(3);
            // Checks that the GREAT quality set on the ground carries through to the cup, along
            // with the dark roast.
            helper.assertTrue(cup.is(ModItems.COFFEE.get()) && CupOfCoffeeItem.getRoast(cup) == Roast.DARK
                            && BeanQuality.of(cup) == BeanQuality.GREAT,
                    "One great dark ground should brew a cup of great dark roast coffee, but made " + cup);

            // Setting the siphon at the same position replaces the coffee machine, so the same
            // absolute position is reused.
            helper.setBlock(MACHINE, ModBlocks.TRIPLE_AXIS_SIPHON.get());
            TripleAxisSiphonBlockEntity siphon = helper.getBlockEntity(MACHINE);
            // Slot acceptance is checked before anything is placed, so this tests what
            // canPlaceItem decides from the current recipe set.
            helper.assertTrue(siphon.canPlaceItem(1, new ItemStack(Items.SUGAR)),
                    "Sugar should go in the siphon now");
            // Slot 0 gets the light grounds for the first part of sweet_blend and slot 1 gets the
            // sugar for the second; slot 3 is read as the output afterwards.
            siphon.setItem(0, beans(ModItems.LIGHT_ROAST_COFFEE_GROUNDS.get(), BeanQuality.GOOD, 1));
            siphon.setItem(1, new ItemStack(Items.SUGAR));
            for (int i = 0; i < TripleAxisSiphonBlockEntity.siphoningTime(); i++) {
                TripleAxisSiphonBlockEntity.serverTick(level, absolute, level.getBlockState(absolute), siphon);
            }
            ItemStack blend = siphon.getItem(3);
            // The GOOD quality on the grounds should reach the blend, in the same way GREAT
            // reached the coffee.
            helper.assertTrue(blend.is(ModItems.RAINBOW_BLEND.get()) && BeanQuality.of(blend) == BeanQuality.GOOD,
                    "Good light grounds and sugar should make a good Rainbow Blend, but made " + blend);

            // Sugar first and the apple after still make it: the apple is the first part, the sugar the second.
            siphon.setItem(3, ItemStack.EMPTY);
            // The order is reversed from sugared_apple's part order on purpose: sugar in slot 0
            // and the apple in slot 1 must still match.
            siphon.setItem(0, new ItemStack(Items.SUGAR));
            // The golden apple is accepted only through sugared_apple's first part, whose
            // ingredient is a list of two items.
            helper.assertTrue(siphon.canPlaceItem(1, new ItemStack(Items.GOLDEN_APPLE)),
                    "A golden apple should go in with the sugar");
            siphon.setItem(1, new ItemStack(Items.GOLDEN_APPLE));
            for (int i = 0; i < TripleAxisSiphonBlockEntity.siphoningTime(); i++) {
                TripleAxisSiphonBlockEntity.serverTick(level, absolute, level.getBlockState(absolute), siphon);
            }
            // Only the item is checked here; neither input carries a bean quality.
            helper.assertTrue(siphon.getItem(3).is(ModItems.RAINBOW_BLEND.get()),
                    "Sugar and a golden apple should make a Rainbow Blend, but made " + siphon.getItem(3));
        } finally {
            // Put the mod's own recipes back.
            recipes.replaceRecipes(theMods);
        }
        // Runs after the restore and only when the try block finished. A plain medium-beans stack
        // with no quality set roasting into dark beans again shows that the removed original
        // recipe is back.
        helper.assertTrue(CoffeeRoasterBlockEntity.roast(level, new ItemStack(ModItems.MEDIUM_ROAST_COFFEE_BEANS.get()))
                        .is(ModItems.DARK_ROAST_COFFEE_BEANS.get()),
                "The mod's own recipes should be back");
        helper.succeed();
    }

    /**
     * Copies the JSON with every tag ingredient replaced by the items in the tag: a single item
     * ingredient if the tag holds one item, otherwise a list of them.
     */
    private static JsonElement tagsAsItems(JsonElement json) {
        // Arrays are copied element by element through the same recursion, so tags nested at any
        // depth are expanded.
        if (json instanceof JsonArray array) {
            JsonArray copy = new JsonArray();
            array.forEach(element -> copy.add(tagsAsItems(element)));
            return copy;
        }
        if (json instanceof JsonObject object) {
            // Only an object whose one key is "tag" counts as a tag ingredient. A wrapper such as
            // {"ingredient": ..., "count": 2} has other keys, so it is copied, and its inner
            // ingredient is expanded on the recursive call.
            if (object.size() == 1 && object.has("tag")) {
                JsonArray items = new JsonArray();
                // The tag is resolved through Ingredient.of, so the item list and its order come
                // from the same tag lookup the ingredient itself uses.
                for (ItemStack item : Ingredient.of(TagKey.create(Registries.ITEM,
                        ResourceLocation.parse(object.get("tag").getAsString()))).getItems()) {
                    JsonObject entry = new JsonObject();
                    entry.addProperty("item", BuiltInRegistries.ITEM.getKey(item.getItem()).toString());
                    items.add(entry);
                }
                // A tag with one item becomes a single {"item": ...} object, and any other size
                // stays an array; a tag with no items gives an empty array.
                return items.size() == 1 ? items.get(0) : items;
            }
            JsonObject copy = new JsonObject();
            object.entrySet().forEach(entry -> copy.add(entry.getKey(), tagsAsItems(entry.getValue())));
            return copy;
        }
        // Strings, numbers and other primitives are returned as they are, without a copy.
        return json;
    }

    /**
     * Builds the set of ids of every loaded recipe of the type and compares it with the given
     * names under the cyrivio namespace; repeated names collapse into one entry.
     */
    private static void expectIds(GameTestHelper helper, RecipeManager recipes, RecipeType<?> type, String... names) {
        var found = recipes.getRecipes().stream()
                .filter(holder -> holder.value().getType() == type)
                .map(RecipeHolder::id).collect(Collectors.toSet());
        var expected = Arrays.stream(names).map(DataPackRecipeTests::id).collect(Collectors.toSet());
        helper.assertTrue(found.equals(expected),
                type + " recipes should be " + expected + " but are " + found);
    }

    /**
     * Recipe.CODEC picks the recipe codec from the "type" field. Decode problems come back in the
     * DataResult, but JSON text that does not parse throws from JsonParser instead.
     */
    private static DataResult<Recipe<?>> parse(DynamicOps<JsonElement> ops, String json) {
        return Recipe.CODEC.parse(ops, JsonParser.parseString(json));
    }

    /**
     * Wraps a decoded recipe under a cyrivio id; getOrThrow makes an invalid JSON string fail the
     * test at once.
     */
    private static RecipeHolder<?> holder(DynamicOps<JsonElement> ops, String name, String json) {
        return new RecipeHolder<>(id(name), parse(ops, json).getOrThrow());
    }

    @SuppressWarnings("unchecked")
    private static <T extends Recipe<?>> T sendAndReceive(ServerLevel level, T recipe) {
        // The unchecked cast holds because the serializer comes from the recipe itself, so its
        // type matches T.
        RecipeSerializer<T> serializer = (RecipeSerializer<T>) recipe.getSerializer();
        // An unpooled heap buffer carrying the level's registry access, which stream codecs use to
        // write and read registry entries such as items.
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(Unpooled.buffer(), level.registryAccess());
        try {
            serializer.streamCodec().encode(buffer, recipe);
            return serializer.streamCodec().decode(buffer);
        } finally {
            // Released in finally so the buffer is freed even if encoding or decoding throws.
            buffer.release();
        }
    }

    /**
     * Builds a stack of the item with the given count and sets the mod's bean quality component on
     * it, which the tests later read back from the machine outputs with BeanQuality.of.
     */
    private static ItemStack beans(Item item, BeanQuality quality, int count) {
        ItemStack stack = new ItemStack(item, count);
        stack.set(ModDataComponents.BEAN_QUALITY.get(), quality);
        return stack;
    }

    /**
     * Every id in these tests, including recipes added from JSON, is built under the cyrivio
     * namespace.
     */
    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath("cyrivio", path);
    }
}
