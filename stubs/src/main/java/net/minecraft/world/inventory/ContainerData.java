// Stand-in for Minecraft 1.21.1 (host stub): a few ints a menu shows (progress, fuel...).
package net.minecraft.world.inventory;

public interface ContainerData {
    int get(int index);

    void set(int index, int value);

    int getCount();
}
