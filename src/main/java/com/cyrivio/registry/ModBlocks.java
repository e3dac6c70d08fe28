/*
 * Declares every block of the cyrivio namespace in one deferred register. Each entry holds a
 * supplier, so no block is built when this class loads, only when the register's registration
 * runs. Machines and attachments share property helpers, while the coffee bush builds its own.
 */
package com.cyrivio.registry;

import com.cyrivio.block.CoffeeBushBlock;
import com.cyrivio.block.CoffeeMachineBlock;
import com.cyrivio.block.CoffeeRoasterBlock;
import com.cyrivio.block.GrinderAttachmentBlock;
import com.cyrivio.block.MilkFrotherBlock;
import com.cyrivio.block.SyrupCompactorBlock;
import com.cyrivio.block.TripleAxisSiphonBlock;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Registers all blocks. Their block items are registered in {@link ModItems}.
 */
public final class ModBlocks {
    /**
     * Other code reaches blocks through these DeferredBlock holders, whose get() only works once
     * registration has bound them.
     */
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("cyrivio");

    // Machines
    public static final DeferredBlock<CoffeeRoasterBlock> COFFEE_ROASTER = BLOCKS.register("coffee_roaster",
            () -> new CoffeeRoasterBlock(machine()));
    public static final DeferredBlock<CoffeeMachineBlock> COFFEE_MACHINE = BLOCKS.register("coffee_machine",
            () -> new CoffeeMachineBlock(machine()));
    public static final DeferredBlock<TripleAxisSiphonBlock> TRIPLE_AXIS_SIPHON = BLOCKS.register("triple_axis_siphon",
            () -> new TripleAxisSiphonBlock(machine()));

    // Coffee machine attachments
    public static final DeferredBlock<GrinderAttachmentBlock> GRINDER_ATTACHMENT = BLOCKS.register("grinder_attachment",
            () -> new GrinderAttachmentBlock(attachment()));
    public static final DeferredBlock<MilkFrotherBlock> MILK_FROTHER = BLOCKS.register("milk_frother",
            () -> new MilkFrotherBlock(attachment()));
    public static final DeferredBlock<SyrupCompactorBlock> SYRUP_COMPACTOR = BLOCKS.register("syrup_compactor",
            () -> new SyrupCompactorBlock(attachment()));

    /**
     * Random ticks let the bush update over time, and it has no collision and breaks instantly. It
     * does not use machine(), so it needs no LIT property.
     */
    public static final DeferredBlock<CoffeeBushBlock> COFFEE_BUSH = BLOCKS.register("coffee_bush",
            () -> new CoffeeBushBlock(BlockBehaviour.Properties.of().randomTicks().noCollission().instabreak()));

    private ModBlocks() {
    }

    // Machines glow like a lit furnace while they work
    private static BlockBehaviour.Properties machine() {
        // The light function reads LIT from every state (13 when true, 0 when false). Every block
        // built with these properties must therefore declare BlockStateProperties.LIT, or getValue
        // throws. noOcclusion keeps neighbouring faces rendered behind the non-full models.
        return BlockBehaviour.Properties.of().strength(3.5F).noOcclusion()
                .lightLevel(state -> state.getValue(BlockStateProperties.LIT) ? 13 : 0);
    }

    private static BlockBehaviour.Properties attachment() {
        // Weaker than machines (2.0 against 3.5) and with no light function, so attachments need
        // no LIT property.
        return BlockBehaviour.Properties.of().strength(2.0F).noOcclusion();
    }
}
