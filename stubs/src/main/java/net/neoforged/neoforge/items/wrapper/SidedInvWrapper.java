// Stand-in for NeoForge 21.1 (host stub): the slots one face of a worldly container reaches, as an item handler.
package net.neoforged.neoforge.items.wrapper;

import javax.annotation.Nullable;
import net.minecraft.core.Direction;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.item.ItemStack;

public class SidedInvWrapper extends InvWrapper {
    private final WorldlyContainer inv;
    @Nullable
    private final Direction side;

    public SidedInvWrapper(WorldlyContainer inv, @Nullable Direction side) {
        super(inv);
        this.inv = inv;
        this.side = side;
    }

    /**
     * An index past the face's slots throws here, while NeoForge maps it to -1 and then inserts or
     * extracts nothing.
     */
    private int slot(int index) {
        return inv.getSlotsForFace(side)[index];
    }

    @Override
    public int getSlots() {
        return inv.getSlotsForFace(side).length;
    }

    @Override
    public ItemStack insertItem(int index, ItemStack stack, boolean simulate) {
        int slot = slot(index);
        return inv.canPlaceItemThroughFace(slot, stack, side) ? super.insertItem(slot, stack, simulate) : stack;
    }

    @Override
    public ItemStack extractItem(int index, int amount, boolean simulate) {
        int slot = slot(index);
        return inv.canTakeItemThroughFace(slot, inv.getItem(slot), side) ? super.extractItem(slot, amount, simulate) : ItemStack.EMPTY;
    }
}
