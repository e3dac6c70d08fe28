// Stand-in for Minecraft 1.21.1 (host stub): the single "present" value.
package net.minecraft.util;

public enum Unit {
    INSTANCE
}
