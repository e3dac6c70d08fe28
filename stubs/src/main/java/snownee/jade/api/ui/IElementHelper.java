// Stand-in for Jade 15 (host stub): makes tooltip elements.
package snownee.jade.api.ui;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec2;

public interface IElementHelper {
    /**
     * Makes a new helper on each call, while Jade returns one shared instance.
     */
    static IElementHelper get() {
        return new IElementHelper() {};
    }

    default IElement item(ItemStack stack) {
        return new Element("item", stack);
    }

    default IElement spacer(int width, int height) {
        return new Element("spacer", new Vec2(width, height));
    }

    default IElement progress(float progress) {
        return new Element("progress", progress);
    }

    default IElement text(Component component) {
        return new Element("text", component);
    }
}
