package com.cyrivio.gametest;

import com.cyrivio.block.entity.CoffeeMachineBlockEntity;
import com.cyrivio.block.entity.CoffeeRoasterBlockEntity;
import com.cyrivio.block.entity.TripleAxisSiphonBlockEntity;
import com.cyrivio.coffee.BeanQuality;
import com.cyrivio.compat.jade.MachineProvider;
import com.cyrivio.compat.jade.MachineSteps;
import com.cyrivio.registry.ModBlocks;
import com.cyrivio.registry.ModDataComponents;
import com.cyrivio.registry.ModItems;

import io.netty.buffer.Unpooled;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

import snownee.jade.impl.WailaCommonRegistration;

/** What the machines report to Jade: which items each step holds and how far along its arrow is. */
@GameTestHolder("cyrivio")
@PrefixGameTestTemplate(false)
public final class JadeTests {

    private static final String EMPTY = "empty";

    /**
     * Relative to the test structure. The grinder goes above, the frother west and the compactor
     * east, which is where machineWithAttachments expects the machine to find them.
     */
    private static final BlockPos MACHINE = new BlockPos(1, 1, 1);
    private static final BlockPos GRINDER = MACHINE.above();
    private static final BlockPos FROTHER = MACHINE.west();
    private static final BlockPos COMPACTOR = MACHINE.east();

    private JadeTests() {}

    /** Machines and attachments with nothing in them show nothing. */
    @GameTest(template = EMPTY)
    public static void emptyMachinesShowNothing(GameTestHelper helper) {
        helper.setBlock(MACHINE, ModBlocks.COFFEE_ROASTER.get());
        helper.assertTrue(MachineSteps
                        .of((CoffeeRoasterBlockEntity) helper.getBlockEntity(MACHINE)).isEmpty(),
                "An empty roaster should show nothing");
        helper.setBlock(MACHINE, ModBlocks.TRIPLE_AXIS_SIPHON.get());
        helper.assertTrue(MachineSteps
                        .of((TripleAxisSiphonBlockEntity) helper.getBlockEntity(MACHINE)).isEmpty(),
                "An empty siphon should show nothing");
        // This replaces the siphon placed at the same position above.
        CoffeeMachineBlockEntity machine = machineWithAttachments(helper);
        helper.assertTrue(MachineSteps.of(machine).isEmpty(), "An empty machine should show nothing");
        for (BlockPos attachment : List.of(GRINDER, FROTHER, COMPACTOR)) {
            helper.assertTrue(attachment(helper, attachment).isEmpty(),
                    "An empty attachment should show nothing");
        }
        helper.succeed();
    }

    /** The roaster's row: its beans and its fuel while it's cooking, then the result in its own
     *  square. */
    @GameTest(template = EMPTY)
    public static void theRoasterShowsItsBeansAndFuelThenTheArrowThenTheResult(GameTestHelper helper) {
        helper.setBlock(MACHINE, ModBlocks.COFFEE_ROASTER.get());
        CoffeeRoasterBlockEntity roaster =
                (CoffeeRoasterBlockEntity) helper.getBlockEntity(MACHINE);
        roaster.setItem(0, stack(ModItems.RAW_COFFEE_BEANS.get(), 4));
        roaster.setItem(1, new ItemStack(Items.COAL, 2));
        // Cook halfway to see the beans and the fuel in the row with the arrow at half.
        BlockPos at = helper.absolutePos(MACHINE);
        ServerLevel level = helper.getLevel();
        // Integer division; the 0.5 check below holds only for an even roasting time. With an odd
        // time such as 201, 100 of 201 ticks gives 0.4975, outside expect's 0.001 tolerance.
        for (int tick = 0; tick < CoffeeRoasterBlockEntity.roastingTime() / 2; tick++) {
            CoffeeRoasterBlockEntity.serverTick(level, at,
                    level.getBlockState(at), roaster);
        }
        List<MachineSteps.Step> row = MachineSteps.of(roaster);
        expect(helper, row, 0, List.of(ModItems.RAW_COFFEE_BEANS.get(), Items.COAL), 0.5F);
        // The empty result square comes back as air, and -1 marks a step without an arrow.
        expect(helper, row, 1, List.of(Items.AIR), -1F);
        helper.assertTrue(row.size() == 2, "The roaster's row should be its beans and fuel, "
                + "then the result, not " + row);
        helper.succeed();
    }

    /** The Coffee Machine's row runs straight through it: the grinder's beans, what the machine
     *  brews with, then the cup. Take the shared beans and the grinder's step goes. */
    @GameTest(template = EMPTY)
    public static void theCoffeeMachineShowsItsGrinderFirst(GameTestHelper helper) {
        CoffeeMachineBlockEntity machine = machineWithAttachments(helper);
        // Slot 4 holds the beans the grinder shares, slot 5 the frother's milk and slot 6 the
        // compactor's ingredient. The expected brewing step lists slots 2, 0, 1, 5 and 6 in that
        // order.
        machine.setItem(4, stack(ModItems.DARK_ROAST_COFFEE_BEANS.get(), 2));
        machine.setItem(2, stack(ModItems.DARK_ROAST_COFFEE_GROUNDS.get(), 3));
        machine.setItem(0, new ItemStack(Items.WATER_BUCKET));
        machine.setItem(1, new ItemStack(Items.COAL, 2));
        machine.setItem(5, new ItemStack(Items.MILK_BUCKET));
        machine.setItem(6, new ItemStack(Items.PUFFERFISH));
        // Grind halfway to see both steps at the beginning of the row.
        BlockPos at = helper.absolutePos(MACHINE);
        ServerLevel level = helper.getLevel();
        for (int tick = 0; tick < CoffeeMachineBlockEntity.grindingTime() / 2; tick++) {
            CoffeeMachineBlockEntity.serverTick(level, at,
                    level.getBlockState(at), machine);
        }
        List<MachineSteps.Step> row = MachineSteps.of(machine);
        helper.assertTrue(row.size() == 3, "The machine's row should be the grinder's beans, "
                + "what it brews with, then the cup, not " + row);
        expect(helper, row, 0, List.of(ModItems.DARK_ROAST_COFFEE_BEANS.get()), 0.5F);
        // With a grinding time of 200 and a brewing time of 400, for example, the arrow sits at
        // 100 / 400 = 0.25 after grinding halfway.
        expect(helper, row, 1,
                List.of(ModItems.DARK_ROAST_COFFEE_GROUNDS.get(), Items.WATER_BUCKET, Items.COAL,
                        Items.MILK_BUCKET, Items.PUFFERFISH),
                // The brewing arrow counts the grinding ticks against the brewing time.
                CoffeeMachineBlockEntity.grindingTime() / 2 / (float) CoffeeMachineBlockEntity.brewingTime());
        expect(helper, row, 2, List.of(Items.AIR), -1F);
        // No shared beans, no grinding: the row is just what it brews with, then the cup.
        machine.setItem(4, ItemStack.EMPTY);
        helper.assertTrue(MachineSteps.of(machine).size() == 2,
                "Without beans the machine's row shouldn't start with the grinder");
        helper.succeed();
    }

    /** Each attachment shows its own part of the machine's row. */
    @GameTest(template = EMPTY)
    public static void attachmentsShowTheirPartOfTheMachine(GameTestHelper helper) {
        CoffeeMachineBlockEntity machine = machineWithAttachments(helper);
        machine.setItem(4, stack(ModItems.LIGHT_ROAST_COFFEE_BEANS.get(), 5));
        machine.setItem(5, new ItemStack(Items.MILK_BUCKET));
        machine.setItem(6, new ItemStack(Items.RABBIT_FOOT, 3));

        // The Grinder shows its step of the machine: its beans, not started yet, then the result.
        List<MachineSteps.Step> grinder = attachment(helper, GRINDER);
        // No ticks have run, so the arrow is at 0: shown but not started. That differs from -1,
        // which means no arrow at all.
        expect(helper, grinder, 0, List.of(ModItems.LIGHT_ROAST_COFFEE_BEANS.get()), 0F);
        expect(helper, grinder, 1, List.of(Items.AIR), -1F);

        // The frother and the compactor show just what's in them, with no arrow.
        List<MachineSteps.Step> frother = attachment(helper, FROTHER);
        helper.assertTrue(frother.size() == 1, "The Milk Frother should show just its milk, not " + frother);
        expect(helper, frother, 0, List.of(Items.MILK_BUCKET), -1F);
        List<MachineSteps.Step> compactor = attachment(helper, COMPACTOR);
        helper.assertTrue(compactor.size() == 1, "The Syrup Compactor should show just its ingredient, not "
                + compactor);
        expect(helper, compactor, 0, List.of(Items.RABBIT_FOOT), -1F);
        helper.succeed();
    }

    /** The siphon's row: its inputs, then the result in its own square. */
    @GameTest(template = EMPTY)
    public static void theSiphonShowsItsInputsThenTheArrowThenTheResult(GameTestHelper helper) {
        helper.setBlock(MACHINE, ModBlocks.TRIPLE_AXIS_SIPHON.get());
        TripleAxisSiphonBlockEntity siphon =
                (TripleAxisSiphonBlockEntity) helper.getBlockEntity(MACHINE);
        siphon.setItem(0, stack(ModItems.LIGHT_ROAST_COFFEE_GROUNDS.get(), 1));
        siphon.setItem(1, stack(ModItems.MEDIUM_ROAST_COFFEE_GROUNDS.get(), 1));
        siphon.setItem(2, stack(ModItems.DARK_ROAST_COFFEE_GROUNDS.get(), 1));
        // Siphon a quarter of the way to see the grounds in the row with the arrow at a quarter.
        BlockPos at = helper.absolutePos(MACHINE);
        ServerLevel level = helper.getLevel();
        // Like the roaster, the 0.25 check needs a siphoning time divisible by 4; otherwise the
        // truncated tick count misses the tolerance.
        for (int tick = 0; tick < TripleAxisSiphonBlockEntity.siphoningTime() / 4; tick++) {
            TripleAxisSiphonBlockEntity.serverTick(level, at,
                    level.getBlockState(at), siphon);
        }
        List<MachineSteps.Step> row = MachineSteps.of(siphon);
        expect(helper, row, 0,
                List.of(ModItems.LIGHT_ROAST_COFFEE_GROUNDS.get(),
                        ModItems.MEDIUM_ROAST_COFFEE_GROUNDS.get(),
                        ModItems.DARK_ROAST_COFFEE_GROUNDS.get()), 0.25F);
        expect(helper, row, 1, List.of(Items.AIR), -1F);
        helper.succeed();
    }

    /** The row travels unchanged from a server to a player: same steps, same stacks with their
     *  quality, same progress. */
    @GameTest(template = EMPTY)
    public static void rowsReachPlayersUnchanged(GameTestHelper helper) {
        // 0.375 is 3/8, which a float holds exactly, so the == check after decoding needs no
        // tolerance. The empty second step checks that empty stacks survive too.
        List<MachineSteps.Step> row = List.of(
                new MachineSteps.Step(List.of(stack(ModItems.DARK_ROAST_COFFEE_BEANS.get(), 7),
                        new ItemStack(Items.COAL, 2)), 0.375F),
                new MachineSteps.Step(List.of(ItemStack.EMPTY), -1F));
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(
                Unpooled.buffer(), helper.getLevel().registryAccess());
        try {
            MachineSteps.Step.LIST_STREAM_CODEC.encode(buffer, row);
            List<MachineSteps.Step> received = MachineSteps.Step.LIST_STREAM_CODEC.decode(buffer);
            helper.assertTrue(received.size() == row.size(), "The row lost steps on the way");
            for (int i = 0; i < row.size(); i++) {
                // listMatches compares components as well as items, so the bean quality set by
                // stack() has to survive the trip.
                helper.assertTrue(received.get(i).progress() == row.get(i).progress()
                                && ItemStack.listMatches(received.get(i).items(), row.get(i).items()),
                        "Step " + i + " changed on the way: " + received.get(i));
            }
        } finally {
            // Released in finally so a failed assertion, which throws, doesn't leak the buffer.
            buffer.release();
        }
        helper.succeed();
    }

    /** Jade has the right providers registered for the Coffee Machine, its attachments and the
     *  roaster. */
    @GameTest(template = EMPTY)
    public static void jadeKnowsWhatToAskTheMachinesFor(GameTestHelper helper) {
        // Jade is optional; the test passes before reaching Jade's registry when it isn't loaded.
        if (!ModList.get().isLoaded("jade")) {
            helper.succeed();
            return; // Nothing to check without Jade
        }
        CoffeeMachineBlockEntity machine = machineWithAttachments(helper);
        WailaCommonRegistration jade = WailaCommonRegistration.instance();
        helper.assertTrue(jade.getBlockNBTProviders(ModBlocks.COFFEE_MACHINE.get(), machine)
                        .contains(MachineProvider.COFFEE_MACHINE),
                "Jade should ask the Coffee Machine for its row");
        for (BlockPos attachment : List.of(GRINDER, FROTHER, COMPACTOR)) {
            helper.assertTrue(jade.getBlockNBTProviders(helper.getBlockState(attachment).getBlock(), null)
                            .contains(MachineProvider.COFFEE_MACHINE_ATTACHMENTS),
                    "Jade should ask " + helper.getBlockState(attachment).getBlock()
                            + " for its part of the machine");
        }
        // North, so the machine and its attachments stay in place around MACHINE.
        helper.setBlock(MACHINE.north(), ModBlocks.COFFEE_ROASTER.get());
        helper.assertTrue(jade.getBlockNBTProviders(ModBlocks.COFFEE_ROASTER.get(),
                        helper.getBlockEntity(MACHINE.north()))
                        .contains(MachineProvider.COFFEE_ROASTER),
                "Jade should ask the Coffee Roaster for its row");
        helper.succeed();
    }

    /** A Coffee Machine with a grinder above it and a frother and a compactor on either side. */
    private static CoffeeMachineBlockEntity machineWithAttachments(GameTestHelper helper) {
        helper.setBlock(MACHINE, ModBlocks.COFFEE_MACHINE.get());
        helper.setBlock(GRINDER, ModBlocks.GRINDER_ATTACHMENT.get());
        helper.setBlock(FROTHER, ModBlocks.MILK_FROTHER.get());
        helper.setBlock(COMPACTOR, ModBlocks.SYRUP_COMPACTOR.get());
        CoffeeMachineBlockEntity machine =
                (CoffeeMachineBlockEntity) helper.getBlockEntity(MACHINE);
        // Checked here so a machine that missed an attachment fails with this message, not with a
        // confusing row.
        helper.assertTrue(machine.hasGrinderAttachment() && machine.hasMilkFrother()
                        && machine.hasSyrupCompactor(),
                "The test machine should have all three attachments");
        return machine;
    }

    /** The row the attachment at a position shows to Jade. */
    private static List<MachineSteps.Step> attachment(GameTestHelper helper, BlockPos pos) {
        // MachineSteps works in world coordinates, so the relative test position is converted
        // first.
        return MachineSteps.ofAttachment(
                helper.getLevel(), helper.absolutePos(pos), helper.getBlockState(pos));
    }

    /**
     * Compares items only, not counts or components, and progress within 0.001 to allow for float
     * rounding.
     */
    private static void expect(GameTestHelper helper, List<MachineSteps.Step> row,
                               int index, List<Item> items, float progress) {
        // Checked first so a short row fails with its contents instead of an index exception.
        helper.assertTrue(row.size() > index, "The row should have a step " + index + ": " + row);
        MachineSteps.Step step = row.get(index);
        List<Item> found = step.items().stream().map(ItemStack::getItem).toList();
        helper.assertTrue(found.equals(items), "Step " + index + " should hold " + items
                + " but holds " + found);
        helper.assertTrue(Math.abs(step.progress() - progress) < 0.001F,
                "Step " + index + "'s arrow should be at " + progress + ", not " + step.progress());
    }

    private static ItemStack stack(Item item, int count) {
        ItemStack stack = new ItemStack(item, count);
        // Every stack built here carries GOOD quality so the round trip can check the component is
        // kept. Stacks made with new ItemStack, such as the coal, have none.
        stack.set(ModDataComponents.BEAN_QUALITY.get(), BeanQuality.GOOD);
        return stack;
    }
}
