/*
 * Registers the three machine block entity types under the cyrivio namespace, each binding a block
 * entity constructor to the single block it may live in. The register only collects suppliers;
 * they run when the block entity type registry is populated, and each holder's get() works only
 * after that.
 */
package com.cyrivio.registry;

import com.cyrivio.block.entity.CoffeeMachineBlockEntity;
import com.cyrivio.block.entity.CoffeeRoasterBlockEntity;
import com.cyrivio.block.entity.TripleAxisSiphonBlockEntity;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Registers the block entity types.
 */
public final class ModBlockEntities {
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITY_TYPES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "cyrivio");

    /**
     * The supplier calls ModBlocks.COFFEE_ROASTER.get(), so that block must already be registered
     * when this type is built; build(null) supplies no data-fixer type.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<CoffeeRoasterBlockEntity>> COFFEE_ROASTER = BLOCK_ENTITY_TYPES.register(
            "coffee_roaster",
            () -> BlockEntityType.Builder.of(CoffeeRoasterBlockEntity::new, ModBlocks.COFFEE_ROASTER.get()).build(null));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<CoffeeMachineBlockEntity>> COFFEE_MACHINE = BLOCK_ENTITY_TYPES.register(
            "coffee_machine",
            () -> BlockEntityType.Builder.of(CoffeeMachineBlockEntity::new, ModBlocks.COFFEE_MACHINE.get()).build(null));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<TripleAxisSiphonBlockEntity>> TRIPLE_AXIS_SIPHON = BLOCK_ENTITY_TYPES.register(
            "triple_axis_siphon",
            () -> BlockEntityType.Builder.of(TripleAxisSiphonBlockEntity::new, ModBlocks.TRIPLE_AXIS_SIPHON.get()).build(null));

    private ModBlockEntities() {
    }
}
