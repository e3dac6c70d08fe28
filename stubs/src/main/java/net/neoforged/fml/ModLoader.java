// Stand-in for NeoForge 21.1 (host stub): FML's loading of the mods on the classpath, done once per JVM.
package net.neoforged.fml;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.locale.Language;
import net.minecraft.server.Bootstrap;
import net.minecraft.server.MinecraftServer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

import mezz.jei.api.JeiPlugin;
import mezz.jei.library.JeiRuntimeStandIn;
import snownee.jade.api.WailaPlugin;
import snownee.jade.impl.WailaClientRegistration;
import snownee.jade.impl.WailaCommonRegistration;

public final class ModLoader {
    // Mods the stand-in itself provides.
    private static final List<String> PROVIDED = List.of("jei", "jade", "patchouli");
    private static List<Class<?>> classes;
    private static final Set<Class<?>> constructed = new HashSet<>();
    private static boolean started;
    private static boolean clientStarted;
    private static RuntimeException failure;

    private ModLoader() {
    }

    // Loads the mods for this side: a later start(CLIENT) after a server start adds the client part.
    public static synchronized void start(Dist dist) {
        if (failure != null) {
            throw new IllegalStateException("Mod loading failed", failure);
        }
        try {
            if (!started) {
                Bootstrap.bootStrap();
                PROVIDED.forEach(ModLoader::container);
                constructMods(dist);
                // Only RegisterEvent and RegisterCapabilitiesEvent are posted on this side, so
                // setup events that NeoForge fires, such as FMLCommonSetupEvent, never reach mod
                // listeners here.
                for (Registry<?> registry : BuiltInRegistries.all()) {
                    post(new RegisterEvent(registry.key(), registry));
                }
                post(new RegisterCapabilitiesEvent());
                WailaCommonRegistration.loadPlugins(annotated(WailaPlugin.class));
                // Only SERVER configs are read, from the world folder, while NeoForge also loads
                // COMMON and CLIENT configs; those stay unloaded here, so reading their values
                // throws.
                loadServerConfigs();
                MinecraftServer.start();
                started = true;
            }
            if (dist == Dist.CLIENT && !clientStarted) {
                constructMods(dist);
                post(new RegisterMenuScreensEvent());
                post(new RegisterClientExtensionsEvent());
                loadLanguage();
                WailaClientRegistration.loadPlugins();
                // the client joins the server, so JEI finds the recipes in the connection's recipe manager.
                Minecraft.getInstance().connection = new ClientPacketListener(MinecraftServer.current());
                JeiRuntimeStandIn.load(annotated(JeiPlugin.class));
                clientStarted = true;
            }
        } catch (RuntimeException | IOException | ReflectiveOperationException e) {
            failure = e instanceof RuntimeException runtime ? runtime : new IllegalStateException(e);
            throw failure;
        }
    }

    // Every class of the mods' roots (the classpath entries holding META-INF/neoforge.mods.toml), not initialised.
    public static synchronized List<Class<?>> modClasses() {
        if (classes == null) {
            try {
                classes = findClasses();
            } catch (IOException e) {
                throw new IllegalStateException("Can't read the mods' classes", e);
            }
        }
        return classes;
    }

    private static List<Class<?>> findClasses() throws IOException {
        ClassLoader loader = ModLoader.class.getClassLoader();
        List<String> names = new ArrayList<>();
        for (URL url : Collections.list(loader.getResources("META-INF/neoforge.mods.toml"))) {
            String location = url.toString();
            if (location.startsWith("jar:")) {
                try (JarFile jar = new JarFile(Path.of(URI.create(location.substring(4, location.indexOf("!/")))).toFile())) {
                    jar.stream().map(JarEntry::getName).forEach(names::add);
                }
            } else {
                Path root = Path.of(URI.create(location)).getParent().getParent();
                try (Stream<Path> files = Files.walk(root)) {
                    files.forEach(file -> names.add(root.relativize(file).toString().replace('\\', '/')));
                }
            }
        }
        List<Class<?>> found = new ArrayList<>();
        for (String name : names) {
            if (name.endsWith(".class") && !name.endsWith("module-info.class") && !name.endsWith("package-info.class")) {
                try {
                    found.add(Class.forName(name.substring(0, name.length() - 6).replace('/', '.'), false, loader));
                } catch (ClassNotFoundException | LinkageError e) {
                    // A class needing something absent (an optional mod's API) is skipped, as the real loader's scan would.
                }
            }
        }
        found.sort(Comparator.comparing(Class::getName));
        return List.copyOf(found);
    }

    private static List<Class<?>> annotated(Class<? extends Annotation> annotation) {
        return modClasses().stream().filter(type -> type.isAnnotationPresent(annotation)).toList();
    }

    private static void constructMods(Dist dist) throws ReflectiveOperationException {
        for (Class<?> type : modClasses()) {
            Mod mod = type.getAnnotation(Mod.class);
            if (mod == null || constructed.contains(type) || !Arrays.asList(mod.dist()).contains(dist)) {
                continue;
            }
            ModContainer container = container(mod.value());
            Constructor<?> constructor = type.getConstructors()[0];
            Object[] args = Arrays.stream(constructor.getParameterTypes()).map(parameter -> {
                if (parameter == IEventBus.class) return container.getEventBus();
                if (parameter == ModContainer.class) return container;
                if (parameter == Dist.class) return dist;
                throw new IllegalStateException("Unsupported @Mod constructor parameter " + parameter + " in " + type);
            }).toArray();
            constructed.add(type);
            try {
                constructor.newInstance(args);
            } catch (InvocationTargetException e) {
                throw new IllegalStateException("Failed to construct mod " + mod.value() + " (" + type.getName() + ")", e.getCause());
            }
        }
    }

    private static ModContainer container(String modId) {
        return ModList.get().mods.computeIfAbsent(modId,
                id -> new ModContainer(id, BusBuilder.builder().markerType(IModBusEvent.class).build()));
    }

    private static void post(Event event) {
        for (ModContainer container : ModList.get().mods.values()) {
            container.getEventBus().post(event);
        }
    }

    // The client's resources: each mod's assets/<modid>/lang/en_us.json.
    private static void loadLanguage() throws IOException {
        // Only each mod's own en_us.json on the classpath is read here, not other languages or
        // resource packs as in the game.
        for (String modId : ModList.get().mods.keySet()) {
            URL lang = ModLoader.class.getClassLoader().getResource("assets/" + modId + "/lang/en_us.json");
            if (lang != null) {
                try (Reader reader = new InputStreamReader(lang.openStream(), StandardCharsets.UTF_8)) {
                    Language.load(new Gson().fromJson(reader, new TypeToken<Map<String, String>>() {}.getType()));
                }
            }
        }
    }

    // Server configs live in <world>/serverconfig/<modid>-server.toml; the world is -Dcyrivio.world or target/world.
    private static void loadServerConfigs() throws IOException {
        Path dir = Path.of(System.getProperty("cyrivio.world", "target/world")).resolve("serverconfig");
        Files.createDirectories(dir);
        for (ModContainer container : ModList.get().mods.values()) {
            for (ModConfig config : container.configs) {
                if (config.getType() == ModConfig.Type.SERVER) {
                    CommentedFileConfig file = CommentedFileConfig.builder(dir.resolve(config.getFileName()), TomlFormat.instance())
                            .sync().preserveInsertionOrder().build();
                    file.load();
                    config.getSpec().acceptConfig(file);
                }
            }
        }
    }
}
