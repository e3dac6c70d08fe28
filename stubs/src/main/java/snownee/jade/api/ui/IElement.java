// Stand-in for Jade 15 (host stub): a piece of a tooltip line.
package snownee.jade.api.ui;

import net.minecraft.world.phys.Vec2;

public interface IElement {
    IElement translate(Vec2 translation);
}
