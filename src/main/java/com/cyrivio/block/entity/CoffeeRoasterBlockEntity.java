/*
 * Roasts one input item per cycle into the roasting recipe's result, burning smelting fuel one
 * unit per working tick. serverTick calls work, which stalls without resetting progress when the
 * input cannot be roasted, the output has no room or fuel runs out. It then keeps the LIT block
 * state in step with whether that tick made progress. Fuel, the last fuel item's burn time and
 * progress are saved to NBT and mirrored to the menu through a ContainerData.
 */
package com.cyrivio.block.entity;

import com.cyrivio.CyriVioConfig;
import com.cyrivio.block.CoffeeRoasterBlock;
import com.cyrivio.menu.CoffeeRoasterMenu;
import com.cyrivio.recipe.CoffeeRecipes;
import com.cyrivio.registry.ModBlockEntities;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BaseContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.Tags;

/**
 * Server-side simulation of a coffee roaster. Follows the fuel and progress handling of {@link
 * CoffeeMachineBlockEntity}, with a single input roasted into a single output.
 */
public class CoffeeRoasterBlockEntity extends BaseContainerBlockEntity implements WorldlyContainer {
    // Slot indices.
    public static final int INPUT = 0;
    public static final int FUEL = 1;
    public static final int OUTPUT = 2;

    public static final int ROASTING_TIME = 200;

    /** Roasting time in ticks, taken from the config. */
    public static int roastingTime() {
        return CyriVioConfig.get(CyriVioConfig.ROASTING_TIME);
    }

    /**
     * Raw input goes in from the top and fuel from the sides; from below come the output and the
     * fuel slot, so leftover buckets can leave.
     */
    private static final int[] SLOTS_FOR_UP = {INPUT};
    private static final int[] SLOTS_FOR_SIDES = {FUEL};
    private static final int[] SLOTS_FOR_DOWN = {OUTPUT, FUEL};

    /**
     * Three slots matching INPUT, FUEL and OUTPUT; setItems and loadAdditional replace the whole
     * list.
     */
    private NonNullList<ItemStack> items = NonNullList.withSize(3, ItemStack.EMPTY);
    /**
     * Remaining burn ticks, counted down once per roasting tick; fuelDuration is the burn time of
     * the last fuel item, for the screen.
     */
    private int fuel;
    private int fuelDuration;
    /**
     * Roasting ticks toward roastingTime(); held while stalled, reset on completion or when the
     * input item changes.
     */
    private int progress;

    /** Synced server -> client(menu) so the screen can display state. */
    private final ContainerData data = new ContainerData() {
        @Override
        public int get(int index) {
            // Indices follow the fields fuel, fuelDuration and progress, and set writes back to
            // the same three.
            return switch (index) {
                case 0 -> fuel;
                case 1 -> fuelDuration;
                case 2 -> progress;
                default -> 0;
            };
        }

        @Override
        public void set(int index, int value) {
            switch (index) {
                case 0 -> fuel = value;
                case 1 -> fuelDuration = value;
                case 2 -> progress = value;
                default -> { }
            }
        }

        @Override
        public int getCount() {
            return 3;
        }
    };

    public CoffeeRoasterBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.COFFEE_ROASTER.get(), pos, state);
    }

    public static boolean isRoastable(Level level, ItemStack stack) {
        // Any item with a roasting recipe counts as roastable, including before any fuel is
        // present.
        return CoffeeRecipes.roasting(level, stack).isPresent();
    }

    /** The roasted beans produced by roasting the given stack once, or an empty stack if not roastable. */
    public static ItemStack roast(Level level, ItemStack beans) {
        return CoffeeRecipes.roasting(level, beans).map(recipe -> recipe.make(beans)).orElse(ItemStack.EMPTY);
    }

    public static boolean isFuel(ItemStack stack) {
        return stack.getBurnTime(RecipeType.SMELTING) > 0;
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, CoffeeRoasterBlockEntity roaster) {
        boolean roasting = roaster.work();
        // The LIT state is written only when it differs, so a block update is sent only when
        // roasting starts or stops.
        if (state.getValue(CoffeeRoasterBlock.LIT) != roasting) {
            level.setBlock(pos, state.setValue(CoffeeRoasterBlock.LIT, roasting), Block.UPDATE_ALL);
        }
    }

    private boolean work() {
        // The result is recomputed from the input slot each tick, so an empty or unroastable input
        // stops work at once, with progress kept.
        ItemStack result = roast(level, items.get(INPUT));
        if (result.isEmpty() || !hasRoomFor(result)) {
            return false;
        }
        // A new fuel item is burned only after the stored fuel is spent, and none is used while
        // roasting is blocked.
        if (fuel <= 0 && !burnFuelItem()) {
            return false;
        }
        // Example: with roastingTime() at 200 and a fuel burn time of 300, one fuel item finishes
        // one roast and covers 100 ticks of the next.
        fuel--;
        if (++progress >= roastingTime()) {
            progress = 0;
            // One input item is used per roast, whatever the result count.
            items.get(INPUT).shrink(1);
            ItemStack output = items.get(OUTPUT);
            if (output.isEmpty()) {
                items.set(OUTPUT, result);
            } else {
                // Grows by the full result count, which hasRoomFor checked against the stack
                // limit.
                output.grow(result.getCount());
            }
        }
        setChanged();
        return true;
    }

    private boolean burnFuelItem() {
        ItemStack fuelItem = items.get(FUEL);
        // Only called when no fuel is stored, so fuel becomes this burn time; a fuel with a
        // crafting remainder leaves that remainder in the slot instead of shrinking.
        int burnTime = fuelItem.getBurnTime(RecipeType.SMELTING);
        if (burnTime <= 0) {
            return false;
        }
        fuel += burnTime;
        fuelDuration = burnTime;
        if (fuelItem.hasCraftingRemainingItem()) {
            items.set(FUEL, fuelItem.getCraftingRemainingItem());
        } else {
            fuelItem.shrink(1);
        }
        return true;
    }

    private boolean hasRoomFor(ItemStack result) {
        ItemStack output = items.get(OUTPUT);
        // Example: an output of 60 matching items with a limit of 64 accepts a result of 4 but not
        // one of 5.
        return output.isEmpty() || ItemStack.isSameItemSameComponents(output, result)
                && output.getCount() + result.getCount() <= output.getMaxStackSize();
    }

    public int getFuel() {
        return fuel;
    }

    public int getProgress() {
        return progress;
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        // Counts are ignored, so topping up the same input keeps progress, while a different item
        // restarts it.
        if (slot == INPUT && !ItemStack.isSameItemSameComponents(items.get(INPUT), stack)) {
            progress = 0;
        }
        super.setItem(slot, stack);
    }

    @Override
    public boolean canPlaceItem(int slot, ItemStack stack) {
        return switch (slot) {
            // A recipe lookup needs a level, so input is refused before the entity is placed.
            case INPUT -> level != null && isRoastable(level, stack);
            case FUEL -> isFuel(stack);
            // OUTPUT and out-of-range indices accept nothing.
            default -> false;
        };
    }

    @Override
    public int[] getSlotsForFace(Direction side) {
        return switch (side) {
            case UP -> SLOTS_FOR_UP;
            case DOWN -> SLOTS_FOR_DOWN;
            default -> SLOTS_FOR_SIDES;
        };
    }

    @Override
    public boolean canPlaceItemThroughFace(int slot, ItemStack stack, @Nullable Direction side) {
        // The face does not matter here; getSlotsForFace already limits which slots each face
        // offers.
        return canPlaceItem(slot, stack);
    }

    @Override
    public boolean canTakeItemThroughFace(int slot, ItemStack stack, Direction side) {
        // Besides the output, an empty bucket left in the fuel slot by burned fuel can be pulled
        // out through the bottom face.
        return slot == OUTPUT || stack.is(Tags.Items.BUCKETS_EMPTY);
    }

    @Override
    public int getContainerSize() {
        return items.size();
    }

    @Override
    protected NonNullList<ItemStack> getItems() {
        return items;
    }

    @Override
    protected void setItems(NonNullList<ItemStack> items) {
        this.items = items;
    }

    @Override
    protected Component getDefaultName() {
        return Component.translatable("container.cyrivio.coffee_roaster");
    }

    @Override
    protected AbstractContainerMenu createMenu(int containerId, Inventory inventory) {
        return new CoffeeRoasterMenu(containerId, inventory, this, data);
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        // Items are saved with the standard container helper alongside the three counters.
        ContainerHelper.saveAllItems(tag, items, registries);
        tag.putInt("Fuel", fuel);
        tag.putInt("FuelDuration", fuelDuration);
        tag.putInt("Progress", progress);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // Starts from a fresh empty list, so slots absent from the tag end up empty; missing
        // counters read as 0.
        items = NonNullList.withSize(getContainerSize(), ItemStack.EMPTY);
        ContainerHelper.loadAllItems(tag, items, registries);
        fuel = tag.getInt("Fuel");
        fuelDuration = tag.getInt("FuelDuration");
        progress = tag.getInt("Progress");
    }
}
