// Stand-in for Jade 15 (host stub): an element: its kind ("item", "spacer", "progress" or "text") and what it shows.
package snownee.jade.api.ui;

import net.minecraft.world.phys.Vec2;

public class Element implements IElement {
    public final String kind;
    public final Object value;

    public Element(String kind, Object value) {
        this.kind = kind;
        this.value = value;
    }

    // stand-in: elements are never drawn, so their offset is not kept.
    @Override
    public IElement translate(Vec2 by) {
        return this;
    }

    @Override
    public String toString() {
        return kind + "(" + value + ")";
    }
}
