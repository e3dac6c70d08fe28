/*
 * Tests how the machines light up and that the brewing sound exists, mostly without running the
 * world's own ticking. One test reads light levels straight from block states. The siphon and
 * coffee machine tests place a real block, fill its block entity's slots and call its static
 * server tick by hand, then check the block's LIT property. The helper tick always passes the
 * current block state, so each tick sees any state change the previous one made.
 */
package com.cyrivio.gametest;

import com.cyrivio.block.TripleAxisSiphonBlock;
import com.cyrivio.block.entity.CoffeeMachineBlockEntity;
import com.cyrivio.block.entity.TripleAxisSiphonBlockEntity;
import com.cyrivio.coffee.BeanQuality;
import com.cyrivio.registry.ModBlocks;
import com.cyrivio.registry.ModDataComponents;
import com.cyrivio.registry.ModItems;
import com.cyrivio.registry.ModSounds;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

/**
 * That an idle machine is dark and a working one is not, and that the coffee machine has its own
 * brewing sound.
 */
@GameTestHolder("cyrivio")
@PrefixGameTestTemplate(false)
public final class SoundAndLightTests {

    private static final String EMPTY = "empty";

    /**
     * Relative to the test structure; the tests convert it with absolutePos before calling a
     * server tick directly.
     */
    private static final BlockPos MACHINE = new BlockPos(1, 1, 1);

    /**
     * A furnace's lit level.
     */
    private static final int FURNACE_LIGHT = 13;

    /**
     * Each machine gives no light while idle and a lit furnace's light while working.
     */
    @GameTest(template = EMPTY)
    public static void machinesGlowLikeAFurnaceOnlyWhileWorking(GameTestHelper helper) {
        // Only default states are checked here, so nothing is placed in the world.
        for (var block : List.of(ModBlocks.COFFEE_ROASTER.get(), ModBlocks.COFFEE_MACHINE.get(), ModBlocks.TRIPLE_AXIS_SIPHON.get())) {
            var idle = block.defaultBlockState();
            helper.assertTrue(idle.getLightEmission() == 0, block + " shouldn't glow while idle");

            // setValue rejects a property the block doesn't have, so this also requires each of
            // the three blocks to carry LIT.
            var lit = idle.setValue(BlockStateProperties.LIT, true);
            helper.assertTrue(lit.getLightEmission() == FURNACE_LIGHT,
                    block + " should glow like a lit furnace while working");
        }

        helper.succeed();
    }

    /**
     * The triple-axis siphon lights up while it works and goes dark again when it is done.
     */
    @GameTest(template = EMPTY)
    public static void theSiphonLightsUpWhileItWorks(GameTestHelper helper) {
        helper.setBlock(MACHINE, ModBlocks.TRIPLE_AXIS_SIPHON.get());
        var siphon = (TripleAxisSiphonBlockEntity) helper.getBlockEntity(MACHINE);

        tick(helper, siphon, 5);
        // Five ticks with empty slots must leave the siphon unlit, so LIT is not set just by
        // ticking.
        helper.assertBlockProperty(MACHINE, TripleAxisSiphonBlock.LIT, false);

        // One stack of each roast, in slots 0, 1 and 2, is the load this test expects to start the
        // siphon.
        siphon.setItem(0, grounds(ModItems.LIGHT_ROAST_COFFEE_GROUNDS.get()));
        siphon.setItem(1, grounds(ModItems.MEDIUM_ROAST_COFFEE_GROUNDS.get()));
        siphon.setItem(2, grounds(ModItems.DARK_ROAST_COFFEE_GROUNDS.get()));

        tick(helper, siphon, 5);

        // Five ticks after loading are enough for the siphon to be lit, and its emission must then
        // match the value checked in the first test.
        helper.assertBlockProperty(MACHINE, TripleAxisSiphonBlock.LIT, true);
        helper.assertTrue(helper.getBlockState(MACHINE).getLightEmission() == FURNACE_LIGHT,
                "A working siphon should glow");

        // And goes dark once it has finished.
        for (int i = 0; i < 800; i++) tick(helper, siphon, 1);

        // After 800 more single ticks it must have finished and cleared LIT.
        helper.assertBlockProperty(MACHINE, TripleAxisSiphonBlock.LIT, false);
        helper.succeed();
    }

    /** The machine has its own brewing sound. */
    @GameTest(template = EMPTY)
    public static void theCoffeeMachineHasItsOwnBrewingSound(GameTestHelper helper) {
        // getKey can return null for an unregistered sound, so a missing registration fails the
        // equals check and shows null in the message.
        var id = BuiltInRegistries.SOUND_EVENT.getKey(ModSounds.COFFEE_MACHINE_BREWING.get());
        helper.assertTrue(ResourceLocation.fromNamespaceAndPath("cyrivio", "block.coffee_machine.brewing").equals(id),
                "The brewing sound should be registered, but is " + id);

        // The machine lights up as soon as it starts brewing.
        helper.setBlock(MACHINE, ModBlocks.COFFEE_MACHINE.get());
        CoffeeMachineBlockEntity machine = (CoffeeMachineBlockEntity) helper.getBlockEntity(MACHINE);
        machine.setItem(0, new ItemStack(Items.WATER_BUCKET));
        machine.setItem(1, new ItemStack(Items.COAL));
        // These grounds carry no quality component, unlike those made by the grounds helper.
        machine.setItem(2, new ItemStack(ModItems.DARK_ROAST_COFFEE_GROUNDS.get(), 3));

        BlockPos pos = helper.absolutePos(MACHINE);
        // One tick must be enough to set LIT once water, coal and three grounds are loaded.
        CoffeeMachineBlockEntity.serverTick(helper.getLevel(), pos, helper.getBlockState(MACHINE), machine);

        helper.assertBlockProperty(MACHINE, BlockStateProperties.LIT, true);
        helper.succeed();
    }

    /**
     * A single item with GOOD quality set, so the siphon test only varies the roast.
     */
    private static ItemStack grounds(Item item) {
        var grounds = new ItemStack(item);
        grounds.set(ModDataComponents.BEAN_QUALITY.get(), BeanQuality.GOOD);
        return grounds;
    }

    private static void tick(GameTestHelper helper, TripleAxisSiphonBlockEntity siphon, int ticks) {
        BlockPos pos = helper.absolutePos(MACHINE);
        for (int i = 0; i < ticks; i++) {
            // The state is read from the level on every pass because the tick itself may change
            // LIT.
            TripleAxisSiphonBlockEntity.serverTick(helper.getLevel(), pos, helper.getLevel().getBlockState(pos), siphon);
        }
    }
}
