package com.cyrivio.menu;

import com.cyrivio.block.entity.CoffeeRoasterBlockEntity;
import com.cyrivio.registry.ModMenus;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;

/**
 * The coffee roaster's menu, laid out like a furnace's: beans above the fire, fuel below, roasted beans on the right.
 */
public class CoffeeRoasterMenu extends MachineMenu {
    public CoffeeRoasterMenu(int containerId, Inventory inventory) {
        this(containerId, inventory, new SimpleContainer(3), new SimpleContainerData(3));
    }

    public CoffeeRoasterMenu(int containerId, Inventory inventory, Container roaster, ContainerData data) {
        super(ModMenus.COFFEE_ROASTER.get(), containerId, inventory, roaster, data);
        checkContainerSize(roaster, 3);
        checkContainerDataCount(data, 3);
        addSlot(new MachineSlot(roaster, CoffeeRoasterBlockEntity.INPUT, 56, 17,
                stack -> CoffeeRoasterBlockEntity.isRoastable(level, stack)));
        addSlot(new MachineSlot(roaster, CoffeeRoasterBlockEntity.FUEL, 56, 53, CoffeeRoasterBlockEntity::isFuel));
        addSlot(new MachineSlot(roaster, CoffeeRoasterBlockEntity.OUTPUT, 116, 35, stack -> false));
        addPlayerInventory(inventory);
    }

    /** How much of the last fuel item is left, 0-1. */
    public float fuelLeft() {
        int duration = data.get(1);
        return duration <= 0 ? 0 : Math.min(1, data.get(0) / (float) duration);
    }

    /** How far the bean being roasted is, 0-1. */
    public float progress() {
        return Math.min(1, data.get(2) / (float) CoffeeRoasterBlockEntity.roastingTime());
    }
}
