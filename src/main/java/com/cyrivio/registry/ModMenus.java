/*
 * Registers menu types for the coffee roaster, coffee machine and triple axis siphon. Each type
 * wraps a menu constructor taking a container id and the player inventory, which the client uses
 * to build its copy of a menu the server opened.
 */
package com.cyrivio.registry;

import com.cyrivio.menu.CoffeeMachineMenu;
import com.cyrivio.menu.CoffeeRoasterMenu;
import com.cyrivio.menu.TripleAxisSiphonMenu;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Registers the menu types for the machines that have GUIs.
 */
public final class ModMenus {
    public static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(Registries.MENU, "cyrivio");

    /**
     * FeatureFlags.VANILLA_SET ties the menu to the default feature set, so it is available
     * without extra experimental flags.
     */
    public static final DeferredHolder<MenuType<?>, MenuType<CoffeeRoasterMenu>> COFFEE_ROASTER = MENUS.register("coffee_roaster",
            () -> new MenuType<>(CoffeeRoasterMenu::new, FeatureFlags.VANILLA_SET));

    public static final DeferredHolder<MenuType<?>, MenuType<CoffeeMachineMenu>> COFFEE_MACHINE = MENUS.register("coffee_machine",
            () -> new MenuType<>(CoffeeMachineMenu::new, FeatureFlags.VANILLA_SET));

    public static final DeferredHolder<MenuType<?>, MenuType<TripleAxisSiphonMenu>> TRIPLE_AXIS_SIPHON = MENUS.register("triple_axis_siphon",
            () -> new MenuType<>(TripleAxisSiphonMenu::new, FeatureFlags.VANILLA_SET));

    private ModMenus() {
    }
}
