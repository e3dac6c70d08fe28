// Stand-in for Minecraft 1.21.1 (host stub): stands in for the game's start: loads the mods on both sides and prints what they registered.
package net.minecraft.client.main;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.stream.Collectors;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.common.Mod;

import mezz.jei.library.JeiRuntimeStandIn;
import snownee.jade.api.IJadeProvider;
import snownee.jade.impl.WailaClientRegistration;
import snownee.jade.impl.WailaCommonRegistration;
import vazkii.patchouli.common.book.BookRegistry;

public class Main {
    /**
     * args are ignored here; the game's Main parses launch options from them.
     */
    public static void main(String[] args) {
        ModLoader.start(Dist.DEDICATED_SERVER);
        ModLoader.start(Dist.CLIENT);
        Set<String> mods = ModLoader.modClasses().stream().map(type -> type.getAnnotation(Mod.class))
                .filter(Objects::nonNull).map(Mod::value).collect(Collectors.toCollection(TreeSet::new));
        System.out.println("Mods: " + String.join(", ", mods));
        System.out.println("Blocks: " + ids(BuiltInRegistries.BLOCK, mods));
        System.out.println("Items: " + ids(BuiltInRegistries.ITEM, mods));

        Map<String, List<String>> recipes = new TreeMap<>();
        MinecraftServer.current().getRecipeManager().getRecipes().stream().filter(holder -> mods.contains(holder.id().getNamespace()))
                .forEach(holder -> recipes.computeIfAbsent(String.valueOf(BuiltInRegistries.RECIPE_TYPE.getKey(holder.value().getType())),
                        type -> new ArrayList<>()).add(holder.id().toString()));
        System.out.println("Recipes by type:");
        recipes.forEach((type, ids) -> System.out.println("  " + type + " (" + ids.size() + "): " + String.join(", ", ids)));

        System.out.println("JEI categories:");
        JeiRuntimeStandIn jei = JeiRuntimeStandIn.get();
        jei.categories.keySet().forEach(type -> System.out.println("  " + type.getUid() + ": "
                + jei.recipes.getOrDefault(type, List.of()).size() + " recipes"));

        System.out.println("Jade server data providers:");
        print(WailaCommonRegistration.instance().blockData);
        System.out.println("Jade tooltip providers:");
        print(WailaClientRegistration.instance().blockComponents);

        BookRegistry.INSTANCE.books.values().stream().filter(book -> mods.contains(book.id.getNamespace()))
                .forEach(book -> System.out.println("Guide book: " + book.id + ", item "
                        + BuiltInRegistries.ITEM.getKey(book.getBookItem().getItem())));
    }

    private static String ids(Registry<?> registry, Set<String> mods) {
        List<String> ids = registry.keySet().stream().filter(id -> mods.contains(id.getNamespace()))
                .map(ResourceLocation::toString).sorted().toList();
        return ids.size() + ": " + String.join(", ", ids);
    }

    // provider uids per target class.
    private static void print(Map<? extends IJadeProvider, ? extends List<? extends Class<?>>> providers) {
        Map<String, List<String>> byClass = new TreeMap<>();
        providers.forEach((provider, classes) -> classes.forEach(type -> byClass
                .computeIfAbsent(type.getSimpleName(), name -> new ArrayList<>()).add(provider.getUid().toString())));
        byClass.forEach((type, uids) -> System.out.println("  " + type + ": " + String.join(", ", uids)));
    }
}
