package com.cyrivio.client;

import com.cyrivio.menu.CoffeeRoasterMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Inventory;

/**
 * The coffee roaster's screen: a furnace's, with the fire burning down and the arrow filling as a bean roasts.
 */
public class CoffeeRoasterScreen extends AbstractContainerScreen<CoffeeRoasterMenu> {
    private static final ResourceLocation TEXTURE =
            ResourceLocation.fromNamespaceAndPath("cyrivio", "textures/gui/container/coffee_roaster.png");

    public CoffeeRoasterScreen(CoffeeRoasterMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        renderTooltip(graphics, mouseX, mouseY);
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        graphics.blit(TEXTURE, leftPos, topPos, 0, 0, imageWidth, imageHeight);

        // The flame (176, 0, 14x14) burns down from the top.
        int flame = Mth.ceil(menu.fuelLeft() * 14);
        graphics.blit(TEXTURE, leftPos + 56, topPos + 36 + 14 - flame, 176, 14 - flame, 14, flame);

        // The arrow (176, 14, 24x16) fills from the left.
        int arrow = Mth.ceil(menu.progress() * 24);
        graphics.blit(TEXTURE, leftPos + 79, topPos + 34, 176, 14, arrow, 16);
    }
}
