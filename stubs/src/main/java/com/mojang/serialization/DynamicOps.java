// Stand-in for DataFixerUpper (host stub): reads and builds values of one serialized format T.
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;

import java.util.stream.Stream;

public interface DynamicOps<T> {
    T empty();

    T createNumeric(Number value);

    T createBoolean(boolean value);

    T createString(String value);

    T createList(Stream<T> values);

    T createMap(Stream<Pair<T, T>> entries);

    DataResult<Number> getNumberValue(T input);

    DataResult<Boolean> getBooleanValue(T input);

    DataResult<String> getStringValue(T input);

    DataResult<Stream<T>> getStream(T input);

    DataResult<Stream<Pair<T, T>>> getMapValues(T input);

    default T emptyMap() {
        return createMap(Stream.empty());
    }

    default DataResult<T> get(T input, String key) {
        return MapCodec.asMap(this, input).flatMap(map -> map.containsKey(key)
                ? DataResult.success(map.get(key)) : DataResult.error(() -> "No key " + key + " in " + input));
    }
}
