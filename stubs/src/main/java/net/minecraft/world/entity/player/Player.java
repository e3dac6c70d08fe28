// Stand-in for Minecraft 1.21.1 (host stub): a player; game tests and the server make concrete ones.
package net.minecraft.world.entity.player;

import java.util.OptionalInt;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.stats.Stat;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Player backed by its own inventory and abilities. Unlike Minecraft's base Player, which opens
 * nothing and returns empty, openMenu here opens the menu itself with ids cycling 1 to 100.
 */
public abstract class Player extends LivingEntity {
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    @Nullable
    public AbstractContainerMenu containerMenu;
    private int containerCounter;

    public Player(Level level) {
        super(EntityType.PLAYER, level);
    }

    public abstract boolean isSpectator();

    public abstract boolean isCreative();

    public Inventory getInventory() {
        return inventory;
    }

    public Abilities getAbilities() {
        return abilities;
    }

    @Override
    public boolean hasInfiniteMaterials() {
        return abilities.instabuild || isCreative();
    }

    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        // Armour slots also map to the off hand here, where Minecraft reads them from the armour
        // list.
        return slot == EquipmentSlot.MAINHAND ? inventory.getSelected() : inventory.offhand.get(0);
    }

    @Override
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        if (slot == EquipmentSlot.MAINHAND) {
            inventory.items.set(inventory.selected, stack);
        } else {
            inventory.offhand.set(0, stack);
        }
    }

    @Override
    public HumanoidArm getMainArm() {
        return HumanoidArm.RIGHT;
    }

    @Override
    public float getEyeHeight() {
        return 1.62F;
    }

    @Nullable
    public ItemEntity drop(ItemStack stack, boolean includeThrowerName) {
        if (stack.isEmpty()) {
            return null;
        }
        // No motion, thrower or pickup delay, unlike Minecraft's drop.
        ItemEntity entity = new ItemEntity(level(), getX(), getEyeY() - 0.3, getZ(), stack);
        level().addFreshEntity(entity);
        return entity;
    }

    public OptionalInt openMenu(@Nullable MenuProvider menu) {
        AbstractContainerMenu opened = menu == null ? null : menu.createMenu(containerCounter % 100 + 1, inventory, this);
        if (opened == null) {
            return OptionalInt.empty();
        }
        containerCounter++;
        containerMenu = opened;
        return OptionalInt.of(opened.containerId);
    }

    // Stats, chat messages and the action bar are not kept by the stand-in.
    public void awardStat(Stat<?> stat) {
    }

    public void displayClientMessage(Component message, boolean actionBar) {
    }
}
