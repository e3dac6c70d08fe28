// Stand-in for Minecraft 1.21.1 (host stub): a player's 36 slots, armour and off hand (slots 0-35, 36-39, 40).
package net.minecraft.world.entity.player;

import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Serves a player's 41 slots through one index that runs through the main slots, then armour, then
 * off hand. Unlike Minecraft, setChanged and stillValid skip their work here.
 */
public class Inventory implements Container {
    public final NonNullList<ItemStack> items = NonNullList.withSize(36, ItemStack.EMPTY);
    public final NonNullList<ItemStack> armor = NonNullList.withSize(4, ItemStack.EMPTY);
    public final NonNullList<ItemStack> offhand = NonNullList.withSize(1, ItemStack.EMPTY);
    private final List<NonNullList<ItemStack>> compartments = List.of(items, armor, offhand);
    public final Player player;
    public int selected;

    public Inventory(Player player) {
        this.player = player;
    }

    public ItemStack getSelected() {
        return items.get(selected);
    }

    // Merges into matching stacks (held ones first), then fills the first empty slot; true when all of it went in.
    public boolean add(ItemStack stack) {
        for (ItemStack slot : List.of(getSelected(), offhand.get(0))) {
            merge(slot, stack);
        }
        items.forEach(slot -> merge(slot, stack));
        for (int i = 0; i < items.size() && !stack.isEmpty(); i++) {
            if (items.get(i).isEmpty()) {
                items.set(i, stack.split(Math.min(stack.getCount(), stack.getMaxStackSize())));
            }
        }
        if (player.hasInfiniteMaterials()) {
            stack.setCount(0);
        }
        return stack.isEmpty();
    }

    private static void merge(ItemStack slot, ItemStack stack) {
        if (!stack.isEmpty() && !slot.isEmpty() && slot.isStackable() && ItemStack.isSameItemSameComponents(slot, stack)) {
            int moved = Math.min(stack.getCount(), slot.getMaxStackSize() - slot.getCount());
            if (moved > 0) {
                slot.grow(moved);
                stack.shrink(moved);
            }
        }
    }

    public int countItem(Item item) {
        int count = 0;
        for (int i = 0; i < getContainerSize(); i++) {
            if (getItem(i).is(item)) {
                count += getItem(i).getCount();
            }
        }
        return count;
    }

    @Override
    public int getContainerSize() {
        return items.size() + armor.size() + offhand.size();
    }

    @Override
    public boolean isEmpty() {
        return compartments.stream().allMatch(list -> list.stream().allMatch(ItemStack::isEmpty));
    }

    @Override
    public ItemStack getItem(int slot) {
        for (NonNullList<ItemStack> list : compartments) {
            if (slot < list.size()) {
                return list.get(slot);
            }
            slot -= list.size();
        }
        return ItemStack.EMPTY;
    }

    @Override
    public ItemStack removeItem(int slot, int amount) {
        ItemStack stack = getItem(slot);
        return stack.isEmpty() ? ItemStack.EMPTY : stack.split(amount);
    }

    @Override
    public ItemStack removeItemNoUpdate(int slot) {
        ItemStack stack = getItem(slot);
        setItem(slot, ItemStack.EMPTY);
        return stack;
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        for (NonNullList<ItemStack> list : compartments) {
            if (slot < list.size()) {
                list.set(slot, stack);
                return;
            }
            slot -= list.size();
        }
    }

    @Override
    public void setChanged() {
    }

    @Override
    public boolean stillValid(Player player) {
        // Always true here, unlike Minecraft, which refuses a removed player or one more than 8
        // blocks away.
        return true;
    }

    @Override
    public void clearContent() {
        compartments.forEach(list -> list.replaceAll(stack -> ItemStack.EMPTY));
    }
}
