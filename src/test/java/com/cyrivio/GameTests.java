package com.cyrivio;

import static org.junit.jupiter.api.Assertions.fail;

import java.util.stream.Stream;

import net.minecraft.gametest.framework.GameTestServer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;

import org.junit.jupiter.api.DynamicTest;
import org.junit.jupiter.api.TestFactory;

/** Runs every game test of the mod in the host stand-in's game-test server, one JUnit test each. */
class GameTests {
    @TestFactory
    Stream<DynamicTest> gameTests() {
        ModLoader.start(Dist.DEDICATED_SERVER);
        // Each game test becomes its own JUnit test under its name. Failures show per test, with
        // the game test's failure as the cause.
        return GameTestServer.tests().stream().map(test -> DynamicTest.dynamicTest(test.name(), () -> {
            GameTestServer.Result result = GameTestServer.run(test);
            if (!result.passed()) {
                fail(test.name() + ": " + result.message(), result.failure());
            }
        }));
    }
}
