// Stand-in for Minecraft 1.21.1 (host stub): one statistic (awarding it is a no-op in the stand-in).
package net.minecraft.stats;

public class Stat<T> {
    private final T value;

    Stat(T value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "Stat{" + value + "}";
    }
}
