/*
 * Client-only entry point that wires the user-interface side of the mod, loaded only on the client
 * distribution. Its constructor registers a config screen factory and subscribes two handlers on
 * the mod bus. One handler links each of the three menu types to the screen that draws it. The
 * other attaches a custom hand animation to the coffee grinder item.
 */
package com.cyrivio;

import com.cyrivio.client.CoffeeGrinderHandAnimation;
import com.cyrivio.client.CoffeeMachineScreen;
import com.cyrivio.client.CoffeeRoasterScreen;
import com.cyrivio.client.TripleAxisSiphonScreen;
import com.cyrivio.registry.ModItems;
import com.cyrivio.registry.ModMenus;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

@Mod(value = CyriVio.MODID, dist = Dist.CLIENT)
public class CyriVioClient {
    public CyriVioClient(IEventBus modEventBus, ModContainer container) {
        // Reached from the Mods screen -> the mod's configure button.
        container.registerExtensionPoint(IConfigScreenFactory.class, ConfigurationScreen::new);
        modEventBus.addListener(CyriVioClient::registerScreens);
        modEventBus.addListener(CyriVioClient::registerClientExtensions);
    }

    /**
     * Each lambda receives the menu, the player's inventory and the title and builds the matching
     * screen; the menu holders are resolved here inside the event, not in the constructor.
     */
    private static void registerScreens(RegisterMenuScreensEvent event) {
        event.register(ModMenus.COFFEE_ROASTER.get(), (menu, inventory, title) -> new CoffeeRoasterScreen(menu, inventory, title));
        event.register(ModMenus.COFFEE_MACHINE.get(), (menu, inventory, title) -> new CoffeeMachineScreen(menu, inventory, title));
        event.register(ModMenus.TRIPLE_AXIS_SIPHON.get(), (menu, inventory, title) -> new TripleAxisSiphonScreen(menu, inventory, title));
    }

    private static void registerClientExtensions(RegisterClientExtensionsEvent event) {
        event.registerItem(new CoffeeGrinderHandAnimation(), ModItems.COFFEE_GRINDER.get());
    }
}
