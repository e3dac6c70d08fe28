/*
 * Runs the mod's client-side pieces against a started client: each machine screen, opened through
 * its menu and drawn after 150 server ticks; the config screen from the configure button; the
 * grinder's arm pose and hand transform; and the looping brewing sound. The blits helper reduces a
 * render to the set of texture rectangles drawn, so the screen test compares sizes rather than
 * pixels.
 */
package com.cyrivio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cyrivio.block.CoffeeMachineBlock;
import com.cyrivio.coffee.BeanQuality;
import com.cyrivio.registry.ModBlocks;
import com.cyrivio.registry.ModDataComponents;
import com.cyrivio.registry.ModItems;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BaseContainerBlockEntity;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModList;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** CyriVioClient as the client joins it: screens, configure button, grinder animation, brewing sound. */
class CyriVioClientTest {
    @BeforeAll
    static void start() {
        // Started once for the class, before any test asks for the mod container, screens or sound
        // manager.
        ModLoader.start(Dist.CLIENT);
    }

    /** 150 ticks in, on one coal (1600 ticks): each screen draws its flame and arrows to its machine's progress. */
    @Test
    void screensDrawTheirMachinesProgress() throws Exception {
        var level = new ServerLevel(MinecraftServer.current());
        var player = new ServerPlayer(level);
        var roaster = place(level, 0, ModBlocks.COFFEE_ROASTER.get(), good(ModItems.RAW_COFFEE_BEANS.get()), new ItemStack(Items.COAL));
        // Slots are filled in argument order, so water goes in slot 0, coal in slot 1 and the
        // three dark grounds in slot 2.
        var machine = place(level, 2, ModBlocks.COFFEE_MACHINE.get(), new ItemStack(Items.WATER_BUCKET), new ItemStack(Items.COAL),
                new ItemStack(ModItems.DARK_ROAST_COFFEE_GROUNDS.get(), 3));
        var siphon = place(level, 4, ModBlocks.TRIPLE_AXIS_SIPHON.get(), good(ModItems.LIGHT_ROAST_COFFEE_GROUNDS.get()),
                good(ModItems.MEDIUM_ROAST_COFFEE_GROUNDS.get()), good(ModItems.DARK_ROAST_COFFEE_GROUNDS.get()));
        // All three machines tick in one level, so each has run the same 150 ticks when its screen
        // is drawn.
        for (int tick = 0; tick < 150; tick++) level.tick();

        // "u,v,width,height": background; flame 13 of 14 (1450/1600 fuel left); arrows 18/24 (150/200), 7/17 (150/400), 4/17 and 5/24 (150/800)
        assertTrue(blits(player, roaster, "coffee_roaster").containsAll(List.of("0,0,176,166", "176,1,14,13", "176,14,18,16")));
        assertTrue(blits(player, machine, "coffee_machine").containsAll(List.of("0,0,176,166", "176,1,14,13", "176,14,16,7")));
        assertTrue(blits(player, siphon, "triple_axis_siphon").containsAll(List.of("0,0,176,166", "176,0,16,4", "176,17,5,16", "195,33,5,16")));
        // Clears the open screen so the last machine screen doesn't stay current for the later
        // tests.
        Minecraft.getInstance().setScreen(null);
    }

    /** The configure button gives the mod's config screen; the grinder poses the arm and turns the hand only while grinding. */
    @Test
    void configScreenAndGrinderAnimation() {
        var mod = ModList.get().getModContainerById(CyriVio.MODID).orElseThrow();
        // The parent screen is null; the check is that the factory returns a ConfigurationScreen
        // bound to this very mod container.
        Screen screen = mod.getCustomExtension(IConfigScreenFactory.class).orElseThrow().createScreen(mod, null);
        assertTrue(screen instanceof ConfigurationScreen config && config.mod == mod);

        var player = new LocalPlayer(new ClientLevel());
        var grinder = new ItemStack(ModItems.COFFEE_GRINDER.get());
        player.setItemInHand(InteractionHand.MAIN_HAND, grinder);
        var animation = IClientItemExtensions.of(grinder.getItem());
        var pose = new PoseStack();
        // Holding the grinder without using it must give no arm pose, and a hand transform that
        // returns false.
        assertNull(animation.getArmPose(player, InteractionHand.MAIN_HAND, grinder));
        assertTrue(!animation.applyForgeHandTransform(pose, player, HumanoidArm.RIGHT, grinder, 0, 0, 0));
        // Starting to use the item switches both: the pose becomes BRUSH, and the transform
        // returns true and moves the first entry of pose.current() above zero.
        player.startUsingItem(InteractionHand.MAIN_HAND);
        assertEquals(HumanoidModel.ArmPose.BRUSH, animation.getArmPose(player, InteractionHand.MAIN_HAND, grinder));
        assertTrue(animation.applyForgeHandTransform(pose, player, HumanoidArm.RIGHT, grinder, 0, 0, 0) && pose.current()[0] > 0);
    }

    /** The looping brewing sound plays while a client-side machine is lit and stops when it goes out or is removed. */
    @Test
    void brewingSoundLoopsWhileLit() {
        var level = new ClientLevel();
        var pos = new BlockPos(0, 1, 0);
        var lit = ModBlocks.COFFEE_MACHINE.get().defaultBlockState().setValue(CoffeeMachineBlock.LIT, true);
        // The lit machine is turned off two ways in turn, first by clearing LIT and then by
        // replacing it with air, and each round lights it again first.
        for (var after : List.of(lit.setValue(CoffeeMachineBlock.LIT, false), Blocks.AIR.defaultBlockState())) {
            level.setBlock(pos, lit, Block.UPDATE_ALL);
            // Two ticks in a row each count exactly one looping sound, so staying lit neither
            // stops the loop nor starts a second copy.
            assertEquals(List.of(1L, 1L), List.of(tickAndCountBrewing(level), tickAndCountBrewing(level)));
            level.setBlock(pos, after, Block.UPDATE_ALL);
            assertEquals(0L, tickAndCountBrewing(level));
        }
    }

    private static long tickAndCountBrewing(ClientLevel level) {
        var sounds = Minecraft.getInstance().getSoundManager();
        // The level ticks before the sound manager so that a sound the block started or stopped
        // this tick already shows in the active set counted below.
        level.tick();
        sounds.tick();
        var brewing = ResourceLocation.fromNamespaceAndPath(CyriVio.MODID, "block.coffee_machine.brewing");
        return sounds.active.stream().filter(sound -> sound.isLooping() && sound.getLocation().equals(brewing)).count();
    }

    private static BaseContainerBlockEntity place(ServerLevel level, int x, Block block, ItemStack... inputs) {
        var pos = new BlockPos(x, 1, 0);
        level.setBlock(pos, block.defaultBlockState(), Block.UPDATE_ALL);
        var machine = (BaseContainerBlockEntity) level.getBlockEntity(pos);
        for (int slot = 0; slot < inputs.length; slot++) machine.setItem(slot, inputs[slot]);
        return machine;
    }

    private static ItemStack good(Item item) {
        var stack = new ItemStack(item);
        stack.set(ModDataComponents.BEAN_QUALITY.get(), BeanQuality.GOOD);
        return stack;
    }

    // Opens the machine's menu as the game does and its screen from the menu type's factory; renders it: the blits of its texture.
    @SuppressWarnings("unchecked")
    private static <T extends AbstractContainerMenu> Set<String> blits(ServerPlayer player, BaseContainerBlockEntity machine,
                                                                      String name) throws Exception {
        // openMenu sets player.containerMenu, which is read back next; the unchecked casts let the
        // menu's own type pick its registered screen factory.
        player.openMenu(machine);
        T menu = (T) player.containerMenu;
        Screen screen = MenuScreens.getScreenFactory((MenuType<T>) menu.getType()).orElseThrow()
                .create(menu, player.getInventory(), machine.getDisplayName());
        Minecraft.getInstance().setScreen(screen);
        var graphics = new GuiGraphics();
        // Rendered with the mouse at 0,0 and a zero partial tick; the GuiGraphics keeps each draw
        // in its draws list for the filter below.
        screen.render(graphics, 0, 0, 0);
        var texture = ResourceLocation.fromNamespaceAndPath(CyriVio.MODID, "textures/gui/container/" + name + ".png");
        var image = ImageIO.read(CyriVioClientTest.class.getResource("/assets/cyrivio/" + texture.getPath()));
        assertTrue(image.getWidth() == 256 && image.getHeight() == 256, name); // the size these blits assume
        // Only blits of this screen's texture count, and the callers use containsAll, so further
        // blits on the texture don't fail the test.
        return graphics.draws.stream().filter(draw -> draw.kind().equals("blit") && draw.what().equals(texture))
                .map(draw -> draw.u() + "," + draw.v() + "," + draw.width() + "," + draw.height()).collect(Collectors.toSet());
    }
}
