// Stand-in for Jade 15 (host stub): an element: its kind ("item", "spacer", "progress" or "text") and what it shows.
package snownee.jade.api.ui;

import net.minecraft.world.phys.Vec2;

public class Element implements IElement {
    public final String kind;
    public final Object value;
    private Vec2 translation = new Vec2(0, 0);

    public Element(String kind, Object value) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public IElement translate(Vec2 by) {
        translation = new Vec2(translation.x + by.x, translation.y + by.y);
        return this;
    }

    @Override
    public Vec2 getTranslation() {
        return translation;
    }

    @Override
    public String toString() {
        return kind + "(" + value + ")";
    }
}
