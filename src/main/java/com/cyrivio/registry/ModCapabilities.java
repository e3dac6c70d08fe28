/*
 * Registers item handler capabilities through NeoForge's RegisterCapabilitiesEvent. The roaster,
 * coffee machine and siphon block entities are wrapped as their own inventories. The grinder, milk
 * frother and syrup compactor blocks instead answer with a one-slot view of a neighbouring coffee
 * machine's inventory, or null when no machine is there. Each lambda is a provider that runs when
 * the capability is queried, so an attachment's handler follows whatever block entity currently
 * stands next to it.
 */
package com.cyrivio.registry;

import com.cyrivio.block.CoffeeMachineSideAttachmentBlock;
import com.cyrivio.block.entity.CoffeeMachineBlockEntity;
import com.cyrivio.block.entity.CoffeeRoasterBlockEntity;
import com.cyrivio.block.entity.TripleAxisSiphonBlockEntity;

import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.items.wrapper.InvWrapper;
import net.neoforged.neoforge.items.wrapper.RangedWrapper;
import net.neoforged.neoforge.items.wrapper.SidedInvWrapper;

/**
 * Item handler capability registration. Owner blocks expose their inventories directly; attachments expose their slot by delegating
 * to the neighbouring coffee machine.
 */
public final class ModCapabilities {
    private ModCapabilities() {
    }

    /**
     * Only registers providers; each lambda runs later for a queried position and receives the
     * queried side, which is null for side-agnostic queries.
     */
    public static void register(final RegisterCapabilitiesEvent event) {
        // Owner blocks: null side -> full inventory; side -> the face-specific handler
        event.registerBlockEntity(Capabilities.ItemHandler.BLOCK, ModBlockEntities.COFFEE_ROASTER.get(),
                (be, side) -> side == null
                        ? new InvWrapper(be)
                        : new SidedInvWrapper(be, side));
        // Same wrapping as the roaster; with SidedInvWrapper, which slots a face reaches is
        // decided by the block entity's own face-to-slot rules.
        event.registerBlockEntity(Capabilities.ItemHandler.BLOCK, ModBlockEntities.COFFEE_MACHINE.get(),
                (be, side) -> side == null
                        ? new InvWrapper(be)
                        : new SidedInvWrapper(be, side));
        event.registerBlockEntity(Capabilities.ItemHandler.BLOCK, ModBlockEntities.TRIPLE_AXIS_SIPHON.get(),
                (be, side) -> side == null
                        ? new InvWrapper(be)
                        : new SidedInvWrapper(be, side));

        // The grinder attachment exposes only the bean slot of the coffee machine below it
        event.registerBlock(Capabilities.ItemHandler.BLOCK, (level, pos, state, be, side) -> {
            // pos.below() fixes the grinder's placement: only a coffee machine directly underneath
            // is reached, and any other or missing block entity yields null, so the grinder then
            // exposes no handler.
            final BlockEntity machine = level.getBlockEntity(pos.below());
            // RangedWrapper's upper bound is exclusive, so BEANS to BEANS + 1 covers exactly one
            // slot, which callers see as slot 0 whatever the value of BEANS.
            return machine instanceof CoffeeMachineBlockEntity coffeeMachine
                    ? new RangedWrapper(new InvWrapper(coffeeMachine), CoffeeMachineBlockEntity.BEANS, CoffeeMachineBlockEntity.BEANS + 1)
                    : null;
        }, ModBlocks.GRINDER_ATTACHMENT.get());

        registerSideAttachment(event, ModBlocks.MILK_FROTHER.get(), CoffeeMachineBlockEntity.MILK);
        registerSideAttachment(event, ModBlocks.SYRUP_COMPACTOR.get(), CoffeeMachineBlockEntity.SYRUP);
    }

    /**
     * Unlike the grinder, the machine's position depends on the block's FACING state, which
     * towardsMachine turns into the direction of the neighbour to inspect; slot is the single
     * machine slot exposed.
     */
    private static void registerSideAttachment(final RegisterCapabilitiesEvent event, final CoffeeMachineSideAttachmentBlock block, final int slot) {
        event.registerBlock(Capabilities.ItemHandler.BLOCK, (level, pos, state, be, side) -> {
            final BlockEntity machine = level.getBlockEntity(pos.relative(block.towardsMachine(state.getValue(CoffeeMachineSideAttachmentBlock.FACING))));
            return machine instanceof CoffeeMachineBlockEntity coffeeMachine
                    ? new RangedWrapper(new InvWrapper(coffeeMachine), slot, slot + 1)
                    : null;
        }, block);
    }
}
