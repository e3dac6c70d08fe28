// Stand-in for JEI 19 (host stub): runs the plugins in JEI's order and keeps what they register.
package mezz.jei.library;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.gui.builder.IIngredientAcceptor;
import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.builder.IRecipeSlotBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.drawable.IDrawableAnimated;
import mezz.jei.api.gui.drawable.IDrawableBuilder;
import mezz.jei.api.gui.drawable.IDrawableStatic;
import mezz.jei.api.gui.ingredient.IRecipeSlotRichTooltipCallback;
import mezz.jei.api.gui.ingredient.IRecipeSlotView;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.helpers.IJeiHelpers;
import mezz.jei.api.ingredients.subtypes.ISubtypeInterpreter;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.registration.IGuiHandlerRegistration;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;
import mezz.jei.api.registration.IRecipeTransferRegistration;
import mezz.jei.api.registration.ISubtypeRegistration;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.ItemLike;

public class JeiRuntimeStandIn implements ISubtypeRegistration, IRecipeCategoryRegistration, IRecipeRegistration,
        IRecipeCatalystRegistration, IGuiHandlerRegistration, IRecipeTransferRegistration, IJeiHelpers, IGuiHelper {

    public record ClickArea(Class<?> screenClass, int x, int y, int width, int height, List<RecipeType<?>> recipeTypes) {}

    public record TransferHandler(Class<?> menuClass, @Nullable MenuType<?> menuType, RecipeType<?> recipeType,
                                  int recipeSlotStart, int recipeSlotCount, int inventorySlotStart, int inventorySlotCount) {}

    // JEI's clock for animated drawables, in ticks.
    public static long ticks;
    private static JeiRuntimeStandIn current;

    public final List<IModPlugin> plugins = new ArrayList<>();
    public final Map<Item, ISubtypeInterpreter<ItemStack>> subtypeInterpreters = new LinkedHashMap<>();
    public final Map<RecipeType<?>, IRecipeCategory<?>> categories = new LinkedHashMap<>();
    public final Map<RecipeType<?>, List<Object>> recipes = new LinkedHashMap<>();
    public final Map<RecipeType<?>, List<ItemStack>> catalysts = new LinkedHashMap<>();
    public final List<ClickArea> clickAreas = new ArrayList<>();
    public final List<TransferHandler> transferHandlers = new ArrayList<>();

    /** Makes the @JeiPlugin classes and calls them the way JEI does, one phase for all plugins at a time. */
    public static JeiRuntimeStandIn load(Collection<Class<?>> pluginClasses) {
        JeiRuntimeStandIn jei = new JeiRuntimeStandIn();
        for (Class<?> type : pluginClasses) {
            try {
                // Plugins are made from the classes passed in, through their no-argument
                // constructor; JEI itself finds them by scanning for the @JeiPlugin annotation.
                jei.plugins.add((IModPlugin) type.getDeclaredConstructor().newInstance());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot make JEI plugin " + type, e);
            }
        }
        jei.plugins.forEach(plugin -> plugin.registerItemSubtypes(jei));
        jei.plugins.forEach(plugin -> plugin.registerCategories(jei));
        jei.plugins.forEach(plugin -> plugin.registerRecipes(jei));
        jei.plugins.forEach(plugin -> plugin.registerRecipeCatalysts(jei));
        jei.plugins.forEach(plugin -> plugin.registerGuiHandlers(jei));
        jei.plugins.forEach(plugin -> plugin.registerRecipeTransferHandlers(jei));
        current = jei;
        return jei;
    }

    @Nullable
    public static JeiRuntimeStandIn get() {
        return current;
    }

    /** Lays a recipe out the way JEI does before showing it. */
    public <T> Layout layout(IRecipeCategory<T> category, T recipe) {
        Layout layout = new Layout();
        category.setRecipe(layout, recipe, () -> true);
        return layout;
    }

    public void registerSubtypeInterpreter(Item item, ISubtypeInterpreter<ItemStack> interpreter) {
        subtypeInterpreters.put(item, interpreter);
    }

    public void addRecipeCategories(IRecipeCategory<?>... recipeCategories) {
        for (IRecipeCategory<?> category : recipeCategories) {
            if (categories.putIfAbsent(category.getRecipeType(), category) != null) {
                throw new IllegalArgumentException("Two categories for " + category.getRecipeType().getUid());
            }
        }
    }

    public IJeiHelpers getJeiHelpers() {
        return this;
    }

    public <T> void addRecipes(RecipeType<T> recipeType, List<T> recipeList) {
        if (!categories.containsKey(recipeType)) {
            throw new IllegalArgumentException("No category registered for " + recipeType.getUid());
        }
        recipes.computeIfAbsent(recipeType, type -> new ArrayList<>()).addAll(recipeList);
    }

    public void addRecipeCatalyst(ItemLike itemLike, RecipeType<?>... recipeTypes) {
        for (RecipeType<?> type : recipeTypes) catalysts.computeIfAbsent(type, t -> new ArrayList<>()).add(new ItemStack(itemLike));
    }

    public <T extends AbstractContainerScreen<?>> void addRecipeClickArea(Class<? extends T> containerScreenClass, int xPos, int yPos,
                                                                          int width, int height, RecipeType<?>... recipeTypes) {
        clickAreas.add(new ClickArea(containerScreenClass, xPos, yPos, width, height, List.of(recipeTypes)));
    }

    public <C extends AbstractContainerMenu, R> void addRecipeTransferHandler(Class<? extends C> containerClass, @Nullable MenuType<C> menuType,
            RecipeType<R> recipeType, int recipeSlotStart, int recipeSlotCount, int inventorySlotStart, int inventorySlotCount) {
        transferHandlers.add(new TransferHandler(containerClass, menuType, recipeType, recipeSlotStart, recipeSlotCount,
                inventorySlotStart, inventorySlotCount));
    }

    public IGuiHelper getGuiHelper() {
        return this;
    }

    public IDrawableBuilder drawableBuilder(ResourceLocation resourceLocation, int u, int v, int width, int height) {
        return new Texture(resourceLocation, u, v, width, height, 256, 256);
    }

    public IDrawableStatic createDrawable(ResourceLocation resourceLocation, int u, int v, int width, int height) {
        return new Texture(resourceLocation, u, v, width, height, 256, 256);
    }

    public IDrawableAnimated createAnimatedDrawable(IDrawableStatic drawable, int ticksPerCycle,
                                                    IDrawableAnimated.StartDirection startDirection, boolean inverted) {
        return new Animated(drawable, Math.max(1, ticksPerCycle), startDirection, inverted);
    }

    public IDrawable createDrawableItemLike(ItemLike itemLike) {
        ItemStack stack = new ItemStack(itemLike);
        return new IDrawable() {
            public int getWidth() {
                return 16;
            }

            public int getHeight() {
                return 16;
            }

            public void draw(GuiGraphics graphics, int x, int y) {
                graphics.renderItem(stack, x, y);
            }
        };
    }

    private record Texture(ResourceLocation texture, int u, int v, int getWidth, int getHeight, int textureWidth, int textureHeight)
            implements IDrawableStatic, IDrawableBuilder {
        public IDrawableBuilder setTextureSize(int width, int height) {
            return new Texture(texture, u, v, getWidth, getHeight, width, height);
        }

        public IDrawableStatic build() {
            return this;
        }

        public void draw(GuiGraphics graphics, int x, int y) {
            draw(graphics, x, y, 0, 0, 0, 0);
        }

        public void draw(GuiGraphics graphics, int x, int y, int maskTop, int maskBottom, int maskLeft, int maskRight) {
            int w = getWidth - maskLeft - maskRight, h = getHeight - maskTop - maskBottom;
            if (w > 0 && h > 0) {
                graphics.blit(texture, x + maskLeft, y + maskTop, u + maskLeft, v + maskTop, w, h, textureWidth, textureHeight);
            }
        }
    }

    // shows the part of the drawable reached so far in its cycle, from the start side (inverted: shrinking).
    private record Animated(IDrawableStatic drawable, int ticksPerCycle, StartDirection direction, boolean inverted)
            implements IDrawableAnimated {
        public int getWidth() {
            return drawable.getWidth();
        }

        public int getHeight() {
            return drawable.getHeight();
        }

        public void draw(GuiGraphics graphics, int x, int y) {
            int size = direction == StartDirection.TOP || direction == StartDirection.BOTTOM ? getHeight() : getWidth();
            int shown = (int) (ticks % ticksPerCycle * size / ticksPerCycle);
            int hidden = inverted ? shown : size - shown;
            switch (direction) {
                case TOP -> drawable.draw(graphics, x, y, 0, hidden, 0, 0);
                case BOTTOM -> drawable.draw(graphics, x, y, hidden, 0, 0, 0);
                case LEFT -> drawable.draw(graphics, x, y, 0, 0, 0, hidden);
                case RIGHT -> drawable.draw(graphics, x, y, 0, 0, hidden, 0);
            }
        }
    }

    /** A laid-out recipe: its slots. */
    public static final class Layout implements IRecipeLayoutBuilder, IRecipeSlotsView {
        public final List<Slot> slots = new ArrayList<>();

        public IRecipeSlotBuilder addSlot(RecipeIngredientRole role, int x, int y) {
            Slot slot = new Slot(role, x, y, new ArrayList<>(), new ArrayList<>());
            slots.add(slot);
            return slot;
        }

        public void createFocusLink(IIngredientAcceptor<?>... linked) {
            if (Arrays.stream(linked).map(slot -> ((Slot) slot).stacks.size()).distinct().count() > 1) {
                throw new IllegalArgumentException("Linked slots must hold the same number of ingredients");
            }
        }

        public List<IRecipeSlotView> getSlotViews() {
            return List.copyOf(slots);
        }
    }

    public record Slot(RecipeIngredientRole role, int x, int y, List<ItemStack> stacks,
                       List<IRecipeSlotRichTooltipCallback> tooltipCallbacks) implements IRecipeSlotBuilder, IRecipeSlotView {
        public RecipeIngredientRole getRole() {
            return role;
        }

        public IRecipeSlotBuilder addIngredients(Ingredient ingredient) {
            return addItemStacks(List.of(ingredient.getItems()));
        }

        public IRecipeSlotBuilder addItemStacks(List<ItemStack> itemStacks) {
            stacks.addAll(itemStacks);
            return this;
        }

        public IRecipeSlotBuilder addItemStack(ItemStack itemStack) {
            stacks.add(itemStack);
            return this;
        }

        public IRecipeSlotBuilder addRichTooltipCallback(IRecipeSlotRichTooltipCallback tooltipCallback) {
            tooltipCallbacks.add(tooltipCallback);
            return this;
        }

        /** The lines the slot's callbacks add to its tooltip. */
        public List<Component> tooltip() {
            List<Component> lines = new ArrayList<>();
            tooltipCallbacks.forEach(callback -> callback.onRichTooltip(this, lines::add));
            return lines;
        }
    }
}
