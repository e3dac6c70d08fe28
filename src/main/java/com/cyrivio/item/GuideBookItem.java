/*
 * Opens the mod's Patchouli guide book when the item is used. The server-side player opens the
 * screen through the Patchouli API and gets the item-used stat. Both sides return a success result
 * for the same stack, so the book is never consumed.
 */
package com.cyrivio.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import vazkii.patchouli.api.PatchouliAPI;

public class GuideBookItem extends Item {

    /** The Patchouli book id ("cyrivio:guide"). */
    public static final ResourceLocation BOOK = ResourceLocation.fromNamespaceAndPath("cyrivio", "guide");

    public GuideBookItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack book = player.getItemInHand(hand);

        if (player instanceof ServerPlayer serverPlayer) {
            // The book is opened from the server side.
            PatchouliAPI.get().openBookGUI(serverPlayer, BOOK);
            player.awardStat(Stats.ITEM_USED.get(this));
        }

        // sidedSuccess gives SUCCESS on the client, which swings the arm, and CONSUME on the
        // server.
        return InteractionResultHolder.sidedSuccess(book, level.isClientSide);
    }
}
