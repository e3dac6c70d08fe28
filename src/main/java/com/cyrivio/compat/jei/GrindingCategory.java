/*
 * Shows coffee grinding in JEI with a bean input slot, a grinder catalyst slot and a grounds
 * output slot. The constructor builds the background panel, the grinder icon and an animated
 * progress arrow once. setRecipe places the three slots and focus-links the bean and grounds slots
 * so matching entries cycle together. draw paints the panel, the arrow and a grind-time label each
 * frame, and getTooltip adds help text only while the cursor is over the arrow.
 */
package com.cyrivio.compat.jei;

import com.cyrivio.item.CoffeeGrinderItem;
import com.cyrivio.registry.ModItems;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.builder.IRecipeSlotBuilder;
import mezz.jei.api.gui.builder.ITooltipBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.drawable.IDrawableAnimated;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/**
 * JEI category for grinding beans with the coffee grinder.
 */
public class GrindingCategory implements IRecipeCategory<BeanRecipe> {

    /**
     * Key that getRecipeType hands to JEI to identify this category; it uses the same BeanRecipe
     * type as the roasting category.
     */
    public static final RecipeType<BeanRecipe> TYPE = RecipeType.create("cyrivio", "grinding", BeanRecipe.class);

    /**
     * Background texture; the constructor reads it as one whole image exactly WIDTH by HEIGHT
     * pixels.
     */
    private static final ResourceLocation PANEL = ResourceLocation.fromNamespaceAndPath("cyrivio", "textures/gui/jei/coffee_grinding.png");
    /**
     * The arrow sprite is cut from the roaster's container texture, so this category and the
     * roasting one share the same arrow art.
     */
    private static final ResourceLocation ROASTER_GUI = ResourceLocation.fromNamespaceAndPath("cyrivio",
            "textures/gui/container/coffee_roaster.png");

    private static final int WIDTH = 88;
    private static final int HEIGHT = 50;
    /**
     * Arrow origin inside the panel; draw and getTooltip both use it, so the drawn arrow and its
     * hover box move together.
     */
    private static final int ARROW_X = 26;
    private static final int ARROW_Y = 14;
    private static final int TEXT_COLOUR = 0x5A3A22;

    private final IDrawable panel;
    private final IDrawable icon;
    private final IDrawableAnimated arrow;

    public GrindingCategory(IGuiHelper gui) {
        this.panel = gui.drawableBuilder(PANEL, 0, 0, WIDTH, HEIGHT).setTextureSize(WIDTH, HEIGHT).build();
        this.icon = gui.createDrawableItemLike(ModItems.COFFEE_GRINDER.get());
        // The arrow's cycle length is grindTime() in ticks, read once here. It starts at the left
        // and fills rightward toward the output slot at x 63.
        this.arrow = gui.createAnimatedDrawable(
                gui.createDrawable(ROASTER_GUI, 176, 14, 24, 16),
                CoffeeGrinderItem.grindTime(),
                IDrawableAnimated.StartDirection.LEFT,
                false);
    }

    @Override
    public RecipeType<BeanRecipe> getRecipeType() {
        return TYPE;
    }

    @Override
    public Component getTitle() {
        return Component.translatable("jei.cyrivio.grinding");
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
        IRecipeSlotBuilder beans = builder.addInputSlot(3, 3)
                .addItemStacks(recipe.inputs())
                .addRichTooltipCallback((slot, tooltip) -> tooltip.add(
                        Component.translatable("jei.cyrivio.grinding.off_hand").withStyle(ChatFormatting.GRAY)));
        // The grinder is shown as a catalyst.
        builder.addSlot(RecipeIngredientRole.CATALYST, 3, 27)
                .addItemStack(new ItemStack(ModItems.COFFEE_GRINDER.get()))
                .addRichTooltipCallback((slot, tooltip) -> {
                    tooltip.add(Component.translatable("jei.cyrivio.grinding.main_hand").withStyle(ChatFormatting.GRAY));
                    tooltip.add(Component.translatable("jei.cyrivio.grinding.durability").withStyle(ChatFormatting.GRAY));
                });

        IRecipeSlotBuilder grounds = builder.addOutputSlot(63, 15).addItemStacks(recipe.outputs());
        // Keeps the bean and grounds slots cycling in step.
        builder.createFocusLink(beans, grounds);
    }

    @Override
    public void draw(BeanRecipe recipe, IRecipeSlotsView slots, GuiGraphics graphics, double mouseX, double mouseY) {
        panel.draw(graphics);
        arrow.draw(graphics, ARROW_X, ARROW_Y);

        Font font = Minecraft.getInstance().font;
        // grindTime() is in ticks, and dividing by 20 gives whole seconds with the fraction
        // dropped, so 50 ticks shows as 2.
        Component time = Component.translatable("jei.cyrivio.grinding.time", CoffeeGrinderItem.grindTime() / 20);
        // Centres the label on x 38: a 40-pixel-wide string starts at 38 - 20 = 18.
        graphics.drawString(font, time, 38 - font.width(time) / 2, 32, TEXT_COLOUR, false);
    }

    @Override
    public void getTooltip(ITooltipBuilder tooltip, BeanRecipe recipe, IRecipeSlotsView slots, double mouseX, double mouseY) {
        // Half-open box matching the 24 by 16 arrow sprite: x runs from 26 up to but not including
        // 50, and y from 14 up to 30.
        if (mouseX >= ARROW_X && mouseX < ARROW_X + 24 && mouseY >= ARROW_Y && mouseY < ARROW_Y + 16) {
            tooltip.add(Component.translatable("jei.cyrivio.grinding.how"));
            tooltip.add(Component.translatable("jei.cyrivio.roasting.quality").withStyle(ChatFormatting.GRAY));
        }
    }

    @Override
    public ResourceLocation getRegistryName(BeanRecipe recipe) {
        // Uses the recipe's own id as the name for this entry.
        return recipe.id();
    }
}
