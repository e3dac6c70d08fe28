/*
 * Shows coffee roasting in JEI with one bean input and one roasted output, and no catalyst slot.
 * The constructor builds the panel, the roaster icon and two animations, a fuel flame and a
 * progress arrow, both cut from the roaster's container texture and both timed by roastingTime().
 * setRecipe links the input and output slots so they cycle together. draw paints the panel, both
 * animations and a seconds label each frame, and getTooltip explains fuel over the flame and
 * quality over the arrow.
 */
package com.cyrivio.compat.jei;

import com.cyrivio.block.entity.CoffeeRoasterBlockEntity;
import com.cyrivio.registry.ModItems;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.builder.IRecipeSlotBuilder;
import mezz.jei.api.gui.builder.ITooltipBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.drawable.IDrawableAnimated;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/**
 * JEI category for roasting beans in the coffee roaster.
 */
public class RoastingCategory implements IRecipeCategory<BeanRecipe> {

    /**
     * Key that getRecipeType hands to JEI; it shares the BeanRecipe type with the grinding
     * category but is a separate category.
     */
    public static final RecipeType<BeanRecipe> TYPE = RecipeType.create("cyrivio", "roasting", BeanRecipe.class);

    private static final ResourceLocation PANEL = ResourceLocation.fromNamespaceAndPath("cyrivio", "textures/gui/jei/coffee_roasting.png");
    private static final ResourceLocation ROASTER_GUI = ResourceLocation.fromNamespaceAndPath("cyrivio",
            "textures/gui/container/coffee_roaster.png");

    private static final int WIDTH = 88;
    private static final int HEIGHT = 44;
    /**
     * Flame origin: the 14 by 14 flame box spans x 4 to 17 and y 23 to 36, clear of the arrow box,
     * so getTooltip's two checks never both match.
     */
    private static final int FLAME_X = 4;
    private static final int FLAME_Y = 23;
    private static final int ARROW_X = 26;
    private static final int ARROW_Y = 12;
    private static final int TEXT_COLOUR = 0x5A3A22;

    private final IDrawable panel;
    private final IDrawable icon;
    private final IDrawableAnimated flame;
    private final IDrawableAnimated arrow;

    public RoastingCategory(IGuiHelper gui) {
        this.panel = gui.drawableBuilder(PANEL, 0, 0, WIDTH, HEIGHT).setTextureSize(WIDTH, HEIGHT).build();
        this.icon = gui.createDrawableItemLike(ModItems.COFFEE_ROASTER.get());
        // The flame starts from the top and has the inverted flag set, which reverses its
        // animation compared with the arrow. It runs over the same roastingTime() period as the
        // arrow, which is read once here.
        this.flame = gui.createAnimatedDrawable(
                gui.createDrawable(ROASTER_GUI, 176, 0, 14, 14),
                CoffeeRoasterBlockEntity.roastingTime(),
                IDrawableAnimated.StartDirection.TOP,
                true);
        // Same 24 by 16 sprite region and left start as the grinding arrow, but timed by
        // roastingTime().
        this.arrow = gui.createAnimatedDrawable(
                gui.createDrawable(ROASTER_GUI, 176, 14, 24, 16),
                CoffeeRoasterBlockEntity.roastingTime(),
                IDrawableAnimated.StartDirection.LEFT,
                false);
    }

    @Override
    public RecipeType<BeanRecipe> getRecipeType() {
        return TYPE;
    }

    @Override
    public Component getTitle() {
        return Component.translatable("jei.cyrivio.roasting");
    }

    @Override
    public int getWidth() {
        return WIDTH;
    }

    @Override
    public int getHeight() {
        return HEIGHT;
    }

    @Override
    public IDrawable getIcon() {
        return icon;
    }

    @Override
    public void setRecipe(IRecipeLayoutBuilder builder, BeanRecipe recipe, IFocusGroup focuses) {
        IRecipeSlotBuilder beans = builder.addInputSlot(3, 3).addItemStacks(recipe.inputs());
        IRecipeSlotBuilder roasted = builder.addOutputSlot(63, 13).addItemStacks(recipe.outputs());
        // Keeps the input and output slots cycling in step.
        builder.createFocusLink(beans, roasted);
    }

    @Override
    public void draw(BeanRecipe recipe, IRecipeSlotsView slots, GuiGraphics graphics, double mouseX, double mouseY) {
        panel.draw(graphics);
        flame.draw(graphics, FLAME_X, FLAME_Y);
        arrow.draw(graphics, ARROW_X, ARROW_Y);

        Font font = Minecraft.getInstance().font;
        // roastingTime() is in ticks and is divided into whole seconds with the fraction dropped,
        // so both 100 and 110 ticks show 5.
        Component time = Component.translatable("jei.cyrivio.roasting.time", CoffeeRoasterBlockEntity.roastingTime() / 20);
        // Centres the label on x 38 at y 30: a 30-pixel-wide string starts at 38 - 15 = 23.
        graphics.drawString(font, time, 38 - font.width(time) / 2, 30, TEXT_COLOUR, false);
    }

    @Override
    public void getTooltip(ITooltipBuilder tooltip, BeanRecipe recipe, IRecipeSlotsView slots, double mouseX, double mouseY) {
        // The flame is checked first, and the arrow is tested only when the cursor misses it. At
        // most one group of lines is added, and none when the cursor is over neither.
        if (isOver(mouseX, mouseY, FLAME_X, FLAME_Y, 14, 14)) {
            tooltip.add(Component.translatable("jei.cyrivio.roasting.fuel"));
            tooltip.add(Component.translatable("jei.cyrivio.roasting.fuel.coal").withStyle(ChatFormatting.GRAY));
        } else if (isOver(mouseX, mouseY, ARROW_X, ARROW_Y, 24, 16)) {
            tooltip.add(Component.translatable("jei.cyrivio.roasting.quality"));
        }
    }

    @Override
    public ResourceLocation getRegistryName(BeanRecipe recipe) {
        return recipe.id();
    }

    /**
     * Half-open test: a point at x + width or y + height counts as outside, so a 14-wide box at 4
     * covers 4 through 17.
     */
    private static boolean isOver(double mouseX, double mouseY, int x, int y, int width, int height) {
        return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }
}
