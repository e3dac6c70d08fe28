package com.cyrivio.client;

import com.cyrivio.block.entity.CoffeeMachineBlockEntity;
import com.cyrivio.menu.CoffeeMachineMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;

/**
 * The coffee machine's screen: the fire, the brewing arrow down into the cup, and the slots of the
 * fitted attachments with the grinder's arrow.
 */
public class CoffeeMachineScreen extends AbstractContainerScreen<CoffeeMachineMenu> {
    private static final ResourceLocation TEXTURE =
            ResourceLocation.fromNamespaceAndPath("cyrivio", "textures/gui/container/coffee_machine.png");

    public CoffeeMachineScreen(CoffeeMachineMenu menu, Inventory inventory, Component title) {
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
        graphics.blit(TEXTURE, leftPos + 45, topPos + 36 + 14 - flame, 176, 14 - flame, 14, flame);

        // The brewing arrow (176, 14, 16x17) fills downwards.
        int brew = Mth.ceil(menu.brewProgress() * 17);
        graphics.blit(TEXTURE, leftPos + 110, topPos + 36, 176, 14, 16, brew);

        // The attachments' slots (a frame at 176, 41) only show with them; the grinder's arrow (176, 31, 16x10) fills to the right.
        if (menu.showsGrinder()) {
            frame(graphics, CoffeeMachineBlockEntity.BEANS);
            int grind = Mth.ceil(menu.grindProgress() * 16);
            graphics.blit(TEXTURE, leftPos + 87, topPos + 20, 176, 31, grind, 10);
        }
        if (menu.showsFrother()) {
            frame(graphics, CoffeeMachineBlockEntity.MILK);
        }
        if (menu.showsCompactor()) {
            frame(graphics, CoffeeMachineBlockEntity.SYRUP);
        }
    }

    private void frame(GuiGraphics graphics, int index) {
        Slot slot = menu.getSlot(index);
        graphics.blit(TEXTURE, leftPos + slot.x - 1, topPos + slot.y - 1, 176, 41, 18, 18);
    }
}
