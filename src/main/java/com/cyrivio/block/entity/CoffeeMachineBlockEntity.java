/*
 * Runs a coffee machine's bean grinding and brewing on each server tick and exposes its slots to
 * menus and automation. serverTick first grinds beans from BEANS into GROUNDS while a grinder
 * attachment sits on top. It then brews: it looks up the brewing recipe for the grounds, needs
 * water or ice, and burns fuel one unit per working tick. When progress reaches the configured
 * time, it consumes the inputs and adds the drink to OUTPUT. Milk and syrup only change the drink
 * while the matching side attachment is present, and this is checked again every tick. The four
 * counters are saved to NBT and mirrored to the open menu through a ContainerData.
 */
package com.cyrivio.block.entity;

import com.cyrivio.CyriVioConfig;
import com.cyrivio.block.CoffeeMachineBlock;
import com.cyrivio.block.CoffeeMachineSideAttachmentBlock;
import com.cyrivio.client.CoffeeMachineBrewingSound;
import com.cyrivio.coffee.Syrup;
import com.cyrivio.item.CoffeeGrinderItem;
import com.cyrivio.menu.CoffeeMachineMenu;
import com.cyrivio.recipe.CoffeeBrewingRecipe;
import com.cyrivio.recipe.CoffeeRecipes;
import com.cyrivio.registry.ModBlockEntities;
import com.cyrivio.registry.ModBlocks;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BaseContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.Tags;

/**
 * Server-side simulation of a coffee machine: brews grounds with water or ice over fuel, optionally
 * grinding beans, frothing milk and adding syrup through attachment blocks.
 */
public class CoffeeMachineBlockEntity extends BaseContainerBlockEntity implements WorldlyContainer {
    // Slot indices.
    public static final int WATER = 0;
    public static final int FUEL = 1;
    public static final int GROUNDS = 2;
    /**
     * Filled only by work(), because canPlaceItem refuses every stack here; menus and hoppers can
     * only take from it.
     */
    public static final int OUTPUT = 3;
    public static final int BEANS = 4;
    public static final int MILK = 5;
    public static final int SYRUP = 6;

    public static final int BREWING_TIME = 400;
    public static final int GRINDING_TIME = 100;

    // Config-driven timings.
    public static int brewingTime() {
        // Read on every call rather than cached, and work() calls it each tick. Because progress
        // is compared with >=, a value lower than the current progress completes the brew on the
        // next working tick.
        return CyriVioConfig.get(CyriVioConfig.BREWING_TIME);
    }

    public static int grindingTime() {
        return CyriVioConfig.get(CyriVioConfig.ATTACHMENT_GRINDING_TIME);
    }

    /**
     * Automation sees only these slots per face: grounds from the top, inputs from the sides, and
     * from below the output plus the slots that can end up holding emptied buckets.
     */
    private static final int[] SLOTS_FOR_UP = {GROUNDS};
    private static final int[] SLOTS_FOR_SIDES = {WATER, FUEL, BEANS, MILK, SYRUP};
    private static final int[] SLOTS_FOR_DOWN = {OUTPUT, WATER, FUEL, MILK};

    /**
     * Seven slots matching the index constants; setItems and loadAdditional replace the whole
     * list.
     */
    private NonNullList<ItemStack> items = NonNullList.withSize(7, ItemStack.EMPTY);
    /**
     * Remaining burn ticks, counted down once per brewing tick; fuelDuration keeps the full burn
     * time of the last fuel item burned so the screen can show fuel against it.
     */
    private int fuel;
    private int fuelDuration;
    /**
     * Brewing ticks done toward brewingTime(); kept as is when brewing stalls, reset on completion
     * or when the grounds change.
     */
    private int progress;
    /**
     * Grinding ticks toward grindingTime(); reset whenever grinding is impossible, but held while
     * the grounds slot is full.
     */
    private int grindProgress;

    /** Synced server -> client(menu) so the screen can display state. */
    private final ContainerData data = new ContainerData() {
        @Override
        public int get(int index) {
            return switch (index) {
                case 0 -> fuel;
                case 1 -> fuelDuration;
                case 2 -> progress;
                case 3 -> grindProgress;
                case 4 -> hasGrinderAttachment() ? 1 : 0;
                case 5 -> hasMilkFrother() ? 1 : 0;
                case 6 -> hasSyrupCompactor() ? 1 : 0;
                default -> 0;
            };
        }

        @Override
        public void set(int index, int value) {
            switch (index) {
                case 0 -> fuel = value;
                case 1 -> fuelDuration = value;
                case 2 -> progress = value;
                case 3 -> grindProgress = value;
                default -> { }
            }
        }

        @Override
        public int getCount() {
            // Covers all seven indices, including the derived attachment flags.
            return 7;
        }
    };

    public CoffeeMachineBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.COFFEE_MACHINE.get(), pos, state);
    }

    public static boolean isGrounds(Level level, ItemStack stack) {
        // Any item with a brewing recipe counts as grounds, whatever count the recipe needs.
        return CoffeeRecipes.brewing(level, stack).isPresent();
    }

    public static boolean isWater(ItemStack stack) {
        return stack.is(Tags.Items.BUCKETS_WATER);
    }

    public static boolean isIce(ItemStack stack) {
        return stack.is(Items.ICE);
    }

    public static boolean isWaterOrIce(ItemStack stack) {
        return isWater(stack) || isIce(stack);
    }

    public static boolean isFuel(ItemStack stack) {
        // Uses the furnace burn time, so anything a furnace burns works as fuel here.
        return stack.getBurnTime(RecipeType.SMELTING) > 0;
    }

    public static boolean isMilk(ItemStack stack) {
        return stack.is(Tags.Items.BUCKETS_MILK);
    }

    private static ItemStack emptied(ItemStack bucket) {
        // Leaves the item's crafting remainder or a plain empty bucket in the slot instead of
        // clearing it, so a used water or milk bucket always leaves a bucket behind.
        return bucket.hasCraftingRemainingItem() ? bucket.getCraftingRemainingItem() : new ItemStack(Items.BUCKET);
    }

    public static ItemStack brew(Level level, ItemStack grounds, boolean iced, boolean milk, @Nullable Syrup syrup) {
        // Static form of the brew step in work(), giving an empty stack when the grounds have no
        // recipe; it does not check the recipe's count or the machine's slots.
        return CoffeeRecipes.brewing(level, grounds)
                .map(recipe -> recipe.brew(grounds, iced, milk, syrup))
                .orElse(ItemStack.EMPTY);
    }

    public static boolean isRoastedBeans(Level level, ItemStack stack) {
        // Beans count as roasted beans when the grinder item grinds them into a non-empty result.
        return !CoffeeGrinderItem.grind(level, stack).isEmpty();
    }

    /** Whether the grinder attachment block is stacked directly above this machine. */
    public boolean hasGrinderAttachment() {
        // Only the block directly above counts, and unlike the side attachments its orientation is
        // not checked; with no level the answer is false.
        return level != null && level.getBlockState(worldPosition.above()).is(ModBlocks.GRINDER_ATTACHMENT.get());
    }

    /** Whether a milk frother attachment is fitted beside this machine. */
    public boolean hasMilkFrother() {
        return hasSideAttachment(ModBlocks.MILK_FROTHER.get());
    }

    /** Whether a syrup compactor attachment is fitted beside this machine. */
    public boolean hasSyrupCompactor() {
        return hasSideAttachment(ModBlocks.SYRUP_COMPACTOR.get());
    }

    /**
     * True if the given side attachment sits on its side of the machine, oriented the same way as the
     * machine.
     */
    private boolean hasSideAttachment(CoffeeMachineSideAttachmentBlock attachment) {
        // A block entity may not be in a level yet, so the neighbour check answers false then.
        if (level == null) {
            return false;
        }
        Direction facing = getBlockState().getValue(CoffeeMachineBlock.FACING);
        // towardsMachine(facing) points from the attachment to the machine, so its opposite steps
        // from the machine to where this attachment must stand.
        BlockPos attachmentPos = worldPosition.relative(attachment.towardsMachine(facing).getOpposite());
        BlockState state = level.getBlockState(attachmentPos);
        return state.is(attachment) && state.getValue(CoffeeMachineSideAttachmentBlock.FACING) == facing;
    }

    /** Milk is only used when a milk frother is fitted to the machine. */
    private boolean brewsWithMilk() {
        // Checked every tick, so removing the frother mid-brew makes the finished drink milk-free
        // and leaves the milk bucket in its slot.
        return isMilk(items.get(MILK)) && hasMilkFrother();
    }

    /** Syrup is only used when a syrup compactor is fitted. */
    @Nullable
    private Syrup brewsWithSyrup() {
        // Null means no syrup either way, since Syrup.of also yields null for stacks that are not
        // syrup.
        return hasSyrupCompactor() ? Syrup.of(items.get(SYRUP)) : null;
    }

    public static void clientTick(Level level, BlockPos pos, BlockState state, CoffeeMachineBlockEntity machine) {
        // The client side only drives the brewing sound; all simulation runs in serverTick.
        CoffeeMachineBrewingSound.update(machine);
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, CoffeeMachineBlockEntity machine) {
        // Grinding runs first, so grounds finished this tick are already in the slot when work()
        // looks for a recipe.
        machine.grind();
        boolean brewing = machine.work();
        // The LIT state is written only when it differs, so a block update is sent when brewing
        // starts or stops rather than every tick.
        if (state.getValue(CoffeeMachineBlock.LIT) != brewing) {
            level.setBlock(pos, state.setValue(CoffeeMachineBlock.LIT, brewing), Block.UPDATE_ALL);
        }
    }

    /** Brews the grounds once water or ice is present. Returns true while actively making progress. */
    private boolean work() {
        // The recipe, the drink and the attachment choices are recomputed from the slots every
        // tick, so changing any input mid-brew changes what the finished drink will be.
        CoffeeBrewingRecipe recipe = CoffeeRecipes.brewing(level, items.get(GROUNDS)).orElse(null);
        if (recipe == null || items.get(GROUNDS).getCount() < recipe.count()
                || !isWaterOrIce(items.get(WATER))) {
            return false;
        }
        boolean iced = isIce(items.get(WATER));
        boolean milk = brewsWithMilk();
        Syrup syrup = brewsWithSyrup();
        ItemStack result = recipe.brew(items.get(GROUNDS), iced, milk, syrup);
        // Needs an empty output, or the same drink still below its stack limit, because each brew
        // adds only one.
        if (!hasRoomFor(result)) {
            return false;
        }
        // A new fuel item is only burned once the stored fuel is spent, and no fuel is used while
        // brewing is blocked by any earlier check.
        if (fuel <= 0 && !burnFuelItem()) {
            return false;
        }
        // Example: with brewingTime() at 400 and a fuel item of burn time 1600, that fuel lasts
        // 1600 brewing ticks, which finishes four brews before the next item is burned.
        fuel--;
        if (++progress >= brewingTime()) {
            progress = 0;
            items.get(GROUNDS).shrink(recipe.count());
            // Ice is used one item per brew, while a water bucket is swapped for its emptied
            // bucket.
            if (iced) {
                items.get(WATER).shrink(1);
            } else {
                items.set(WATER, emptied(items.get(WATER)));
            }
            if (milk) {
                items.set(MILK, emptied(items.get(MILK)));
            }
            if (syrup != null) {
                items.get(SYRUP).shrink(1);
            }
            ItemStack output = items.get(OUTPUT);
            // An empty output takes the whole result stack; otherwise one is added, which
            // hasRoomFor already allowed.
            if (output.isEmpty()) {
                items.set(OUTPUT, result);
            } else {
                output.grow(1);
            }
        }
        // Marks the block entity dirty on every working tick so the changed counters are saved.
        setChanged();
        return true;
    }

    private void grind() {
        ItemStack beans = items.get(BEANS);
        // An empty result means the beans cannot be ground; in that case, or without a grinder on
        // top, progress is thrown away.
        ItemStack grounds = CoffeeGrinderItem.grind(level, beans);
        if (grounds.isEmpty() || !hasGrinderAttachment()) {
            grindProgress = 0;
            return;
        }
        ItemStack slot = items.get(GROUNDS);
        // Unlike the brewing output, the grounds slot must fit the whole ground result, not just
        // one item.
        boolean room = slot.isEmpty() || ItemStack.isSameItemSameComponents(slot, grounds)
                && slot.getCount() + grounds.getCount() <= slot.getMaxStackSize();
        if (!room) {
            return;
        }
        // Each completed grind uses one bean item and adds the full result count to GROUNDS.
        if (++grindProgress >= grindingTime()) {
            grindProgress = 0;
            beans.shrink(1);
            if (slot.isEmpty()) {
                items.set(GROUNDS, grounds);
            } else {
                slot.grow(grounds.getCount());
            }
        } else if (grindProgress % 20 == 10) {
            level.playSound(null, worldPosition, SoundEvents.GRINDSTONE_USE,
                    SoundSource.BLOCKS, 0.25F, 1.5F);
        }
        setChanged();
    }

    private boolean burnFuelItem() {
        ItemStack fuelItem = items.get(FUEL);
        // Only called when no fuel is stored, so fuel becomes exactly this burn time; a fuel with
        // a crafting remainder is swapped for that remainder instead of shrunk.
        int burnTime = fuelItem.getBurnTime(RecipeType.SMELTING);
        if (burnTime <= 0) {
            return false;
        }
        fuel += burnTime;
        fuelDuration = burnTime;
        if (fuelItem.hasCraftingRemainingItem()) {
            items.set(FUEL, fuelItem.getCraftingRemainingItem());
        } else {
            fuelItem.shrink(1);
        }
        return true;
    }

    private boolean hasRoomFor(ItemStack result) {
        ItemStack output = items.get(OUTPUT);
        return output.isEmpty() || ItemStack.isSameItemSameComponents(output, result)
                && output.getCount() < output.getMaxStackSize();
    }

    public int getFuel() {
        return fuel;
    }

    public int getProgress() {
        return progress;
    }

    /** Grinding progress 0-{@link #grindingTime()}, for GUI/HUD. */
    public int getGrindProgress() {
        return grindProgress;
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        // isSameItemSameComponents ignores counts, so topping up the same grounds keeps brewing
        // progress, while swapping to a different item restarts it.
        if (slot == GROUNDS && !ItemStack.isSameItemSameComponents(items.get(GROUNDS), stack)) {
            progress = 0;
        }
        // The same rule applies to beans and grinding progress.
        if (slot == BEANS && !ItemStack.isSameItemSameComponents(items.get(BEANS), stack)) {
            grindProgress = 0;
        }
        super.setItem(slot, stack);
    }

    @Override
    public boolean canPlaceItem(int slot, ItemStack stack) {
        return switch (slot) {
            case WATER -> isWaterOrIce(stack);
            case FUEL -> isFuel(stack);
            // Recipe lookups need a level, so grounds and beans are refused before the entity is
            // placed.
            case GROUNDS -> level != null && isGrounds(level, stack);
            // Beans are only accepted while the grinder is on top, matching when grind() can use
            // them.
            case BEANS -> level != null && isRoastedBeans(level, stack) && hasGrinderAttachment();
            // Only accepted with a milk frother fitted.
            case MILK -> isMilk(stack) && hasMilkFrother();
            // Only accepted with a syrup compactor fitted.
            case SYRUP -> Syrup.of(stack) != null && hasSyrupCompactor();
            // OUTPUT and out-of-range indices accept nothing.
            default -> false;
        };
    }

    @Override
    public int[] getSlotsForFace(Direction side) {
        return switch (side) {
            case UP -> SLOTS_FOR_UP;
            case DOWN -> SLOTS_FOR_DOWN;
            default -> SLOTS_FOR_SIDES;
        };
    }

    @Override
    public boolean canPlaceItemThroughFace(int slot, ItemStack stack, @Nullable Direction side) {
        // The face does not matter here; getSlotsForFace already limits which slots each face
        // offers.
        return canPlaceItem(slot, stack);
    }

    @Override
    public boolean canTakeItemThroughFace(int slot, ItemStack stack, Direction side) {
        // Besides the output, empty buckets left by emptied() or by burned fuel can be pulled from
        // any slot a face offers, such as WATER, FUEL and MILK from below.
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
        return Component.translatable("container.cyrivio.coffee_machine");
    }

    @Override
    protected AbstractContainerMenu createMenu(int containerId, Inventory inventory) {
        return new CoffeeMachineMenu(containerId, inventory, this, data);
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        // The attachment flags are not saved, since they are read from the world on demand.
        ContainerHelper.saveAllItems(tag, items, registries);
        tag.putInt("Fuel", fuel);
        tag.putInt("FuelDuration", fuelDuration);
        tag.putInt("Progress", progress);
        tag.putInt("GrindProgress", grindProgress);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // Starts from a fresh empty list, so slots absent from the tag end up empty instead of
        // keeping old stacks; missing counters read as 0.
        items = NonNullList.withSize(getContainerSize(), ItemStack.EMPTY);
        ContainerHelper.loadAllItems(tag, items, registries);
        fuel = tag.getInt("Fuel");
        fuelDuration = tag.getInt("FuelDuration");
        progress = tag.getInt("Progress");
        grindProgress = tag.getInt("GrindProgress");
    }
}
