// Stand-in for Jade 15 (host stub): what the plugins registered on the server side; loadPlugins makes and registers the @WailaPlugin classes.
package snownee.jade.impl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;

import snownee.jade.api.BlockAccessor;
import snownee.jade.api.IServerDataProvider;
import snownee.jade.api.IWailaCommonRegistration;
import snownee.jade.api.IWailaPlugin;
import snownee.jade.api.view.IServerExtensionProvider;

public class WailaCommonRegistration implements IWailaCommonRegistration {
    private static final WailaCommonRegistration INSTANCE = new WailaCommonRegistration();

    public final List<IWailaPlugin> plugins = new ArrayList<>();
    public final Map<IServerDataProvider<BlockAccessor>, List<Class<?>>> blockData = new LinkedHashMap<>();

    public static WailaCommonRegistration instance() {
        return INSTANCE;
    }

    /** Makes each plugin class and calls its register; WailaClientRegistration.loadPlugins does the client half. */
    public static void loadPlugins(Collection<Class<?>> pluginClasses) {
        for (Class<?> type : pluginClasses) {
            IWailaPlugin plugin;
            try {
                plugin = (IWailaPlugin) type.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot make Jade plugin " + type, e);
            }
            INSTANCE.plugins.add(plugin);
            plugin.register(INSTANCE);
        }
    }

    @Override
    public void registerBlockDataProvider(IServerDataProvider<BlockAccessor> dataProvider, Class<?> blockOrBlockEntityClass) {
        blockData.computeIfAbsent(dataProvider, provider -> new ArrayList<>()).add(blockOrBlockEntityClass);
    }

    @Override
    public <T> void registerItemStorage(IServerExtensionProvider<ItemStack> provider, Class<? extends T> clazz) {
        // stand-in: no contents list is ever shown, so hiding it is not kept.
    }

    public List<IServerDataProvider<BlockAccessor>> getBlockNBTProviders(Block block, @Nullable BlockEntity blockEntity) {
        return blockData.entrySet().stream()
                .filter(entry -> entry.getValue().stream().anyMatch(type -> type.isInstance(block) || type.isInstance(blockEntity)))
                .map(Map.Entry::getKey)
                .toList();
    }
}
