// Stand-in for Jade 15 (host stub): what the player looks at, with the data the server sent for it.
package snownee.jade.api;

import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;

public interface Accessor<T extends HitResult> {
    Level getLevel();

    /**
     * This stub keys bytes by uid; Jade's accessor returns a CompoundTag.
     */
    Map<ResourceLocation, byte[]> getServerData();
}
