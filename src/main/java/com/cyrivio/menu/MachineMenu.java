package com.cyrivio.menu;

import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * The menu of a machine: the machine's own slots first, then the player's 36 inventory slots.
 * Shift-clicking sends a stack from the inventory to the machine slot that takes it, and from the
 * machine back to the inventory.
 */
public abstract class MachineMenu extends AbstractContainerMenu {
    protected final Container machine;
    protected final ContainerData data;
    protected final Level level;

    protected MachineMenu(MenuType<?> type, int containerId, Inventory inventory, Container machine, ContainerData data) {
        super(type, containerId);
        this.machine = machine;
        this.data = data;
        this.level = inventory.player.level();
    }

    /** Adds the player's inventory and hotbar below the machine's slots, and the machine's synced data. */
    protected void addPlayerInventory(Inventory inventory) {
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                addSlot(new Slot(inventory, column + row * 9 + 9, 8 + column * 18, 84 + row * 18));
            }
        }
        for (int column = 0; column < 9; column++) {
            addSlot(new Slot(inventory, column, 8 + column * 18, 142));
        }
        addDataSlots(data);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        ItemStack stack = slot.getItem();
        ItemStack original = stack.copy();
        int machineSlots = machine.getContainerSize();
        if (index < machineSlots) {
            moveItemStackTo(stack, machineSlots, slots.size(), true);
        } else {
            // Only into the slots that take it, never onto an output.
            for (int target = 0; target < machineSlots && !stack.isEmpty(); target++) {
                if (slots.get(target).mayPlace(stack)) {
                    moveItemStackTo(stack, target, target + 1, false);
                }
            }
        }
        if (stack.getCount() == original.getCount()) {
            return ItemStack.EMPTY;
        }
        if (stack.isEmpty()) {
            slot.set(ItemStack.EMPTY);
        } else {
            slot.setChanged();
        }
        return original;
    }

    @Override
    public boolean stillValid(Player player) {
        return machine.stillValid(player);
    }

    /** A machine slot taking only what {@code takes} allows, shown only while {@code shown} says so. */
    protected static class MachineSlot extends Slot {
        private final Predicate<ItemStack> takes;
        private final BooleanSupplier shown;

        public MachineSlot(Container container, int slot, int x, int y, Predicate<ItemStack> takes, BooleanSupplier shown) {
            super(container, slot, x, y);
            this.takes = takes;
            this.shown = shown;
        }

        public MachineSlot(Container container, int slot, int x, int y, Predicate<ItemStack> takes) {
            this(container, slot, x, y, takes, () -> true);
        }

        @Override
        public boolean mayPlace(ItemStack stack) {
            return takes.test(stack);
        }

        @Override
        public boolean isActive() {
            return shown.getAsBoolean();
        }
    }
}
