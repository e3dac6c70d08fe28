/*
 * Builds the siphon's menu from a four-slot container and one synced value. The three inputs
 * accept a stack only if TripleAxisSiphonBlockEntity.fits allows it for that slot, and the output
 * takes nothing. MachineMenu then adds the player's inventory and the data. The two-argument
 * constructor backs the menu with a fresh empty container and data of the required sizes.
 */
package com.cyrivio.menu;

import com.cyrivio.block.entity.TripleAxisSiphonBlockEntity;
import com.cyrivio.registry.ModMenus;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;

/**
 * The triple axis siphon's menu: an input on the left, on top and on the right, all flowing into the output in the middle.
 */
public class TripleAxisSiphonMenu extends MachineMenu {
    public TripleAxisSiphonMenu(int containerId, Inventory inventory) {
        this(containerId, inventory, new SimpleContainer(4), new SimpleContainerData(1));
    }

    public TripleAxisSiphonMenu(int containerId, Inventory inventory, Container siphon, ContainerData data) {
        super(ModMenus.TRIPLE_AXIS_SIPHON.get(), containerId, inventory, siphon, data);
        // Both checks throw if the container or data is smaller than the slot indices and data
        // index used below.
        checkContainerSize(siphon, 4);
        checkContainerDataCount(data, 1);
        addInput(siphon, TripleAxisSiphonBlockEntity.LEFT, 30, 55);
        addInput(siphon, TripleAxisSiphonBlockEntity.TOP, 80, 15);
        addInput(siphon, TripleAxisSiphonBlockEntity.RIGHT, 130, 55);
        // The output's predicate rejects every stack, so items can only be taken out of it, and
        // MachineMenu's shift-click never moves anything into it.
        addSlot(new MachineSlot(siphon, TripleAxisSiphonBlockEntity.OUTPUT, 80, 55, stack -> false));
        addPlayerInventory(inventory);
    }

    private void addInput(Container siphon, int slot, int x, int y) {
        // The lambda captures this slot's index, so each input checks fits for its own position;
        // level is set by MachineMenu's constructor, which has already run.
        addSlot(new MachineSlot(siphon, slot, x, y, stack -> TripleAxisSiphonBlockEntity.fits(level, siphon, slot, stack)));
    }

    /** How far the siphon is, 0-1. */
    public float progress() {
        // Data value 0 counts siphoning progress; with a siphoning time of 200 and a value of 50
        // this gives 0.25, and any value past the time is clamped to 1.
        return Math.min(1, data.get(0) / (float) TripleAxisSiphonBlockEntity.siphoningTime());
    }
}
