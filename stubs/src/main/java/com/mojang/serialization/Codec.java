// Stand-in for DataFixerUpper (host stub): reads (decode/parse) and writes (encode) values through any DynamicOps.
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.BiFunction;
import java.util.function.Function;

public interface Codec<A> {
    Codec<Boolean> BOOL = primitive(DynamicOps::getBooleanValue, DynamicOps::createBoolean);
    Codec<String> STRING = primitive(DynamicOps::getStringValue, DynamicOps::createString);
    Codec<Integer> INT = primitive((ops, in) -> ops.getNumberValue(in).map(Number::intValue), DynamicOps::createNumeric);
    Codec<Float> FLOAT = primitive((ops, in) -> ops.getNumberValue(in).map(Number::floatValue), DynamicOps::createNumeric);

    <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input);

    <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix);

    default <T> DataResult<A> parse(DynamicOps<T> ops, T input) {
        return decode(ops, input).map(Pair::getFirst);
    }

    default <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input) {
        return encode(input, ops, ops.empty());
    }

    @SuppressWarnings("unchecked")
    private static <A> Codec<A> primitive(BiFunction<DynamicOps<Object>, Object, DataResult<A>> read,
                                          BiFunction<DynamicOps<Object>, A, Object> write) {
        return new Codec<>() {
            public <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input) {
                return read.apply((DynamicOps<Object>) ops, input).map(a -> Pair.of(a, ops.empty()));
            }

            // Ignores prefix and returns the bare value, whereas DataFixerUpper's primitive codecs
            // merge the value into the prefix with mergeToPrimitive.
            public <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix) {
                return DataResult.success((T) write.apply((DynamicOps<Object>) ops, input));
            }
        };
    }

    static <A> Codec<A> unit(A value) {
        return MapCodec.unit(value).codec();
    }

    static Codec<Integer> intRange(int min, int max) {
        return INT.validate(v -> v >= min && v <= max ? DataResult.success(v)
                : DataResult.error(() -> "Value " + v + " outside of range [" + min + ":" + max + "]"));
    }

    static <E> Codec<List<E>> list(Codec<E> element, int min, int max) {
        return new Codec<>() {
            public <T> DataResult<Pair<List<E>, T>> decode(DynamicOps<T> ops, T input) {
                // Stops at the first element that fails and gives no partial list;
                // DataFixerUpper's list codec reads on and returns the error along with the
                // elements it could read.
                return ops.getStream(input).flatMap(stream -> {
                    List<E> list = new ArrayList<>();
                    for (T item : (Iterable<T>) stream::iterator) {
                        DataResult<E> result = element.parse(ops, item);
                        if (result instanceof DataResult.Error<E> error) {
                            return DataResult.error(error.messageSupplier());
                        }
                        list.add(result.getOrThrow());
                    }
                    if (list.size() < min || list.size() > max) {
                        return DataResult.error(() -> "List size " + list.size() + " outside of [" + min + ":" + max + "]");
                    }
                    return DataResult.success(Pair.of(List.copyOf(list), ops.empty()));
                });
            }

            // prefix is ignored here, whereas DataFixerUpper builds the list onto the prefix.
            public <T> DataResult<T> encode(List<E> input, DynamicOps<T> ops, T prefix) {
                List<T> out = new ArrayList<>();
                for (E e : input) {
                    DataResult<T> result = element.encodeStart(ops, e);
                    if (result instanceof DataResult.Error<T> error) {
                        return result;
                    }
                    out.add(result.getOrThrow());
                }
                return DataResult.success(ops.createList(out.stream()));
            }
        };
    }

    static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> keyCodec, Codec<V> elementCodec) {
        return new Codec<>() {
            public <T> DataResult<Pair<Map<K, V>, T>> decode(DynamicOps<T> ops, T input) {
                // Stops at the first bad key or value with no partial map; DataFixerUpper keeps
                // reading and returns the error with a partial map.
                return ops.getMapValues(input).flatMap(entries -> {
                    Map<K, V> map = new LinkedHashMap<>();
                    for (Pair<T, T> entry : entries.toList()) {
                        DataResult<V> value = keyCodec.parse(ops, entry.getFirst())
                                .flatMap(k -> elementCodec.parse(ops, entry.getSecond()).map(v -> map.put(k, v)));
                        if (value instanceof DataResult.Error<V> error) {
                            return DataResult.error(error.messageSupplier());
                        }
                    }
                    return DataResult.success(Pair.of(map, ops.empty()));
                });
            }

            // prefix is ignored here, whereas DataFixerUpper builds the map onto the prefix.
            public <T> DataResult<T> encode(Map<K, V> input, DynamicOps<T> ops, T prefix) {
                List<Pair<T, T>> entries = new ArrayList<>();
                for (Map.Entry<K, V> e : input.entrySet()) {
                    DataResult<Pair<T, T>> entry = keyCodec.encodeStart(ops, e.getKey())
                            .flatMap(k -> elementCodec.encodeStart(ops, e.getValue()).map(v -> Pair.of(k, v)));
                    if (entry instanceof DataResult.Error<Pair<T, T>> error) {
                        return DataResult.error(error.messageSupplier());
                    }
                    entries.add(entry.getOrThrow());
                }
                return DataResult.success(ops.createMap(entries.stream()));
            }
        };
    }

    /** Reads with the primary codec, else with the alternative; writes with the primary. */
    static <A> Codec<A> withAlternative(Codec<A> primary, Codec<? extends A> alternative) {
        return new Codec<>() {
            public <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input) {
                DataResult<Pair<A, T>> first = primary.decode(ops, input);
                // Joins the two error messages with "; ", whereas DataFixerUpper's either codec
                // reports "Failed to parse either" followed by both messages.
                return first.isSuccess() ? first : alternative.decode(ops, input)
                        .<Pair<A, T>>map(p -> Pair.of(p.getFirst(), p.getSecond()))
                        .mapError(m -> first.error().orElseThrow().message() + "; " + m);
            }

            public <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix) {
                return primary.encode(input, ops, prefix);
            }
        };
    }

    default Codec<List<A>> listOf() {
        return list(this, 0, Integer.MAX_VALUE);
    }

    default Codec<List<A>> sizeLimitedListOf(int max) {
        return list(this, 0, max);
    }

    default <S> Codec<S> flatXmap(Function<? super A, ? extends DataResult<? extends S>> to,
                                  Function<? super S, ? extends DataResult<? extends A>> from) {
        Codec<A> self = this;
        return new Codec<>() {
            public <T> DataResult<Pair<S, T>> decode(DynamicOps<T> ops, T input) {
                return self.decode(ops, input).flatMap(p -> to.apply(p.getFirst()).map(s -> Pair.of(s, p.getSecond())));
            }

            public <T> DataResult<T> encode(S input, DynamicOps<T> ops, T prefix) {
                return from.apply(input).flatMap(a -> self.encode(a, ops, prefix));
            }
        };
    }

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return flatXmap(a -> DataResult.success(to.apply(a)), s -> DataResult.success(from.apply(s)));
    }

    default <S> Codec<S> comapFlatMap(Function<? super A, ? extends DataResult<? extends S>> to, Function<? super S, ? extends A> from) {
        return flatXmap(to, s -> DataResult.success(from.apply(s)));
    }

    default Codec<A> validate(Function<A, DataResult<A>> checker) {
        return flatXmap(checker, checker);
    }

    default MapCodec<A> fieldOf(String name) {
        Codec<A> self = this;
        return new MapCodec<>() {
            public <T> DataResult<A> decode(DynamicOps<T> ops, Map<String, T> input) {
                T value = input.get(name);
                return value == null ? DataResult.error(() -> "No key " + name + " in " + input)
                        : self.parse(ops, value).mapError(m -> name + ": " + m);
            }

            public <T> DataResult<Map<String, T>> encode(A input, DynamicOps<T> ops, Map<String, T> prefix) {
                return self.encodeStart(ops, input).map(v -> {
                    prefix.put(name, v);
                    return prefix;
                });
            }
        };
    }

    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        MapCodec<A> field = fieldOf(name);
        return new MapCodec<>() {
            public <T> DataResult<Optional<A>> decode(DynamicOps<T> ops, Map<String, T> input) {
                return input.containsKey(name) ? field.decode(ops, input).map(Optional::of) : DataResult.success(Optional.empty());
            }

            public <T> DataResult<Map<String, T>> encode(Optional<A> input, DynamicOps<T> ops, Map<String, T> prefix) {
                return input.isPresent() ? field.encode(input.get(), ops, prefix) : DataResult.success(prefix);
            }
        };
    }

    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return optionalFieldOf(name).xmap(o -> o.orElse(defaultValue),
                a -> Objects.equals(a, defaultValue) ? Optional.empty() : Optional.of(a));
    }

    default <E> Codec<E> dispatch(Function<? super E, ? extends A> type, Function<? super A, ? extends MapCodec<? extends E>> codec) {
        return dispatch("type", type, codec);
    }

    @SuppressWarnings("unchecked")
    default <E> Codec<E> dispatch(String typeKey, Function<? super E, ? extends A> type,
                                  Function<? super A, ? extends MapCodec<? extends E>> codec) {
        MapCodec<A> key = fieldOf(typeKey);
        return new MapCodec<E>() {
            public <T> DataResult<E> decode(DynamicOps<T> ops, Map<String, T> input) {
                return key.decode(ops, input).flatMap(k -> codec.apply(k).decode(ops, input).<E>map(e -> e));
            }

            public <T> DataResult<Map<String, T>> encode(E input, DynamicOps<T> ops, Map<String, T> prefix) {
                A k = type.apply(input);
                return key.encode(k, ops, prefix).flatMap(m -> ((MapCodec<E>) codec.apply(k)).encode(input, ops, m));
            }
        }.codec();
    }
}
