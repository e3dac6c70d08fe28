// Stand-in for Minecraft 1.21.1 (host stub): a value with a name for data files; enums get a codec by that name.
package net.minecraft.util;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

public interface StringRepresentable {
    String getSerializedName();

    static <E extends Enum<E> & StringRepresentable> Codec<E> fromEnum(Supplier<E[]> values) {
        Map<String, E> byName = new HashMap<>();
        for (E value : values.get()) {
            byName.put(value.getSerializedName(), value);
        }
        return Codec.STRING.comapFlatMap(name -> byName.containsKey(name) ? DataResult.success(byName.get(name))
                : DataResult.error(() -> "Unknown element name: " + name), StringRepresentable::getSerializedName);
    }
}
