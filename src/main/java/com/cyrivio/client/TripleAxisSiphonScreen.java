package com.cyrivio.client;

import com.cyrivio.menu.TripleAxisSiphonMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Inventory;

/**
 * The triple axis siphon's screen: three arrows, from the top and from either side, fill towards the output.
 */
public class TripleAxisSiphonScreen extends AbstractContainerScreen<TripleAxisSiphonMenu> {
    private static final ResourceLocation TEXTURE =
            ResourceLocation.fromNamespaceAndPath("cyrivio", "textures/gui/container/triple_axis_siphon.png");

    public TripleAxisSiphonScreen(TripleAxisSiphonMenu menu, Inventory inventory, Component title) {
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

        // The top arrow (176, 0, 16x17) fills downwards.
        int down = Mth.ceil(menu.progress() * 17);
        graphics.blit(TEXTURE, leftPos + 80, topPos + 37, 176, 0, 16, down);

        // The left arrow (176, 17, 24x16) fills to the right, the right one (176, 33, 24x16) to the left.
        int across = Mth.ceil(menu.progress() * 24);
        graphics.blit(TEXTURE, leftPos + 48, topPos + 57, 176, 17, across, 16);
        graphics.blit(TEXTURE, leftPos + 104 + 24 - across, topPos + 57, 176 + 24 - across, 33, across, 16);
    }
}
