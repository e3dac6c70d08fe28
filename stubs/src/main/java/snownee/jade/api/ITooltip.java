// Stand-in for Jade 15 (host stub): a tooltip of lines of elements.
package snownee.jade.api;

import net.minecraft.network.chat.Component;

import snownee.jade.api.ui.IElement;
import snownee.jade.api.ui.IElementHelper;

public interface ITooltip {
    void add(IElement element);

    void append(IElement element);

    default void add(Component component) {
        add(IElementHelper.get().text(component));
    }
}
