package com.cyrivio.compat.jade;

import com.cyrivio.block.CoffeeBushBlock;
import com.cyrivio.block.CoffeeMachineBlock;
import com.cyrivio.block.CoffeeMachineSideAttachmentBlock;
import com.cyrivio.block.CoffeeRoasterBlock;
import com.cyrivio.block.GrinderAttachmentBlock;
import com.cyrivio.block.TripleAxisSiphonBlock;
import com.cyrivio.block.entity.CoffeeMachineBlockEntity;
import com.cyrivio.block.entity.CoffeeRoasterBlockEntity;
import com.cyrivio.block.entity.TripleAxisSiphonBlockEntity;

import java.util.List;

import snownee.jade.api.IWailaClientRegistration;
import snownee.jade.api.IWailaCommonRegistration;
import snownee.jade.api.IWailaPlugin;
import snownee.jade.api.WailaPlugin;
import snownee.jade.api.view.HideThingsExtensionProvider;

/**
 * Jade integration: shows what each machine holds and how far along it is, and the bean quality
 * of coffee bushes.
 */
@WailaPlugin
public class CyriVioJadePlugin implements IWailaPlugin
{
    @Override
    public void register(IWailaCommonRegistration reg)
    {
        reg.registerBlockDataProvider(MachineProvider.COFFEE_ROASTER, CoffeeRoasterBlockEntity.class);
        reg.registerBlockDataProvider(MachineProvider.COFFEE_MACHINE, CoffeeMachineBlockEntity.class);
        reg.registerBlockDataProvider(MachineProvider.TRIPLE_AXIS_SIPHON, TripleAxisSiphonBlockEntity.class);
        // The attachments report the contents of the coffee machine they are attached to.
        reg.registerBlockDataProvider(MachineProvider.COFFEE_MACHINE_ATTACHMENTS, GrinderAttachmentBlock.class);
        reg.registerBlockDataProvider(MachineProvider.COFFEE_MACHINE_ATTACHMENTS, CoffeeMachineSideAttachmentBlock.class);

        // Hide Jade's own item list for these; the machine rows already show their contents.
        for (Class<?> inventory : SHOWN_IN_A_ROW) reg.registerItemStorage(HideThingsExtensionProvider.instance(), inventory);
    }

    @Override
    public void registerClient(IWailaClientRegistration reg)
    {
        reg.registerBlockComponent(MachineProvider.COFFEE_ROASTER, CoffeeRoasterBlock.class);
        reg.registerBlockComponent(MachineProvider.COFFEE_MACHINE, CoffeeMachineBlock.class);
        reg.registerBlockComponent(MachineProvider.TRIPLE_AXIS_SIPHON, TripleAxisSiphonBlock.class);

        reg.registerBlockComponent(MachineProvider.COFFEE_MACHINE_ATTACHMENTS, GrinderAttachmentBlock.class);
        reg.registerBlockComponent(MachineProvider.COFFEE_MACHINE_ATTACHMENTS, CoffeeMachineSideAttachmentBlock.class);

        reg.registerBlockComponent(CoffeeBushProvider.INSTANCE, CoffeeBushBlock.class);
    }

    /**
     * Targets whose contents are drawn as a row of steps by {@link MachineProvider}, so Jade's
     * default item list is hidden for them via {@link HideThingsExtensionProvider}.
     */
    private static final List<Class<?>> SHOWN_IN_A_ROW = List.of(CoffeeRoasterBlockEntity.class, CoffeeMachineBlockEntity.class,
            TripleAxisSiphonBlockEntity.class, GrinderAttachmentBlock.class, CoffeeMachineSideAttachmentBlock.class);
}
