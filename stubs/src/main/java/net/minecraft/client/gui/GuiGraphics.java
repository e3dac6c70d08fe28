// Stand-in for Minecraft 1.21.1 (host stub): records every draw call, offset by the pose, in `draws`.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
    /** kind is "blit", "text", "item" or "tooltip"; what is the texture, text (Component or String) or ItemStack. */
    public record Draw(String kind, Object what, int x, int y, int u, int v, int width, int height) {}

    public final List<Draw> draws = new ArrayList<>();
    private final PoseStack pose = new PoseStack();

    public PoseStack pose() {
        return pose;
    }

    private void add(String kind, Object what, int x, int y, int u, int v, int width, int height) {
        float[] at = pose.current();
        draws.add(new Draw(kind, what, x + (int) at[0], y + (int) at[1], u, v, width, height));
    }

    public void blit(ResourceLocation texture, int x, int y, int u, int v, int width, int height) {
        add("blit", texture, x, y, u, v, width, height);
    }

    public void blit(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        // The texture size is not recorded and u and v are cut to ints, whereas Minecraft uses
        // that size to map them onto the texture.
        add("blit", texture, x, y, (int) u, (int) v, width, height);
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        add("text", text, x, y, color, 0, font.width(text), font.lineHeight);
        return x + font.width(text);
    }

    public void renderItem(ItemStack stack, int x, int y) {
        if (!stack.isEmpty()) add("item", stack, x, y, 0, 0, 16, 16);
    }

    public void renderTooltip(Font font, ItemStack stack, int x, int y) {
        add("tooltip", stack, x, y, 0, 0, 0, 0);
    }
}
