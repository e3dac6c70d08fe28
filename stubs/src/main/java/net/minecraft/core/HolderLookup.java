// Stand-in for Minecraft 1.21.1 (host stub): the mod only passes the Provider around.
package net.minecraft.core;

public interface HolderLookup<T> {
    interface Provider {
    }
}
