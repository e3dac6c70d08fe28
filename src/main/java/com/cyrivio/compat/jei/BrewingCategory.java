/*
 * Shows the coffee machine's brewing in JEI, one recipe entry for each combination of ice, milk
 * and syrup. The constructor builds every drawable once from the GUI helper. setRecipe places the
 * slots, draw paints the panel, the optional slot frames, the flame and arrow animations and the
 * brew time, and getTooltip answers hovers over the flame and arrow. The position constants are
 * shared by layout, drawing and hit-testing, so moving one means checking all three.
 */
package com.cyrivio.compat.jei;

import com.cyrivio.block.entity.CoffeeMachineBlockEntity;
import com.cyrivio.coffee.Syrup;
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
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.neoforged.neoforge.common.Tags;

/**
 * JEI category for the coffee machine's brewing, with optional ice, milk and syrup.
 */
public class BrewingCategory implements IRecipeCategory<BrewingRecipe> {

    /**
     * The recipe type that getRecipeType returns and that recipes are listed under.
     */
    public static final RecipeType<BrewingRecipe> TYPE = RecipeType.create("cyrivio", "brewing", BrewingRecipe.class);

    private static final ResourceLocation PANEL =
            ResourceLocation.fromNamespaceAndPath("cyrivio", "textures/gui/jei/coffee_brewing.png");
    private static final ResourceLocation MACHINE_GUI =
            ResourceLocation.fromNamespaceAndPath("cyrivio", "textures/gui/container/coffee_machine.png");

    /**
     * The visible panel size. The texture is 102 wide, and the strip from x 84 to 102 holds the 18
     * by 18 slot frame used for milk and syrup.
     */
    private static final int WIDTH = 84;
    private static final int HEIGHT = 68;
    // where the flame and the arrow are drawn on the panel.
    private static final int FLAME_X = 4;
    private static final int FLAME_Y = 22;
    private static final int ARROW_X = 41;
    private static final int ARROW_Y = 21;
    private static final int TEXT_COLOUR = 0x5a3a22;

    // the panel texture's width, and where the slot frames for the optional milk and syrup go.
    private static final int TEXTURE_WIDTH = 102;
    /**
     * The frames are drawn at these coordinates, while setRecipe puts the slots one pixel in, so a
     * 16-pixel item sits inside the 18-pixel frame.
     */
    private static final int MILK_X = 61;
    private static final int MILK_Y = 2;
    private static final int SYRUP_X = 2;
    private static final int SYRUP_Y = 42;

    private final IDrawable panel;
    private final IDrawable extraSlot;
    private final IDrawable icon;
    private final IDrawableAnimated flame;
    private final IDrawableAnimated arrow;

    public BrewingCategory(IGuiHelper gui) {
        // The panel takes the left 84 by 68 of the 102 by 68 texture. setTextureSize gives JEI the
        // real texture size so the region maps to the right pixels.
        panel = gui.drawableBuilder(PANEL, 0, 0, WIDTH, HEIGHT).setTextureSize(TEXTURE_WIDTH, HEIGHT).build();
        // The frame region starts at x 84, just right of the panel area, and is drawn only when
        // milk or syrup is used.
        extraSlot = gui.drawableBuilder(PANEL, WIDTH, 0, 18, 18).setTextureSize(TEXTURE_WIDTH, HEIGHT).build();
        icon = gui.createDrawableItemLike(ModItems.COFFEE_MACHINE.get());

        // flame and arrow sprites taken from the coffee machine's own GUI texture.
        flame = gui.createAnimatedDrawable(gui.createDrawable(MACHINE_GUI, 176, 0, 14, 14),
                CoffeeMachineBlockEntity.brewingTime(), IDrawableAnimated.StartDirection.TOP, true);
        // Both sprites animate over the same brewing time from the top. The flame passes true for
        // the inverted flag and the arrow false, so they run in opposite senses.
        arrow = gui.createAnimatedDrawable(gui.createDrawable(MACHINE_GUI, 176, 14, 16, 17),
                CoffeeMachineBlockEntity.brewingTime(), IDrawableAnimated.StartDirection.TOP, false);
    }

    @Override
    public RecipeType<BrewingRecipe> getRecipeType() {
        return TYPE;
    }

    @Override
    public Component getTitle() {
        return Component.translatable("jei.cyrivio.brewing");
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
    public void setRecipe(IRecipeLayoutBuilder builder, BrewingRecipe recipe, IFocusGroup focuses) {
        // ice for iced brews, otherwise any water bucket.
        builder.addInputSlot(3, 3)
                .addIngredients(recipe.iced() ? Ingredient.of(Items.ICE)
                        : Ingredient.of(Tags.Items.BUCKETS_WATER))
                .addRichTooltipCallback((slot, tooltip) -> tooltip.add(
                        Component.translatable(recipe.iced() ? "jei.cyrivio.brewing.ice"
                                : "jei.cyrivio.brewing.water").withStyle(ChatFormatting.GRAY)));

        // linked to the output below, so input and output cycle in step through the same list.
        IRecipeSlotBuilder grounds = builder.addInputSlot(41, 3)
                .addItemStacks(recipe.inputs())
                .addRichTooltipCallback((slot, tooltip) -> tooltip.add(
                        Component.translatable("jei.cyrivio.brewing.grounds").withStyle(ChatFormatting.GRAY)));

        // the milk and syrup slots only appear for recipes that use them.
        if (recipe.milk()) {
            // This puts the milk slot at 62, 3, inside the frame drawn at 61, 2.
            builder.addInputSlot(MILK_X + 1, MILK_Y + 1)
                    .addIngredients(Ingredient.of(Tags.Items.BUCKETS_MILK))
                    .addRichTooltipCallback((slot, tooltip) -> {
                        tooltip.add(Component.translatable("jei.cyrivio.brewing.milk")
                                .withStyle(ChatFormatting.GRAY));
                        tooltip.add(Component.translatable("jei.cyrivio.brewing.milk.effect")
                                .withStyle(ChatFormatting.GRAY));
                    });
        }
        // A null syrup means the recipe uses no syrup, so it gets neither a slot nor a frame.
        Syrup syrup = recipe.syrup();
        if (syrup != null) {
            builder.addInputSlot(SYRUP_X + 1, SYRUP_Y + 1)
                    .addItemStack(new ItemStack(syrup.ingredient()))
                    .addRichTooltipCallback((slot, tooltip) -> {
                        tooltip.add(Component.translatable("jei.cyrivio.brewing.syrup")
                                .withStyle(ChatFormatting.GRAY));
                        tooltip.add(Component.translatable("jei.cyrivio.brewing.syrup.effect",
                                        syrup.displayName(), syrup.effect().value().getDisplayName())
                                .withStyle(ChatFormatting.GRAY));
                    });
        }

        // The output goes in the arrow's column on the syrup slot's row, at 41, 43.
        IRecipeSlotBuilder coffee = builder.addOutputSlot(ARROW_X, SYRUP_Y + 1)
                .addItemStacks(recipe.outputs());
        // The link keeps both slots on the same index. It relies on the inputs and outputs lists
        // having the same length and order, with one output for each input.
        builder.createFocusLink(grounds, coffee);
    }

    @Override
    public void draw(BrewingRecipe recipe, IRecipeSlotsView slots, GuiGraphics graphics, double mouseX, double mouseY) {
        // The panel is drawn first so that the frames, sprites and text lie on top of it.
        panel.draw(graphics);

        if (recipe.milk()) {
            extraSlot.draw(graphics, MILK_X, MILK_Y);
        }
        if (recipe.syrup() != null) {
            extraSlot.draw(graphics, SYRUP_X, SYRUP_Y);
        }

        // The animations follow JEI's own timer rather than any state of the recipe.
        flame.draw(graphics, FLAME_X, FLAME_Y);
        arrow.draw(graphics, ARROW_X, ARROW_Y);

        Font font = Minecraft.getInstance().font;
        // brewingTime is in ticks, and integer division by 20 turns it into whole seconds, so 100
        // ticks and 110 ticks both show 5.
        Component time = Component.translatable("jei.cyrivio.brewing.time",
                CoffeeMachineBlockEntity.brewingTime() / 20);
        // The text starts 20 pixels right of the arrow, past its 16-pixel width, at 61, 26.
        graphics.drawString(font, time, ARROW_X + 20, ARROW_Y + 5, TEXT_COLOUR, false);
    }

    @Override
    public void getTooltip(ITooltipBuilder tooltip, BrewingRecipe recipe, IRecipeSlotsView slots,
                           double mouseX, double mouseY) {
        // These hit boxes match the sprite sizes, 14 by 14 and 16 by 17, at the positions draw
        // uses.
        if (isOver(mouseX, mouseY, FLAME_X, FLAME_Y, 14, 14)) {
            tooltip.add(Component.translatable("jei.cyrivio.brewing.fuel"));
            tooltip.add(Component.translatable("jei.cyrivio.brewing.fuel.coal").withStyle(ChatFormatting.GRAY));
        } else if (isOver(mouseX, mouseY, ARROW_X, ARROW_Y, 16, 17)) {
            tooltip.add(Component.translatable("jei.cyrivio.brewing.quality"));
        }
    }

    // each brew is a recipe of its own, and each must have a name of its own.
    @Override
    public ResourceLocation getRegistryName(BrewingRecipe recipe) {
        // A recipe with no ice, milk or syrup keeps its own id, while an iced one with milk
        // becomes id/iced/with_milk. Each recipe id appears in every combination, so without these
        // suffixes the names would collide.
        return recipe.id().withSuffix((recipe.iced() ? "/iced" : "")
                + (recipe.milk() ? "/with_milk" : "")
                + (recipe.syrup() == null ? "" : "/with_" + recipe.syrup().getSerializedName() + "_syrup"));
    }

    /**
     * The bounds are half-open, so a box covers x up to, but not including, x plus width.
     */
    private static boolean isOver(double mouseX, double mouseY, int x, int y, int width, int height) {
        return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }
}
