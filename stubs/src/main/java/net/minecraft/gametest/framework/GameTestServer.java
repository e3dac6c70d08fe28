// Stand-in for Minecraft 1.21.1 (host stub): the game-test server, running each @GameTest of the mods' @GameTestHolder classes in a fresh level.
package net.minecraft.gametest.framework;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

public final class GameTestServer {
    // Where each test's structure is placed: its relative (0, 0, 0).
    private static final BlockPos ORIGIN = new BlockPos(8, 64, 8);

    public record TestFunction(String name, Method method, ResourceLocation template, int timeoutTicks) {
    }

    public record Result(String name, Throwable failure) {
        public boolean passed() {
            return failure == null;
        }

        public String message() {
            return failure == null ? "passed" : failure instanceof GameTestAssertException ? failure.getMessage() : failure.toString();
        }
    }

    private GameTestServer() {
    }

    // Every static @GameTest method of the @GameTestHolder classes among the loaded mods' classes, named "Class.method".
    public static List<TestFunction> tests() {
        List<TestFunction> tests = new ArrayList<>();
        for (Class<?> holder : ModLoader.modClasses()) {
            GameTestHolder namespace = holder.getAnnotation(GameTestHolder.class);
            if (namespace == null) {
                continue;
            }
            PrefixGameTestTemplate prefix = holder.getAnnotation(PrefixGameTestTemplate.class);
            for (Method method : holder.getDeclaredMethods()) {
                GameTest test = method.getAnnotation(GameTest.class);
                if (test == null || !Modifier.isStatic(method.getModifiers())) {
                    continue;
                }
                String template = test.template().isEmpty() ? method.getName().toLowerCase(Locale.ROOT) : test.template();
                if (prefix == null || prefix.value()) {
                    template = holder.getSimpleName().toLowerCase(Locale.ROOT) + "." + template;
                }
                tests.add(new TestFunction(holder.getSimpleName() + "." + method.getName(), method,
                        ResourceLocation.fromNamespaceAndPath(namespace.value(), template), test.timeoutTicks()));
            }
        }
        tests.sort(Comparator.comparing(TestFunction::name));
        return tests;
    }

    // Runs the test at tick 0, then ticks its level until it succeeds, throws, or times out.
    public static Result run(TestFunction test) {
        try {
            MinecraftServer server = MinecraftServer.current();
            // Each test gets its own new level and runs to the end before the next one starts,
            // whereas Minecraft places tests in batches side by side in one shared level.
            ServerLevel level = new ServerLevel(server);
            server.getStructureManager().get(test.template())
                    .orElseThrow(() -> new GameTestAssertException("Missing test structure " + test.template()))
                    .placeInWorld(level, ORIGIN, ORIGIN, new StructurePlaceSettings(), level.getRandom(), Block.UPDATE_CLIENTS);
            GameTestHelper helper = new GameTestHelper(level, ORIGIN);
            test.method().setAccessible(true);
            test.method().invoke(null, helper);
            runDue(helper);
            while (!helper.succeeded) {
                if (helper.tick >= test.timeoutTicks()) {
                    throw new GameTestAssertException("Didn't succeed or fail within " + test.timeoutTicks() + " ticks");
                }
                level.tick();
                helper.tick++;
                runDue(helper);
            }
            return new Result(test.name(), null);
        } catch (InvocationTargetException e) {
            return new Result(test.name(), e.getCause());
        } catch (Exception | AssertionError | LinkageError e) {
            return new Result(test.name(), e);
        }
    }

    private static void runDue(GameTestHelper helper) {
        for (int i = 0; i < helper.scheduled.size() && !helper.succeeded; ) {
            GameTestHelper.Scheduled next = helper.scheduled.get(i);
            if (next.tick() <= helper.tick) {
                helper.scheduled.remove(i);
                next.task().run();
                i = 0;
            } else {
                i++;
            }
        }
    }
}
