// Stand-in for Minecraft 1.21.1 (host stub): the one registry class serving every registry; never frozen.
package net.minecraft.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;
import javax.annotation.Nullable;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

/**
 * Registry is a concrete class in this stub and stands for every registry itself, while in
 * Minecraft Registry is an interface implemented by other registry classes.
 */
public class Registry<T> implements Iterable<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, Holder.Reference<T>> byLocation = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();
    private final List<Holder.Reference<T>> byId = new ArrayList<>();
    private final Map<ResourceLocation, ResourceLocation> aliases = new HashMap<>();
    private Map<TagKey<T>, List<Holder<T>>> tags = Map.of();

    public Registry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    public static <V, T extends V> T register(Registry<V> registry, String name, T value) {
        return register(registry, ResourceLocation.withDefaultNamespace(name), value);
    }

    public static <V, T extends V> T register(Registry<V> registry, ResourceLocation id, T value) {
        return register(registry, ResourceKey.create(registry.key, id), value);
    }

    public static <V, T extends V> T register(Registry<V> registry, ResourceKey<V> key, T value) {
        registry.register(key, value);
        return value;
    }

    public ResourceKey<? extends Registry<T>> key() {
        return key;
    }

    public Holder.Reference<T> register(ResourceKey<T> key, T value) {
        if (byLocation.containsKey(key.location()) || byValue.containsKey(value))
            throw new IllegalStateException("Duplicate registration in " + this.key + ": " + key.location());
        Holder.Reference<T> holder = new Holder.Reference<>(key, value);
        byLocation.put(key.location(), holder);
        byValue.put(value, holder);
        byId.add(holder);
        return holder;
    }

    public void addAlias(ResourceLocation from, ResourceLocation to) {
        aliases.put(from, to);
    }

    @Nullable
    private Holder.Reference<T> ref(ResourceLocation id) {
        Holder.Reference<T> holder = byLocation.get(id);
        return holder != null || !aliases.containsKey(id) ? holder : byLocation.get(aliases.get(id));
    }

    @Nullable
    public T get(@Nullable ResourceLocation id) {
        Holder.Reference<T> holder = id == null ? null : ref(id);
        return holder == null ? null : holder.value();
    }

    @Nullable
    public ResourceLocation getKey(T value) {
        Holder.Reference<T> holder = byValue.get(value);
        return holder == null ? null : holder.key().location();
    }

    public int getId(@Nullable T value) {
        Holder.Reference<T> holder = byValue.get(value);
        return holder == null ? -1 : byId.indexOf(holder);
    }

    @Nullable
    public T byId(int id) {
        return id >= 0 && id < byId.size() ? byId.get(id).value() : null;
    }

    public Optional<Holder.Reference<T>> getHolder(ResourceKey<T> key) {
        return getHolder(key.location());
    }

    public Optional<Holder.Reference<T>> getHolder(ResourceLocation id) {
        return Optional.ofNullable(ref(id));
    }

    public Holder.Reference<T> getHolderOrThrow(ResourceKey<T> key) {
        return getHolder(key).orElseThrow(() -> new IllegalStateException("Missing key in " + this.key + ": " + key));
    }

    public Holder<T> wrapAsHolder(T value) {
        Holder.Reference<T> holder = byValue.get(value);
        return holder != null ? holder : Holder.direct(value);
    }

    public Set<ResourceLocation> keySet() {
        return byLocation.keySet();
    }

    public Stream<T> stream() {
        return byId.stream().map(Holder.Reference::value);
    }

    @Override
    public Iterator<T> iterator() {
        return stream().iterator();
    }

    public Iterable<Holder<T>> getTagOrEmpty(TagKey<T> tag) {
        return tags.getOrDefault(tag, List.of());
    }

    public Optional<HolderSet.Named<T>> getTag(TagKey<T> tag) {
        return Optional.ofNullable(tags.get(tag)).map(HolderSet.Named::new);
    }

    /** Replaces every tag; each holder's value must be registered here. */
    public void bindTags(Map<TagKey<T>, List<Holder<T>>> tags) {
        this.tags = Map.copyOf(tags);
        byId.forEach(holder -> holder.tags.clear());
        tags.forEach((tag, holders) -> holders.forEach(holder -> {
            Holder.Reference<T> reference = byValue.get(holder.value());
            if (reference == null)
                throw new IllegalStateException("Tag " + tag.location() + " holds an unregistered value " + holder);
            reference.tags.add(tag);
        }));
    }

    public Codec<T> byNameCodec() {
        return ResourceLocation.CODEC.flatXmap(
                id -> Optional.ofNullable(get(id)).map(DataResult::success)
                        .orElseGet(() -> DataResult.error(() -> "Unknown registry key in " + key + ": " + id)),
                value -> Optional.ofNullable(getKey(value)).map(DataResult::success)
                        .orElseGet(() -> DataResult.error(() -> "Unknown registry element in " + key + ": " + value)));
    }
}
