// Stand-in for NeoForge 21.1 (host stub): a container seen as an item handler.
package net.neoforged.neoforge.items.wrapper;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.IItemHandlerModifiable;

public class InvWrapper implements IItemHandlerModifiable {
    private final Container inv;

    public InvWrapper(Container inv) {
        this.inv = inv;
    }

    @Override
    public int getSlots() {
        return inv.getContainerSize();
    }

    @Override
    public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
        if (stack.isEmpty() || !inv.canPlaceItem(slot, stack))
            return stack;
        ItemStack existing = inv.getItem(slot);
        if (!existing.isEmpty() && !ItemStack.isSameItemSameComponents(existing, stack))
            return stack;
        int moved = Math.min(stack.getCount(), inv.getMaxStackSize(stack) - existing.getCount());
        if (moved <= 0)
            return stack;
        // Unlike NeoForge's InvWrapper, neither a real insert nor a real extract calls the
        // container's setChanged.
        if (!simulate)
            inv.setItem(slot, stack.copyWithCount(existing.getCount() + moved));
        return moved == stack.getCount() ? ItemStack.EMPTY : stack.copyWithCount(stack.getCount() - moved);
    }

    @Override
    public ItemStack extractItem(int slot, int amount, boolean simulate) {
        ItemStack existing = inv.getItem(slot);
        if (amount <= 0 || existing.isEmpty())
            return ItemStack.EMPTY;
        int taken = Math.min(amount, existing.getCount());
        return simulate ? existing.copyWithCount(taken) : inv.removeItem(slot, taken);
    }
}
