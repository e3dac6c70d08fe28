/*
 * Builds Jade tooltips on a started client for a roaster, a coffee machine with its grinder,
 * frother and syrup attachments, a siphon, and a grown bush, each after 20 ticks. The tooltip
 * helper turns each element into a word, so a whole tooltip reads as item ids with quality, arrows
 * and texts, compared as one string.
 */
package com.cyrivio;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.cyrivio.block.CoffeeBushBlock;
import com.cyrivio.coffee.BeanQuality;
import com.cyrivio.registry.ModBlocks;
import com.cyrivio.registry.ModDataComponents;
import com.cyrivio.registry.ModItems;

import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Block;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;

import org.junit.jupiter.api.Test;

import snownee.jade.api.BlockAccessor;
import snownee.jade.api.ui.Element;
import snownee.jade.impl.WailaClientRegistration;

/** The tooltips Jade builds, with the plugin registered as Jade does, for working machines and a bush. */
class JadePluginTest {
    @Test
    void jadeShowsTheMachinesRowsAndTheBushsQuality() {
        ModLoader.start(Dist.CLIENT);
        ServerLevel level = new ServerLevel(MinecraftServer.current());
        // The blocks sit ten apart, so the attachments placed west, east and above the machine
        // touch only it.
        BlockPos roaster = new BlockPos(0, 1, 0), machine = new BlockPos(10, 1, 0), siphon = new BlockPos(20, 1, 0);
        BlockPos bush = new BlockPos(30, 1, 0);
        // Each machine gets its own copy of the two coal, so the two don't share one mutable
        // stack.
        ItemStack coal = new ItemStack(Items.COAL, 2);
        fill(level, roaster, ModBlocks.COFFEE_ROASTER.get(), Map.of(0, beans(ModItems.RAW_COFFEE_BEANS.get(), 4), 1, coal.copy()));
        fill(level, machine, ModBlocks.COFFEE_MACHINE.get(), Map.of(4, beans(ModItems.DARK_ROAST_COFFEE_BEANS.get(), 2),
                2, beans(ModItems.DARK_ROAST_COFFEE_GROUNDS.get(), 3), 0, new ItemStack(Items.WATER_BUCKET),
                1, coal.copy(), 5, new ItemStack(Items.MILK_BUCKET), 6, new ItemStack(Items.PUFFERFISH)));
        // The attachments get no items; the expected texts have the grinder listing the machine's
        // beans and grounds, the frother its milk, and the syrup compactor its pufferfish.
        fill(level, machine.above(), ModBlocks.GRINDER_ATTACHMENT.get(), Map.of());
        fill(level, machine.west(), ModBlocks.MILK_FROTHER.get(), Map.of());
        fill(level, machine.east(), ModBlocks.SYRUP_COMPACTOR.get(), Map.of());
        fill(level, siphon, ModBlocks.TRIPLE_AXIS_SIPHON.get(), Map.of(0, beans(ModItems.LIGHT_ROAST_COFFEE_GROUNDS.get(), 1),
                1, beans(ModItems.MEDIUM_ROAST_COFFEE_GROUNDS.get(), 1), 2, beans(ModItems.DARK_ROAST_COFFEE_GROUNDS.get(), 1)));
        level.setBlock(bush, ModBlocks.COFFEE_BUSH.get().defaultBlockState().setValue(CoffeeBushBlock.AGE, 3), Block.UPDATE_ALL);
        level.setBiome(bush, BuiltInRegistries.BIOME.getHolderOrThrow(Biomes.JUNGLE));
        // Twenty ticks get the machines running, so their arrows sit strictly between empty and
        // full, as the mapping in tooltip requires.
        for (int tick = 0; tick < 20; tick++) level.tick();

        // An empty output slot shows as air, which ends the roaster, machine and siphon rows.
        assertEquals("raw_coffee_beans/good coal arrow air", tooltip(level, roaster));
        assertEquals("dark_roast_coffee_beans/good arrow dark_roast_coffee_grounds/good water_bucket coal milk_bucket pufferfish arrow air",
                tooltip(level, machine));
        assertEquals("dark_roast_coffee_beans/good arrow dark_roast_coffee_grounds/good", tooltip(level, machine.above()));
        assertEquals("milk_bucket", tooltip(level, machine.west()));
        assertEquals("pufferfish Pufferfish Syrup", tooltip(level, machine.east()));
        assertEquals("light_roast_coffee_grounds/good medium_roast_coffee_grounds/good dark_roast_coffee_grounds/good arrow air",
                tooltip(level, siphon));
        // A bush of age 3 in a jungle biome is expected to show Great quality.
        assertEquals("Quality: Great", tooltip(level, bush));
    }

    /** Jade's tooltip for the block (server data first): items by id/quality, moving arrows, texts; lines split by |. */
    private static String tooltip(ServerLevel level, BlockPos pos) {
        return WailaClientRegistration.instance().tooltip(new BlockAccessor(level, pos)).lines.stream()
                .map(line -> line.stream().map(element -> switch (((Element) element).value) {
                    case ItemStack stack -> BuiltInRegistries.ITEM.getKey(stack.getItem()).getPath()
                            + (stack.has(ModDataComponents.BEAN_QUALITY.get()) ? "/" + BeanQuality.of(stack).getSerializedName() : "");
                    // An arrow at 0 or 1 prints its value, so a stalled or finished machine fails
                    // the comparison rather than matching plain arrow.
                    case Float progress -> progress > 0 && progress < 1 ? "arrow" : "arrow at " + progress;
                    case Component text -> text.getString();
                    // Elements of other kinds map to null and are dropped by the filter.
                    default -> null;
                }).filter(Objects::nonNull).collect(Collectors.joining(" "))).collect(Collectors.joining(" | "));
    }

    private static void fill(ServerLevel level, BlockPos pos, Block block, Map<Integer, ItemStack> items) {
        level.setBlock(pos, block.defaultBlockState(), Block.UPDATE_ALL);
        // The slots are distinct keys, so the order Map.of gives them in doesn't matter.
        items.forEach((slot, stack) -> ((Container) level.getBlockEntity(pos)).setItem(slot, stack));
    }

    private static ItemStack beans(ItemLike item, int count) {
        ItemStack stack = new ItemStack(item, count);
        stack.set(ModDataComponents.BEAN_QUALITY.get(), BeanQuality.GOOD);
        return stack;
    }
}
