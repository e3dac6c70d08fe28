// Stand-in for Minecraft 1.21.1 (host stub): what a recipe slot accepts: items and item tags ({"item": id} / {"tag": id}, or a list).
package net.minecraft.world.item.crafting;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

public final class Ingredient implements Predicate<ItemStack> {
    public static final Ingredient EMPTY = new Ingredient(List.of());

    private static final Codec<Value> VALUE_CODEC = RecordCodecBuilder.<Value>create(instance -> instance.group(
            BuiltInRegistries.ITEM.byNameCodec().optionalFieldOf("item").forGetter(Value::item),
            ResourceLocation.CODEC.xmap(id -> TagKey.create(Registries.ITEM, id), TagKey::location).optionalFieldOf("tag").forGetter(Value::tag)
    ).apply(instance, Value::new)).validate(value -> value.item().isPresent() != value.tag().isPresent()
            ? DataResult.success(value) : DataResult.error(() -> "An ingredient entry needs exactly one of \"item\" or \"tag\""));
    public static final Codec<Ingredient> CODEC = codec(true);
    public static final Codec<Ingredient> CODEC_NONEMPTY = codec(false);
    /**
     * Decoding keeps only each stack's item, so count and components are lost in getItems, unlike
     * vanilla, whose item entries keep the whole stack.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, Ingredient> CONTENTS_STREAM_CODEC = ItemStack.LIST_STREAM_CODEC.map(
            stacks -> new Ingredient(stacks.stream().map(stack -> Value.of(stack.getItem())).toList()),
            ingredient -> List.of(ingredient.getItems()));

    private final List<Value> values;

    private Ingredient(List<Value> values) {
        this.values = values;
    }

    // Reads a list or a single entry; writes one entry as itself and anything else as a list.
    private static Codec<Ingredient> codec(boolean allowEmpty) {
        Codec<Ingredient> list = VALUE_CODEC.listOf().xmap(Ingredient::new, ingredient -> ingredient.values);
        Codec<Ingredient> single = VALUE_CODEC.xmap(value -> new Ingredient(List.of(value)), ingredient -> ingredient.values.get(0));
        Codec<Ingredient> either = Codec.withAlternative(list, single);
        return new Codec<Ingredient>() {
            @Override
            public <T> DataResult<Pair<Ingredient, T>> decode(DynamicOps<T> ops, T input) {
                return either.decode(ops, input);
            }

            @Override
            public <T> DataResult<T> encode(Ingredient input, DynamicOps<T> ops, T prefix) {
                return (input.values.size() == 1 ? single : list).encode(input, ops, prefix);
            }
        }.validate(ingredient -> allowEmpty || !ingredient.isEmpty() ? DataResult.success(ingredient)
                : DataResult.error(() -> "Item array cannot be empty, at least one item must be defined"));
    }

    /**
     * Air here, and an empty stack in the overload below, still become entries, whereas vanilla
     * drops empty stacks when building an ingredient.
     */
    public static Ingredient of(ItemLike... items) {
        return new Ingredient(Arrays.stream(items).map(item -> Value.of(item.asItem())).toList());
    }

    public static Ingredient of(ItemStack... stacks) {
        return new Ingredient(Arrays.stream(stacks).map(stack -> Value.of(stack.getItem())).toList());
    }

    public static Ingredient of(TagKey<Item> tag) {
        return new Ingredient(List.of(new Value(Optional.empty(), Optional.of(tag))));
    }

    // Tags are read each time, so rebound tags show at once; a tag gives its items in registry order.
    public ItemStack[] getItems() {
        return values.stream().flatMap(value -> value.item().isPresent() ? value.item().stream()
                        : BuiltInRegistries.ITEM.stream().filter(item -> item.builtInRegistryHolder().is(value.tag().get())))
                .map(ItemStack::new).toArray(ItemStack[]::new);
    }

    @Override
    public boolean test(@Nullable ItemStack stack) {
        if (stack == null) {
            return false;
        }
        if (values.isEmpty()) {
            return stack.isEmpty();
        }
        return values.stream().anyMatch(value -> value.item().isPresent() ? stack.is(value.item().get()) : stack.is(value.tag().get()));
    }

    public boolean isEmpty() {
        return values.isEmpty();
    }

    private record Value(Optional<Item> item, Optional<TagKey<Item>> tag) {
        static Value of(Item item) {
            return new Value(Optional.of(item), Optional.empty());
        }
    }
}
