// Stand-in for Minecraft 1.21.1 (host stub): a count of an item, with a patch of data components over the item's defaults.
package net.minecraft.world.item;

import com.google.gson.JsonParser;
import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.JsonOps;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;

/**
 * Holds an item, a count and a patch over the item's default components, and reads or writes them
 * through the JSON codec, the network stream codecs and NBT. Unlike Minecraft, enchantments play
 * no part here, so rarity, glint and durability loss ignore them.
 */
public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack((ItemLike) null, 0);

    // The patch as {"<component id>": value, "!<removed default's id>": {}}, each value in its component's codec.
    private static final Codec<Map<DataComponentType<?>, Optional<?>>> PATCH_CODEC = new Codec<>() {
        @Override
        public <T> DataResult<Pair<Map<DataComponentType<?>, Optional<?>>, T>> decode(DynamicOps<T> ops, T input) {
            return ops.getMapValues(input).flatMap(entries -> {
                DataResult<Map<DataComponentType<?>, Optional<?>>> patch = DataResult.success(new LinkedHashMap<>());
                for (Pair<T, T> entry : entries.toList()) {
                    patch = patch.flatMap(map -> ops.getStringValue(entry.getFirst()).flatMap(key -> {
                        boolean removed = key.startsWith("!");
                        return BuiltInRegistries.DATA_COMPONENT_TYPE.byNameCodec().parse(ops, ops.createString(removed ? key.substring(1) : key))
                                .flatMap(type -> (removed ? DataResult.<Optional<?>>success(Optional.empty())
                                        : type.codecOrThrow().parse(ops, entry.getSecond()).<Optional<?>>map(Optional::of)).map(value -> {
                                    map.put(type, value);
                                    return map;
                                }));
                    }));
                }
                return patch.map(map -> Pair.of(map, ops.empty()));
            });
        }

        @Override
        @SuppressWarnings("unchecked")
        public <T> DataResult<T> encode(Map<DataComponentType<?>, Optional<?>> input, DynamicOps<T> ops, T prefix) {
            DataResult<List<Pair<T, T>>> entries = DataResult.success(new ArrayList<>());
            for (Map.Entry<DataComponentType<?>, Optional<?>> entry : input.entrySet()) {
                T key = ops.createString((entry.getValue().isPresent() ? "" : "!") + BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(entry.getKey()));
                DataResult<T> value = entry.getValue().isPresent()
                        ? ((Codec<Object>) entry.getKey().codecOrThrow()).encodeStart(ops, entry.getValue().get())
                        : DataResult.success(ops.emptyMap());
                entries = entries.flatMap(list -> value.map(v -> {
                    list.add(Pair.of(key, v));
                    return list;
                }));
            }
            return entries.map(list -> ops.createMap(list.stream()));
        }
    };
    /**
     * The count may be any int here, where Minecraft's codec only accepts 1 to 99.
     */
    public static final Codec<ItemStack> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            BuiltInRegistries.ITEM.byNameCodec().fieldOf("id").forGetter(ItemStack::getItem),
            Codec.INT.optionalFieldOf("count", 1).forGetter(ItemStack::getCount),
            PATCH_CODEC.optionalFieldOf("components", Map.of()).forGetter(stack -> stack.patch)
    ).apply(instance, ItemStack::create));
    public static final Codec<ItemStack> STRICT_CODEC = CODEC.validate(stack -> stack.getCount() <= stack.getMaxStackSize()
            ? DataResult.success(stack)
            : DataResult.error(() -> "Item stack with count " + stack.getCount() + " is larger than its maximum " + stack.getMaxStackSize()));

    public static final StreamCodec<RegistryFriendlyByteBuf, ItemStack> OPTIONAL_STREAM_CODEC = StreamCodec.of(ItemStack::write, ItemStack::read);
    public static final StreamCodec<RegistryFriendlyByteBuf, ItemStack> STREAM_CODEC = StreamCodec.of((buf, stack) -> {
        if (stack.isEmpty()) {
            throw new IllegalArgumentException("Empty ItemStack not allowed");
        }
        write(buf, stack);
    }, buf -> {
        ItemStack stack = read(buf);
        // Throws IllegalArgumentException on decode, where Minecraft throws a DecoderException.
        if (stack.isEmpty()) {
            throw new IllegalArgumentException("Empty ItemStack not allowed");
        }
        return stack;
    });
    public static final StreamCodec<RegistryFriendlyByteBuf, List<ItemStack>> OPTIONAL_LIST_STREAM_CODEC = OPTIONAL_STREAM_CODEC.apply(ByteBufCodecs.list());
    public static final StreamCodec<RegistryFriendlyByteBuf, List<ItemStack>> LIST_STREAM_CODEC = STREAM_CODEC.apply(ByteBufCodecs.list());

    @Nullable
    private final Item item;
    private int count;
    // Changes from the item's default components; an empty Optional removes a default.
    private final Map<DataComponentType<?>, Optional<?>> patch = new LinkedHashMap<>();

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.asItem();
        this.count = count;
    }

    private static ItemStack create(Item item, int count, Map<DataComponentType<?>, Optional<?>> patch) {
        ItemStack stack = new ItemStack(item, count);
        patch.forEach((type, value) -> stack.setRaw(type, value.orElse(null)));
        return stack;
    }

    /**
     * Writes the patch as one list with a presence flag per entry, not Minecraft's layout that
     * counts added and removed entries separately, so the bytes differ from Minecraft's.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void write(RegistryFriendlyByteBuf buf, ItemStack stack) {
        buf.writeVarInt(stack.getCount());
        if (stack.isEmpty()) {
            return;
        }
        buf.writeVarInt(BuiltInRegistries.ITEM.getId(stack.item));
        buf.writeVarInt(stack.patch.size());
        stack.patch.forEach((type, value) -> {
            buf.writeVarInt(BuiltInRegistries.DATA_COMPONENT_TYPE.getId(type));
            buf.writeBoolean(value.isPresent());
            value.ifPresent(v -> ((StreamCodec) type.streamCodec()).encode(buf, v));
        });
    }

    private static ItemStack read(RegistryFriendlyByteBuf buf) {
        int count = buf.readVarInt();
        if (count <= 0) {
            return EMPTY;
        }
        ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.byId(buf.readVarInt()), count);
        for (int n = buf.readVarInt(); n > 0; n--) {
            DataComponentType<?> type = BuiltInRegistries.DATA_COMPONENT_TYPE.byId(buf.readVarInt());
            stack.setRaw(type, buf.readBoolean() ? type.streamCodec().decode(buf) : null);
        }
        return stack;
    }

    // NBT keeps the stack's JSON form in a string (the stand-in has no NBT codec ops).
    public Tag save(HolderLookup.Provider registries, Tag outputTag) {
        ((CompoundTag) outputTag).putString("item", CODEC.encodeStart(JsonOps.INSTANCE, this).getOrThrow().toString());
        return outputTag;
    }

    public static Optional<ItemStack> parse(HolderLookup.Provider registries, Tag tag) {
        return CODEC.parse(JsonOps.INSTANCE, JsonParser.parseString(((CompoundTag) tag).getString("item"))).result();
    }

    // --- item and count ---

    public boolean isEmpty() {
        return item == null || item == Items.AIR || count <= 0;
    }

    public Item getItem() {
        return isEmpty() ? Items.AIR : item;
    }

    public boolean is(Item item) {
        return getItem() == item;
    }

    public boolean is(TagKey<Item> tag) {
        return getItem().builtInRegistryHolder().is(tag);
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void grow(int increment) {
        setCount(count + increment);
    }

    public void shrink(int decrement) {
        grow(-decrement);
    }

    public void consume(int amount, @Nullable LivingEntity entity) {
        if (entity == null || !entity.hasInfiniteMaterials()) {
            shrink(amount);
        }
    }

    public ItemStack split(int amount) {
        int taken = Math.min(amount, getCount());
        ItemStack part = copyWithCount(taken);
        shrink(taken);
        return part;
    }

    public ItemStack copy() {
        if (isEmpty()) {
            return EMPTY;
        }
        ItemStack copy = new ItemStack(item, count);
        copy.patch.putAll(patch);
        return copy;
    }

    public ItemStack copyWithCount(int count) {
        if (isEmpty()) {
            return EMPTY;
        }
        ItemStack copy = copy();
        copy.setCount(count);
        return copy;
    }

    public int getMaxStackSize() {
        return getOrDefault(DataComponents.MAX_STACK_SIZE, 1);
    }

    public boolean isStackable() {
        return getMaxStackSize() > 1 && !isDamaged();
    }

    // --- components ---

    @Nullable
    private Object component(DataComponentType<?> type) {
        Optional<?> changed = patch.get(type);
        if (changed != null) {
            return changed.orElse(null);
        }
        return item == null ? null : item.components().get(type);
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public <T> T get(DataComponentType<? extends T> type) {
        return (T) component(type);
    }

    public <T> T getOrDefault(DataComponentType<? extends T> type, T defaultValue) {
        T value = get(type);
        return value != null ? value : defaultValue;
    }

    public boolean has(DataComponentType<?> type) {
        return component(type) != null;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public <T> T set(DataComponentType<? super T> type, @Nullable T value) {
        Object old = component(type);
        if (Objects.equals(value, item == null ? null : item.components().get(type))) {
            patch.remove(type);
        } else {
            patch.put(type, Optional.ofNullable(value));
        }
        return (T) old;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void setRaw(DataComponentType<?> type, @Nullable Object value) {
        set((DataComponentType) type, value);
    }

    public Rarity getRarity() {
        // No enchantment bump: Minecraft raises common and uncommon to rare, and rare to epic,
        // when the stack is enchanted.
        return getOrDefault(DataComponents.RARITY, Rarity.COMMON);
    }

    public boolean hasFoil() {
        // Without the override this is always false; Minecraft also shows glint for enchanted
        // stacks.
        return getOrDefault(DataComponents.ENCHANTMENT_GLINT_OVERRIDE, false);
    }

    // --- damage ---

    public boolean isDamageableItem() {
        return has(DataComponents.MAX_DAMAGE) && has(DataComponents.DAMAGE);
    }

    public boolean isDamaged() {
        return isDamageableItem() && getDamageValue() > 0;
    }

    public int getMaxDamage() {
        return getOrDefault(DataComponents.MAX_DAMAGE, 0);
    }

    public int getDamageValue() {
        return Math.max(0, Math.min(getOrDefault(DataComponents.DAMAGE, 0), getMaxDamage()));
    }

    public void setDamageValue(int damage) {
        set(DataComponents.DAMAGE, Math.max(0, Math.min(damage, getMaxDamage())));
    }

    /**
     * Acts on both sides with no Unbreaking, stat or break effect, while Minecraft only damages on
     * the server. Example: with max 10, damage 9 and amount 3, the stored damage is clamped to 10,
     * and since 12 is at least 10 the stack shrinks by one.
     */
    public void hurtAndBreak(int amount, LivingEntity entity, EquipmentSlot slot) {
        if (!isDamageableItem() || entity.hasInfiniteMaterials()) {
            return;
        }
        int damage = getDamageValue() + amount;
        setDamageValue(damage);
        if (damage >= getMaxDamage()) {
            shrink(1);
        }
    }

    // --- use ---

    public InteractionResult useOn(UseOnContext context) {
        return getItem().useOn(context);
    }

    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        return getItem().use(level, player, hand);
    }

    public ItemStack finishUsingItem(Level level, LivingEntity livingEntity) {
        return getItem().finishUsingItem(this, level, livingEntity);
    }

    public int getUseDuration(LivingEntity entity) {
        return getItem().getUseDuration(this, entity);
    }

    public UseAnim getUseAnimation() {
        return getItem().getUseAnimation(this);
    }

    public void onUseTick(Level level, LivingEntity livingEntity, int remainingUseDuration) {
        getItem().onUseTick(level, livingEntity, this, remainingUseDuration);
    }

    public void releaseUsing(Level level, LivingEntity livingEntity, int timeLeft) {
        getItem().releaseUsing(this, level, livingEntity, timeLeft);
    }

    // --- NeoForge extensions: fuel and crafting remainders ---

    public int getBurnTime(@Nullable RecipeType<?> recipeType) {
        return isEmpty() ? 0 : Fuel.TIMES.getOrDefault(getItem(), 0);
    }

    public boolean hasCraftingRemainingItem() {
        return getItem().hasCraftingRemainingItem();
    }

    public ItemStack getCraftingRemainingItem() {
        return hasCraftingRemainingItem() ? new ItemStack(getItem().getCraftingRemainingItem()) : EMPTY;
    }

    // --- display ---

    public Component getHoverName() {
        // Ignores a custom name, which Minecraft's hover name shows when set.
        return getItem().getName(this);
    }

    @Override
    public String toString() {
        return getCount() + " " + getItem();
    }

    // --- comparisons ---

    public static boolean isSameItemSameComponents(ItemStack stack, ItemStack other) {
        return stack.is(other.getItem()) && (stack.isEmpty() && other.isEmpty() || stack.patch.equals(other.patch));
    }

    public static boolean matches(ItemStack stack, ItemStack other) {
        return stack == other || stack.getCount() == other.getCount() && isSameItemSameComponents(stack, other);
    }

    public static boolean listMatches(List<ItemStack> list, List<ItemStack> other) {
        if (list.size() != other.size()) {
            return false;
        }
        for (int i = 0; i < list.size(); i++) {
            if (!matches(list.get(i), other.get(i))) {
                return false;
            }
        }
        return true;
    }

    // Furnace burn times (NeoForge's furnace-fuel data map), only for the fuels the project uses.
    private static final class Fuel {
        static final Map<Item, Integer> TIMES = Map.of(Items.COAL, 1600, Items.CHARCOAL, 1600, Items.OAK_PLANKS, 300);
    }
}
