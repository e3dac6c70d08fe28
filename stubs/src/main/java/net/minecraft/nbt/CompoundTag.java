// Stand-in for Minecraft 1.21.1 (host stub): a map of named values (numbers and strings are kept as plain Java values).
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import javax.annotation.Nullable;

public class CompoundTag implements Tag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    @Override
    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        values.forEach((key, value) -> copy.values.put(key, value instanceof Tag tag ? tag.copy() : value));
        return copy;
    }

    @Nullable
    public Tag put(String key, Tag tag) {
        return values.put(key, tag) instanceof Tag old ? old : null;
    }

    public void putInt(String key, int value) {
        values.put(key, value);
    }

    public int getInt(String key) {
        return values.get(key) instanceof Number n ? n.intValue() : 0;
    }

    public void putByte(String key, byte value) {
        values.put(key, value);
    }

    public byte getByte(String key) {
        return values.get(key) instanceof Number n ? n.byteValue() : 0;
    }

    public void putString(String key, String value) {
        values.put(key, value);
    }

    public String getString(String key) {
        return values.get(key) instanceof String s ? s : "";
    }

    public ListTag getList(String key, int elementType) {
        // The element type is ignored here; Minecraft gives an empty list when the stored list
        // holds another tag type.
        return values.get(key) instanceof ListTag list ? list : new ListTag();
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
