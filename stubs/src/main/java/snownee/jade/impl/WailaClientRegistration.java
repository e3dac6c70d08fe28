// Stand-in for Jade 15 (host stub): what the plugins registered on the client side, and the tooltip they make for a block.
package snownee.jade.impl;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.level.block.Block;

import snownee.jade.api.BlockAccessor;
import snownee.jade.api.IBlockComponentProvider;
import snownee.jade.api.IServerDataProvider;
import snownee.jade.api.ITooltip;
import snownee.jade.api.IWailaClientRegistration;
import snownee.jade.api.config.IPluginConfig;
import snownee.jade.api.ui.IElement;

public class WailaClientRegistration implements IWailaClientRegistration {
    private static final WailaClientRegistration INSTANCE = new WailaClientRegistration();

    public final Map<IBlockComponentProvider, List<Class<? extends Block>>> blockComponents = new LinkedHashMap<>();

    public static WailaClientRegistration instance() {
        return INSTANCE;
    }

    /** Calls registerClient of the plugins WailaCommonRegistration.loadPlugins made. */
    public static void loadPlugins() {
        WailaCommonRegistration.instance().plugins.forEach(plugin -> plugin.registerClient(INSTANCE));
    }

    @Override
    public void registerBlockComponent(IBlockComponentProvider provider, Class<? extends Block> blockClass) {
        blockComponents.computeIfAbsent(provider, p -> new ArrayList<>()).add(blockClass);
    }

    public List<IBlockComponentProvider> getBlockProviders(Block block) {
        // Providers come back in registration order, not sorted by priority as in Jade, and none
        // is dropped for being turned off in the config.
        return blockComponents.entrySet().stream()
                .filter(entry -> entry.getValue().stream().anyMatch(type -> type.isInstance(block)))
                .map(Map.Entry::getKey)
                .toList();
    }

    /** Asks the server providers for their data, then lets the component providers draw the tooltip. */
    public Tooltip tooltip(BlockAccessor accessor) {
        // Server data providers run right here on the accessor, with no request to a server as in
        // Jade.
        for (IServerDataProvider<BlockAccessor> provider
                : WailaCommonRegistration.instance().getBlockNBTProviders(accessor.getBlock(), accessor.getBlockEntity())) {
            provider.appendServerData(accessor);
        }
        Tooltip tooltip = new Tooltip();
        IPluginConfig config = new IPluginConfig() {};
        getBlockProviders(accessor.getBlock()).forEach(provider -> provider.appendTooltip(tooltip, accessor, config));
        return tooltip;
    }

    public static class Tooltip implements ITooltip {
        public final List<List<IElement>> lines = new ArrayList<>();

        public void add(IElement element) {
            lines.add(new ArrayList<>(List.of(element)));
        }

        public void append(IElement element) {
            if (lines.isEmpty()) add(element);
            else lines.getLast().add(element);
        }
    }
}
