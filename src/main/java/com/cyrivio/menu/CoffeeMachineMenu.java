/*
 * Lays out the coffee machine's seven slots over a container and seven data values. Data values 0
 * and 1 hold the fuel left and its full duration, 2 and 3 the brew and grind counts. Values 4 to 6
 * are nonzero while the grinder, frother and compactor are fitted. Each attachment slot takes
 * items only while its attachment is fitted. It stays shown while it still holds something, so
 * leftovers can be taken out.
 */
package com.cyrivio.menu;

import com.cyrivio.block.entity.CoffeeMachineBlockEntity;
import com.cyrivio.coffee.Syrup;
import com.cyrivio.registry.ModMenus;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;

/**
 * The coffee machine's menu. The bean, milk and syrup slots belong to the attachments: each shows
 * while its attachment is fitted, or while something is left in it so it can be taken out.
 */
public class CoffeeMachineMenu extends MachineMenu {
    /**
     * Starts from an empty container and zeroed data of the same sizes as the full constructor.
     */
    public CoffeeMachineMenu(int containerId, Inventory inventory) {
        this(containerId, inventory, new SimpleContainer(7), new SimpleContainerData(7));
    }

    public CoffeeMachineMenu(int containerId, Inventory inventory, Container machine, ContainerData data) {
        super(ModMenus.COFFEE_MACHINE.get(), containerId, inventory, machine, data);
        // These throw if the container or data is smaller than seven.
        checkContainerSize(machine, 7);
        checkContainerDataCount(data, 7);
        addSlot(new MachineSlot(machine, CoffeeMachineBlockEntity.WATER, 44, 17, CoffeeMachineBlockEntity::isWaterOrIce));
        addSlot(new MachineSlot(machine, CoffeeMachineBlockEntity.FUEL, 44, 53, CoffeeMachineBlockEntity::isFuel));
        addSlot(new MachineSlot(machine, CoffeeMachineBlockEntity.GROUNDS, 110, 17,
                stack -> CoffeeMachineBlockEntity.isGrounds(level, stack)));
        // The output slot accepts nothing, so it can only be emptied.
        addSlot(new MachineSlot(machine, CoffeeMachineBlockEntity.OUTPUT, 110, 55, stack -> false));
        // The last argument decides whether the slot shows. Its filter also needs the grinder, so
        // beans left in a removed grinder's slot can be taken but not added.
        addSlot(new MachineSlot(machine, CoffeeMachineBlockEntity.BEANS, 66, 17,
                stack -> hasGrinder() && CoffeeMachineBlockEntity.isRoastedBeans(level, stack), this::showsGrinder));
        addSlot(new MachineSlot(machine, CoffeeMachineBlockEntity.MILK, 136, 17,
                stack -> hasFrother() && CoffeeMachineBlockEntity.isMilk(stack), this::showsFrother));
        addSlot(new MachineSlot(machine, CoffeeMachineBlockEntity.SYRUP, 136, 55,
                stack -> hasCompactor() && Syrup.of(stack) != null, this::showsCompactor));
        // The player inventory is added after all seven machine slots.
        addPlayerInventory(inventory);
    }

    public boolean hasGrinder() {
        return data.get(4) != 0;
    }

    public boolean showsGrinder() {
        // Without a grinder but with beans still in the slot, this is true, so the slot and its
        // frame stay shown.
        return hasGrinder() || !machine.getItem(CoffeeMachineBlockEntity.BEANS).isEmpty();
    }

    public boolean hasFrother() {
        return data.get(5) != 0;
    }

    public boolean showsFrother() {
        return hasFrother() || !machine.getItem(CoffeeMachineBlockEntity.MILK).isEmpty();
    }

    private boolean hasCompactor() {
        return data.get(6) != 0;
    }

    public boolean showsCompactor() {
        return hasCompactor() || !machine.getItem(CoffeeMachineBlockEntity.SYRUP).isEmpty();
    }

    /** How much of the last fuel item is left, 0-1. */
    public float fuelLeft() {
        int duration = data.get(1);
        // Gives the fraction of the fuel time still left, capped at 1. With 800 of 1600 ticks left
        // it gives 0.5. A duration of 0 gives 0 rather than dividing by zero.
        return duration <= 0 ? 0 : Math.min(1, data.get(0) / (float) duration);
    }

    /** How far the cup being brewed is, 0-1. */
    public float brewProgress() {
        // Divides the brew count by brewingTime; a count past it is capped at 1.
        return Math.min(1, data.get(2) / (float) CoffeeMachineBlockEntity.brewingTime());
    }

    /** How far the bean being ground is, 0-1. */
    public float grindProgress() {
        // Divides the grind count by grindingTime the same way, capped at 1.
        return Math.min(1, data.get(3) / (float) CoffeeMachineBlockEntity.grindingTime());
    }
}
