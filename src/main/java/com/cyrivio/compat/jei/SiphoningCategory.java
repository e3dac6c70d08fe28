/*
 * Shows triple-axis siphoning in JEI: up to three input slots around one central output at (51,
 * 41), with an animated arrow from each input side pointing toward the output. The constructor
 * builds the panel, the siphon icon and the three arrows once, all timed by siphoningTime().
 * setRecipe lays out the inputs from INPUT_SLOTS, adds a tooltip to each input, and focus-links
 * the flagged inputs with the output when there is more than one output. draw paints the panel,
 * the arrows and a seconds label, and getTooltip adds help text over any arrow.
 */
package com.cyrivio.compat.jei;

import com.cyrivio.block.entity.TripleAxisSiphonBlockEntity;
import com.cyrivio.registry.ModItems;

import java.util.ArrayList;
import java.util.List;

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
import net.minecraft.world.item.ItemStack;

/**
 * JEI category for the triple-axis siphon: up to three inputs on the left, top
 * and right feed into a single output.
 */
public class SiphoningCategory implements IRecipeCategory<SiphoningRecipe> {

    /**
     * Key that getRecipeType hands to JEI to identify this category for SiphoningRecipe entries.
     */
    public static final RecipeType<SiphoningRecipe> TYPE =
            RecipeType.create("cyrivio", "siphoning", SiphoningRecipe.class);

    private static final ResourceLocation PANEL = ResourceLocation.fromNamespaceAndPath("cyrivio", "textures/gui/jei/siphoning.png");
    private static final ResourceLocation SIPHON_GUI = ResourceLocation.fromNamespaceAndPath("cyrivio",
            "textures/gui/container/triple_axis_siphon.png");

    private static final int WIDTH = 118;
    private static final int HEIGHT = 66;
    /**
     * The top arrow sits between the top input at y 1 and the output at y 41; the side arrows
     * share SIDE_ARROW_Y with the side inputs and the output row.
     */
    private static final int TOP_ARROW_X = 51;
    private static final int TOP_ARROW_Y = 19;
    private static final int LEFT_ARROW_X = 21;
    private static final int RIGHT_ARROW_X = 73;
    private static final int SIDE_ARROW_Y = 41;
    private static final int TEXT_COLOUR = 0x5A3A22;

    // Input X/Y, in panel order: to the left, top, and right.
    private static final int[][] INPUT_SLOTS = {{1, 41}, {51, 1}, {101, 41}};

    private final IDrawable panel;
    private final IDrawable icon;
    private final IDrawableAnimated topArrow;
    private final IDrawableAnimated leftArrow;
    private final IDrawableAnimated rightArrow;

    public SiphoningCategory(IGuiHelper gui) {
        this.panel = gui.drawableBuilder(PANEL, 0, 0, WIDTH, HEIGHT).setTextureSize(WIDTH, HEIGHT).build();
        this.icon = gui.createDrawableItemLike(ModItems.TRIPLE_AXIS_SIPHON.get());

        // Read once so all three arrows share one cycle length and stay in step.
        int time = TripleAxisSiphonBlockEntity.siphoningTime();
        this.topArrow = gui.createAnimatedDrawable(
                gui.createDrawable(SIPHON_GUI, 176, 0, 16, 17), time, IDrawableAnimated.StartDirection.TOP, false);
        this.leftArrow = gui.createAnimatedDrawable(
                gui.createDrawable(SIPHON_GUI, 176, 17, 24, 16), time, IDrawableAnimated.StartDirection.LEFT, false);
        // The right arrow starts from the right, so like the left and top ones it fills from its
        // input toward the output in the middle.
        this.rightArrow = gui.createAnimatedDrawable(
                gui.createDrawable(SIPHON_GUI, 176, 33, 24, 16), time, IDrawableAnimated.StartDirection.RIGHT, false);
    }

    @Override
    public RecipeType<SiphoningRecipe> getRecipeType() {
        return TYPE;
    }

    @Override
    public Component getTitle() {
        return Component.translatable("jei.cyrivio.siphoning");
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
    public void setRecipe(IRecipeLayoutBuilder builder, SiphoningRecipe recipe, IFocusGroup focuses) {
        // Collects the slots whose variants should cycle with the outputs; which inputs join comes
        // from recipe.linked(), a flag per input at the same index.
        List<IRecipeSlotBuilder> qualitySlots = new ArrayList<>();
        // Index i picks a position from INPUT_SLOTS, so a recipe with more than three inputs runs
        // past the array and throws.
        for (int i = 0; i < recipe.inputs().size(); i++) {
            List<ItemStack> stacks = recipe.inputs().get(i);
            // The remainder is taken from the first stack only and captured by the tooltip lambda.
            // getFirst throws on an empty list, so each input needs at least one stack.
            ItemStack remainder = stacks.getFirst().getCraftingRemainingItem();

            IRecipeSlotBuilder input = builder.addInputSlot(INPUT_SLOTS[i][0], INPUT_SLOTS[i][1])
                    .addItemStacks(stacks)
                    .addRichTooltipCallback((slot, tooltip) -> {
                        tooltip.add(Component.translatable("jei.cyrivio.siphoning.any_slot").withStyle(ChatFormatting.GRAY));
                        // Items with no crafting remainder give an empty stack, so only inputs
                        // that leave something behind get the second line.
                        if (!remainder.isEmpty()) {
                            tooltip.add(Component.translatable("jei.cyrivio.siphoning.remainder",
                                    remainder.getHoverName()).withStyle(ChatFormatting.GRAY));
                        }
                    });
            // Unflagged inputs still show all their stacks but cycle on their own.
            if (recipe.linked().get(i)) qualitySlots.add(input);
        }

        IRecipeSlotBuilder result = builder.addOutputSlot(51, 41).addItemStacks(recipe.outputs());
        // A link is made only when the output cycles through several stacks; with one output there
        // is nothing to keep in step. For example, flags true, false, true with four outputs link
        // the left, right and output slots.
        if (recipe.outputs().size() > 1) {
            qualitySlots.add(result);
            builder.createFocusLink(qualitySlots.toArray(IRecipeSlotBuilder[]::new));
        }
    }

    @Override
    public void draw(SiphoningRecipe recipe, IRecipeSlotsView slots, GuiGraphics graphics, double mouseX, double mouseY) {
        panel.draw(graphics);
        topArrow.draw(graphics, TOP_ARROW_X, TOP_ARROW_Y);
        leftArrow.draw(graphics, LEFT_ARROW_X, SIDE_ARROW_Y);
        rightArrow.draw(graphics, RIGHT_ARROW_X, SIDE_ARROW_Y);

        Font font = Minecraft.getInstance().font;
        Component time = Component.translatable("jei.cyrivio.siphoning.time",
                TripleAxisSiphonBlockEntity.siphoningTime() / 20);
        // Unlike the other categories, the label is left-aligned at x 71, to the right of the top
        // arrow. Seconds are truncated, so 30 ticks shows 1.
        graphics.drawString(font, time, 71, 24, TEXT_COLOUR, false);
    }

    @Override
    public void getTooltip(ITooltipBuilder tooltip, SiphoningRecipe recipe, IRecipeSlotsView slots, double mouseX, double mouseY) {
        // Any of the three arrow boxes gives the same two lines; each box has the size of its
        // sprite, 16 by 17 for the top and 24 by 16 for the sides.
        if (isOver(mouseX, mouseY, TOP_ARROW_X, TOP_ARROW_Y, 16, 17)
                || isOver(mouseX, mouseY, LEFT_ARROW_X, SIDE_ARROW_Y, 24, 16)
                || isOver(mouseX, mouseY, RIGHT_ARROW_X, SIDE_ARROW_Y, 24, 16)) {
            tooltip.add(Component.translatable("jei.cyrivio.siphoning.no_fuel"));
            tooltip.add(Component.translatable("jei.cyrivio.siphoning.quality").withStyle(ChatFormatting.GRAY));
        }
    }

    @Override
    public ResourceLocation getRegistryName(SiphoningRecipe recipe) {
        // Uses the recipe's own id as the name for this entry.
        return recipe.id();
    }

    /**
     * Half-open test: a point at x + width or y + height counts as outside, so the left arrow box
     * at 21 covers x 21 through 44.
     */
    private static boolean isOver(double mouseX, double mouseY, int x, int y, int width, int height) {
        return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }
}
