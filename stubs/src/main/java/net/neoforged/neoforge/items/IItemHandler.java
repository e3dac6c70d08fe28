// Stand-in for NeoForge 21.1 (host stub): slots that items can be inserted into and extracted from.
package net.neoforged.neoforge.items;

import net.minecraft.world.item.ItemStack;

public interface IItemHandler {
    /**
     * NeoForge's interface also has getStackInSlot, getSlotLimit and isItemValid; this stub omits
     * them.
     */
    int getSlots();

    /** Returns what did not fit. */
    ItemStack insertItem(int slot, ItemStack stack, boolean simulate);

    ItemStack extractItem(int slot, int amount, boolean simulate);
}
