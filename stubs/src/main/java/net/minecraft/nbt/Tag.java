// Stand-in for Minecraft 1.21.1 (host stub): a node of the saved-data tree.
package net.minecraft.nbt;

public interface Tag {
    byte TAG_COMPOUND = 10;

    Tag copy();
}
