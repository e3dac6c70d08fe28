// Stand-in for Jade 15 (host stub): anything a plugin registers.
package snownee.jade.api;

import net.minecraft.resources.ResourceLocation;

public interface IJadeProvider {
    ResourceLocation getUid();
}
