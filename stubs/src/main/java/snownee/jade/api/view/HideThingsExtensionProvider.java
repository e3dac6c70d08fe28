// Stand-in for Jade 15 (host stub): a contents provider that shows nothing, hiding Jade's default list.
package snownee.jade.api.view;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public final class HideThingsExtensionProvider implements IServerExtensionProvider<ItemStack> {
    private static final HideThingsExtensionProvider INSTANCE = new HideThingsExtensionProvider();

    public static HideThingsExtensionProvider instance() {
        return INSTANCE;
    }

    @Override
    public ResourceLocation getUid() {
        return ResourceLocation.fromNamespaceAndPath("jade", "hide_things");
    }
}
