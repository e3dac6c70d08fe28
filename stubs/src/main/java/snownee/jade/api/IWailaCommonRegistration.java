// Stand-in for Jade 15 (host stub): server-side registration.
package snownee.jade.api;

import net.minecraft.world.item.ItemStack;

import snownee.jade.api.view.IServerExtensionProvider;

public interface IWailaCommonRegistration {
    void registerBlockDataProvider(IServerDataProvider<BlockAccessor> dataProvider, Class<?> blockOrBlockEntityClass);

    <T> void registerItemStorage(IServerExtensionProvider<ItemStack> provider, Class<? extends T> clazz);
}
