package com.cyrivio.block.entity;

import com.cyrivio.CyriVioConfig;
import com.cyrivio.block.TripleAxisSiphonBlock;
import com.cyrivio.menu.TripleAxisSiphonMenu;
import com.cyrivio.recipe.CoffeeRecipes;
import com.cyrivio.recipe.SiphonRecipe;
import com.cyrivio.registry.ModBlockEntities;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BaseContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.Tags;

/**
 * Server-side simulation of a triple axis siphon. Needs no fuel: it makes a {@link SiphonRecipe}'s
 * result from the parts in its three input slots, in any order, each slot holding a different part.
 */
public class TripleAxisSiphonBlockEntity extends BaseContainerBlockEntity implements WorldlyContainer {
    // Slot indices: an input on each arm and one on top, and the output.
    public static final int LEFT = 0;
    public static final int TOP = 1;
    public static final int RIGHT = 2;
    public static final int OUTPUT = 3;

    /** Siphoning time in ticks, taken from the config. */
    public static int siphoningTime() {
        return CyriVioConfig.get(CyriVioConfig.SIPHONING_TIME);
    }

    private static final int[] SLOTS_FOR_UP = {TOP};
    private static final int[] SLOTS_FOR_LEFT = {LEFT};
    private static final int[] SLOTS_FOR_RIGHT = {RIGHT};
    // The bottom takes the result and the empty buckets left in the inputs.
    private static final int[] SLOTS_FOR_DOWN = {OUTPUT, LEFT, TOP, RIGHT};
    private static final int[] NO_SLOTS = {};

    /**
     * Three inputs at LEFT, TOP and RIGHT, then OUTPUT. The size must stay 4 to match the slot
     * constants and SLOTS_FOR_DOWN.
     */
    private NonNullList<ItemStack> items = NonNullList.withSize(4, ItemStack.EMPTY);
    private int progress;

    /** Synced server -> client(menu) so the screen can display state. */
    private final ContainerData data = new ContainerData() {
        @Override
        public int get(int index) {
            // Index 0 is the only value the menu gets, since getCount is 1. Any other index reads
            // 0.
            return index == 0 ? progress : 0;
        }

        @Override
        public void set(int index, int value) {
            if (index == 0) {
                progress = value;
            }
        }

        @Override
        public int getCount() {
            return 1;
        }
    };

    public TripleAxisSiphonBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.TRIPLE_AXIS_SIPHON.get(), pos, state);
    }

    /**
     * Whether the stack may go in the given input slot of a siphon: some recipe takes it along with
     * what is in the other inputs, each as a different part, all of one bean quality. Things no
     * recipe takes, like an empty bucket, don't count.
     */
    public static boolean fits(Level level, Container siphon, int slot, ItemStack stack) {
        // For each recipe, the stack and every other filled input that some recipe needs must be
        // different parts of it. Leftovers no recipe needs, such as an empty bucket, are skipped.
        // Example: with light grounds in LEFT and medium in TOP, dark grounds fit RIGHT if a
        // recipe takes all three as separate parts.
        List<SiphonRecipe> recipes = CoffeeRecipes.siphoning(level);
        for (SiphonRecipe recipe : recipes) {
            List<ItemStack> taken = new ArrayList<>(List.of(stack));
            boolean fits = true;
            for (int other = 0; other < OUTPUT && fits; other++) {
                ItemStack there = siphon.getItem(other);
                // What the target slot holds now is ignored, so its stack can be swapped for
                // another part.
                if (other == slot || there.isEmpty() || recipes.stream().noneMatch(any -> any.needs(there))) {
                    continue;
                }
                taken.add(there);
                // Quality is only checked against the new stack. Once it is false the loop stops,
                // so a later slot can't turn it back to true.
                fits = SiphonRecipe.sameQuality(stack, there);
            }
            // takesEach accepts fewer stacks than parts, so a partly filled siphon still takes the
            // next part. Counts are not checked here.
            if (fits && recipe.takesEach(taken)) {
                return true;
            }
        }
        return false;
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, TripleAxisSiphonBlockEntity siphon) {
        boolean siphoning = siphon.work();
        // The block state is only written when LIT changes, which avoids a block update every
        // tick.
        if (state.getValue(TripleAxisSiphonBlock.LIT) != siphoning) {
            level.setBlock(pos, state.setValue(TripleAxisSiphonBlock.LIT, siphoning), Block.UPDATE_ALL);
        }
    }

    /** Returns true while actively making progress; starts over when the inputs make nothing. */
    private boolean work() {
        List<ItemStack> inputs = items.subList(0, OUTPUT);
        // The first recipe the inputs make wins. Later recipes are not tried, even when this one's
        // output has no room.
        for (SiphonRecipe recipe : CoffeeRecipes.siphoning(level)) {
            int[] slots = recipe.slotsFor(inputs);
            if (slots == null) {
                continue;
            }
            ItemStack result = recipe.make(inputs, slots);
            if (!hasRoomFor(result)) {
                // A full output pauses the siphon without resetting progress, so it carries on
                // from there once room is made.
                return false;
            }
            // The >= test lets a lowered config time still finish a run that is already past it.
            if (++progress >= siphoningTime()) {
                progress = 0;
                // slots[i] is the input chosen for part i, so each part's count comes out of its
                // own slot.
                for (int i = 0; i < slots.length; i++) {
                    use(slots[i], recipe.parts().get(i).count());
                }
                ItemStack output = items.get(OUTPUT);
                if (output.isEmpty()) {
                    items.set(OUTPUT, result);
                } else {
                    // hasRoomFor has already checked the item, the components and the stack size,
                    // so this cannot overflow.
                    output.grow(result.getCount());
                }
            }
            setChanged();
            return true;
        }
        // No recipe matched, so partial progress is dropped.
        progress = 0;
        return false;
    }

    /** Uses up some of an input; a used up bucket leaves its empty bucket behind. */
    private void use(int slot, int count) {
        ItemStack input = items.get(slot);
        // The remainder is read before shrinking, because an emptied stack reports no remainder.
        ItemStack remainder = input.getCraftingRemainingItem();
        input.shrink(count);
        // The remainder only takes the slot once the input is used up.
        if (input.isEmpty() && !remainder.isEmpty()) {
            items.set(slot, remainder);
        }
    }

    private boolean hasRoomFor(ItemStack result) {
        ItemStack output = items.get(OUTPUT);
        // && binds before ||. An empty output always has room; otherwise the item and components
        // must match and the sum must fit, e.g. 60 + 4 fits 64 but 61 + 4 does not.
        return output.isEmpty() || ItemStack.isSameItemSameComponents(output, result)
                && output.getCount() + result.getCount() <= output.getMaxStackSize();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        // A change of item or components in an input restarts siphoning. Topping up with the same
        // item, or touching the output, keeps progress.
        if (slot != OUTPUT && !ItemStack.isSameItemSameComponents(items.get(slot), stack)) {
            progress = 0;
        }
        super.setItem(slot, stack);
    }

    @Override
    public boolean canPlaceItem(int slot, ItemStack stack) {
        // Without a level no recipes can be looked up, so nothing is accepted. Items are never put
        // into the output this way.
        return slot != OUTPUT && level != null && fits(level, this, slot, stack);
    }

    /** Each arm feeds its own slot and the top the middle one; the front and back take nothing. */
    @Override
    public int[] getSlotsForFace(Direction side) {
        // LEFT is on the facing's clockwise side and RIGHT on its counter-clockwise side.
        Direction facing = getBlockState().getValue(TripleAxisSiphonBlock.FACING);
        if (side == Direction.UP) {
            return SLOTS_FOR_UP;
        }
        if (side == Direction.DOWN) {
            return SLOTS_FOR_DOWN;
        }
        if (side == facing.getClockWise()) {
            return SLOTS_FOR_LEFT;
        }
        return side == facing.getCounterClockWise() ? SLOTS_FOR_RIGHT : NO_SLOTS;
    }

    @Override
    public boolean canPlaceItemThroughFace(int slot, ItemStack stack, @Nullable Direction side) {
        // The side is not checked again, as automation only reaches the slots getSlotsForFace
        // gives it.
        return canPlaceItem(slot, stack);
    }

    @Override
    public boolean canTakeItemThroughFace(int slot, ItemStack stack, Direction side) {
        // Inputs only give out empty buckets, so leftover buckets can be pulled out while parts
        // stay.
        return slot == OUTPUT || stack.is(Tags.Items.BUCKETS_EMPTY);
    }

    @Override
    public int getContainerSize() {
        return items.size();
    }

    @Override
    protected NonNullList<ItemStack> getItems() {
        return items;
    }

    @Override
    protected void setItems(NonNullList<ItemStack> items) {
        this.items = items;
    }

    @Override
    protected Component getDefaultName() {
        return Component.translatable("container.cyrivio.triple_axis_siphon");
    }

    @Override
    protected AbstractContainerMenu createMenu(int containerId, Inventory inventory) {
        return new TripleAxisSiphonMenu(containerId, inventory, this, data);
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        ContainerHelper.saveAllItems(tag, items, registries);
        // This key must match the one read in loadAdditional.
        tag.putInt("Progress", progress);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // A fresh list comes first, so slots missing from the tag end up empty instead of keeping
        // old stacks.
        items = NonNullList.withSize(getContainerSize(), ItemStack.EMPTY);
        ContainerHelper.loadAllItems(tag, items, registries);
        // Reads 0 when the tag holds no progress.
        progress = tag.getInt("Progress");
    }
}
