// Stand-in for Minecraft 1.21.1 / NeoForge 21.1 (host stub): loads every data/** file on the class path into a server.
package net.minecraft.server.packs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.JsonOps;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.BiConsumer;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.Manifest;
import java.util.stream.Stream;

import net.kyori.adventure.nbt.BinaryTagIO;
import net.kyori.adventure.nbt.CompoundBinaryTag;
import net.kyori.adventure.nbt.ListBinaryTag;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.RegistryOps;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.ReloadableServerRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.world.level.storage.loot.LootTable;
import net.neoforged.neoforge.common.loot.IGlobalLootModifier;
import vazkii.patchouli.common.book.BookRegistry;

public final class DataPackLoader {
    private DataPackLoader() {
    }

    /**
     * Reads recipes, tags (item, block, worldgen/biome), loot tables, global loot modifiers, structures (gzip NBT, without blocks)
     * and Patchouli books; same-id tags and global_loot_modifiers.json lists of several class-path entries merge.
     */
    public static MinecraftServer load() {
        Map<String, List<byte[]>> files = readClassPath();
        DynamicOps<JsonElement> ops = RegistryOps.create(JsonOps.INSTANCE, RegistryAccess.BUILTIN);

        bindTags(files, "item", BuiltInRegistries.ITEM);
        bindTags(files, "block", BuiltInRegistries.BLOCK);
        bindTags(files, "worldgen/biome", BuiltInRegistries.BIOME);

        List<RecipeHolder<?>> recipes = new ArrayList<>();
        forEach(files, "recipe", ".json", (id, texts) -> Recipe.CONDITIONAL_CODEC.parse(ops, json(last(texts))).getOrThrow()
                .ifPresent(recipe -> recipes.add(new RecipeHolder<Recipe<?>>(id, recipe))));

        Map<ResourceLocation, LootTable> lootTables = new HashMap<>();
        forEach(files, "loot_table", ".json", (id, texts) -> {
            LootTable table = LootTable.DIRECT_CODEC.parse(ops, json(last(texts))).getOrThrow();
            table.setLootTableId(id);
            lootTables.put(id, table);
        });

        Set<ResourceLocation> modifierIds = new LinkedHashSet<>();
        for (byte[] text : files.getOrDefault("neoforge/loot_modifiers/global_loot_modifiers.json", List.of())) {
            JsonObject list = json(text).getAsJsonObject();
            if (list.has("replace") && list.get("replace").getAsBoolean()) {
                modifierIds.clear();
            }
            list.getAsJsonArray("entries").forEach(entry -> modifierIds.add(ResourceLocation.parse(entry.getAsString())));
        }
        List<IGlobalLootModifier> modifiers = new ArrayList<>();
        for (ResourceLocation id : modifierIds) {
            List<byte[]> texts = files.get(id.getNamespace() + "/loot_modifiers/" + id.getPath() + ".json");
            try {
                modifiers.add(IGlobalLootModifier.DIRECT_CODEC.parse(ops, json(last(texts))).getOrThrow());
            } catch (RuntimeException e) {
                warn("loot modifier " + id, e);
            }
        }

        Map<ResourceLocation, StructureTemplate> structures = new HashMap<>();
        forEach(files, "structure", ".nbt", (id, texts) -> {
            // Only templates with an empty blocks list are accepted, and each becomes a blank
            // StructureTemplate, whereas Minecraft reads the palette, blocks and entities.
            if (!(nbt(last(texts)).get("blocks") instanceof ListBinaryTag blocks && blocks.size() == 0)) {
                throw new IllegalArgumentException("the stand-in places no blocks: a template needs blocks:[]");
            }
            structures.put(id, new StructureTemplate());
        });

        forEach(files, "patchouli_books", "/book.json", (id, texts) -> {
            if (!id.getPath().contains("/")) {
                BookRegistry.INSTANCE.load(id, json(last(texts)).getAsJsonObject());
            }
        });

        return new MinecraftServer(recipes, new ReloadableServerRegistries.Holder(lootTables), modifiers,
                new StructureTemplateManager(structures));
    }

    /** Calls the action for each "ns/dir/path.ext" file as id ns:path, logging and skipping files that fail. */
    private static void forEach(Map<String, List<byte[]>> files, String dir, String ext, BiConsumer<ResourceLocation, List<byte[]>> action) {
        files.forEach((name, texts) -> {
            int slash = name.indexOf('/');
            String rest = name.substring(slash + 1);
            if (slash > 0 && rest.startsWith(dir + "/") && rest.endsWith(ext)) {
                String path = rest.substring(dir.length() + 1, rest.length() - ext.length());
                try {
                    action.accept(ResourceLocation.fromNamespaceAndPath(name.substring(0, slash), path), texts);
                } catch (RuntimeException e) {
                    warn(name, e);
                }
            }
        });
    }

    private static <T> void bindTags(Map<String, List<byte[]>> files, String dir, Registry<T> registry) {
        Map<ResourceLocation, List<JsonElement>> raw = new HashMap<>();
        // The values of every class-path copy of a tag are appended and any "replace": true is
        // ignored here, whereas Minecraft's tag loader drops the earlier copies' values.
        forEach(files, "tags/" + dir, ".json", (id, texts) -> texts.forEach(text ->
                json(text).getAsJsonObject().getAsJsonArray("values").forEach(value ->
                        raw.computeIfAbsent(id, key -> new ArrayList<>()).add(value))));
        Map<ResourceLocation, Set<Holder<T>>> resolved = new HashMap<>();
        Map<TagKey<T>, List<Holder<T>>> tags = new HashMap<>();
        for (ResourceLocation id : raw.keySet()) {
            tags.put(TagKey.create(registry.key(), id), List.copyOf(resolve(id, raw, registry, resolved, new HashSet<>())));
        }
        registry.bindTags(tags);
    }

    private static <T> Set<Holder<T>> resolve(ResourceLocation tag, Map<ResourceLocation, List<JsonElement>> raw, Registry<T> registry,
                                              Map<ResourceLocation, Set<Holder<T>>> resolved, Set<ResourceLocation> visiting) {
        if (resolved.containsKey(tag)) {
            return resolved.get(tag);
        }
        Set<Holder<T>> holders = new LinkedHashSet<>();
        if (!visiting.add(tag)) {
            return holders;
        }
        for (JsonElement value : raw.get(tag)) {
            JsonObject entry = value.isJsonObject() ? value.getAsJsonObject() : null;
            String id = entry != null ? entry.get("id").getAsString() : value.getAsString();
            boolean required = entry == null || !entry.has("required") || entry.get("required").getAsBoolean();
            boolean found;
            if (id.startsWith("#")) {
                ResourceLocation reference = ResourceLocation.parse(id.substring(1));
                found = raw.containsKey(reference);
                if (found) {
                    holders.addAll(resolve(reference, raw, registry, resolved, visiting));
                }
            } else {
                var holder = registry.getHolder(ResourceKey.create(registry.key(), ResourceLocation.parse(id)));
                found = holder.isPresent();
                holder.ifPresent(holders::add);
            }
            // A missing required entry only drops that entry here and the tag still loads, whereas
            // in Minecraft the whole tag fails to load.
            if (!found && required) {
                System.err.println("[data] Tag " + tag + " names the missing " + id + "; skipped");
            }
        }
        resolved.put(tag, holders);
        return holders;
    }

    /** Every .json / .nbt under data/ of every class-path entry (directories and jars), by path after data/, in class-path order. */
    private static Map<String, List<byte[]>> readClassPath() {
        Map<String, List<byte[]>> files = new TreeMap<>();
        Deque<Path> entries = new ArrayDeque<>();
        Arrays.stream(System.getProperty("java.class.path", "").split(File.pathSeparator))
                .filter(entry -> !entry.isEmpty()).forEach(entry -> entries.add(Path.of(entry)));
        Set<Path> seen = new HashSet<>();
        while (!entries.isEmpty()) {
            Path entry = entries.poll().toAbsolutePath().normalize();
            if (!seen.add(entry)) {
                continue;
            }
            try {
                if (Files.isDirectory(entry.resolve("data"))) {
                    Path data = entry.resolve("data");
                    try (Stream<Path> walk = Files.walk(data)) {
                        for (Path file : walk.filter(Files::isRegularFile).toList()) {
                            add(files, data.relativize(file).toString().replace(File.separatorChar, '/'), Files.readAllBytes(file));
                        }
                    }
                } else if (Files.isRegularFile(entry)) {
                    try (JarFile jar = new JarFile(entry.toFile())) {
                        for (JarEntry file : jar.stream().filter(file -> !file.isDirectory() && file.getName().startsWith("data/")).toList()) {
                            add(files, file.getName().substring(5), jar.getInputStream(file).readAllBytes());
                        }
                        Manifest manifest = jar.getManifest();
                        String classPath = manifest == null ? null : manifest.getMainAttributes().getValue("Class-Path");
                        for (String more : classPath == null ? new String[0] : classPath.trim().split("\\s+")) {
                            entries.add(more.startsWith("file:") ? Path.of(URI.create(more)) : entry.resolveSibling(more));
                        }
                    }
                }
            } catch (IOException | RuntimeException e) {
                warn("class-path entry " + entry, e);
            }
        }
        return files;
    }

    private static void add(Map<String, List<byte[]>> files, String name, byte[] text) {
        if (name.endsWith(".json") || name.endsWith(".nbt")) {
            files.computeIfAbsent(name, key -> new ArrayList<>()).add(text);
        }
    }

    private static JsonElement json(byte[] text) {
        return JsonParser.parseString(new String(text, StandardCharsets.UTF_8));
    }

    private static CompoundBinaryTag nbt(byte[] gzipped) {
        try {
            return BinaryTagIO.reader().read(new ByteArrayInputStream(gzipped), BinaryTagIO.Compression.GZIP);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static byte[] last(List<byte[]> texts) {
        return texts.getLast();
    }

    private static void warn(String what, Exception e) {
        System.err.println("[data] Couldn't load " + what + ": " + e);
    }
}
