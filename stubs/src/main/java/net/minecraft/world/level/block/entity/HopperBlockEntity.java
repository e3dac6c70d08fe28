// Stand-in for Minecraft 1.21.1 (host stub): the hopper: every 8 ticks it pushes one item where it faces
// and pulls one from above, through the item-handler capability or else the container there.
package net.minecraft.world.level.block.entity;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.NonNullList;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.HopperBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.wrapper.InvWrapper;
import net.neoforged.neoforge.items.wrapper.SidedInvWrapper;

public class HopperBlockEntity extends BaseContainerBlockEntity {
    private NonNullList<ItemStack> items = NonNullList.withSize(5, ItemStack.EMPTY);
    private int cooldownTime = -1;

    public HopperBlockEntity(BlockPos pos, BlockState state) {
        super(BlockEntityType.HOPPER, pos, state);
    }

    public static void pushItemsTick(Level level, BlockPos pos, BlockState state, HopperBlockEntity hopper) {
        if (--hopper.cooldownTime > 0)
            return;
        hopper.cooldownTime = 0;
        Direction facing = state.getValue(HopperBlock.FACING);
        IItemHandler self = new InvWrapper(hopper);
        boolean pushed = move(self, handlerAt(level, pos.relative(facing), facing.getOpposite()));
        // Only the handler or container above is pulled from; unlike Minecraft, item entities
        // lying on top of the hopper are never picked up.
        boolean pulled = move(handlerAt(level, pos.above(), Direction.DOWN), self);
        if (pushed || pulled) {
            hopper.cooldownTime = 8;
            hopper.setChanged();
        }
    }

    @Nullable
    private static IItemHandler handlerAt(Level level, BlockPos pos, Direction side) {
        IItemHandler handler = level.getCapability(Capabilities.ItemHandler.BLOCK, pos, side);
        if (handler != null)
            return handler;
        BlockEntity found = level.getBlockEntity(pos);
        if (found instanceof WorldlyContainer sided)
            return new SidedInvWrapper(sided, side);
        return found instanceof Container container ? new InvWrapper(container) : null;
    }

    /** Moves the first single item that fits from one handler into the other. */
    private static boolean move(@Nullable IItemHandler from, @Nullable IItemHandler to) {
        if (from == null || to == null)
            return false;
        for (int slot = 0; slot < from.getSlots(); slot++) {
            ItemStack one = from.extractItem(slot, 1, true);
            if (one.isEmpty())
                continue;
            ItemStack rest = one;
            for (int target = 0; target < to.getSlots() && !rest.isEmpty(); target++)
                rest = to.insertItem(target, rest, false);
            if (rest.isEmpty()) {
                from.extractItem(slot, 1, false);
                return true;
            }
        }
        return false;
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
        return Component.translatable("container.hopper");
    }

    /** The stand-in has no hopper screen. */
    @Nullable
    @Override
    protected AbstractContainerMenu createMenu(int containerId, Inventory inventory) {
        return null;
    }
}
