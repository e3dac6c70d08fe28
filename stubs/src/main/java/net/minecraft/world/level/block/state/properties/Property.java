// Stand-in for Minecraft 1.21.1 (host stub): a named block-state property with its possible values.
package net.minecraft.world.level.block.state.properties;

import java.util.Collection;
import java.util.List;
import java.util.Locale;

public abstract class Property<T extends Comparable<T>> {
    private final String name;
    private final List<T> values;

    protected Property(String name, List<T> values) {
        this.name = name;
        this.values = List.copyOf(values);
    }

    public String getName() {
        return name;
    }

    public Collection<T> getPossibleValues() {
        return values;
    }

    /**
     * Minecraft names enums by serialized name; here any toString is lowercased.
     */
    public String getName(T value) {
        return value.toString().toLowerCase(Locale.ROOT);
    }

    @Override
    public String toString() {
        return name;
    }
}
