/*
 * Starts a dedicated server, puts the guide book in a server player's main hand and uses it. It
 * then checks through Patchouli's API that the player's open book is cyrivio:guide, and that the
 * book registered under that id names the guide as its book item.
 */
package com.cyrivio;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.cyrivio.registry.ModItems;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;

import org.junit.jupiter.api.Test;

import vazkii.patchouli.api.PatchouliAPI;
import vazkii.patchouli.common.book.BookRegistry;

/** A server player using the guide book opens Patchouli's cyrivio:guide, whose item is the guide. */
class GuideBookTest {
    @Test
    void usingTheGuideOpensItsBookForThePlayer() {
        ModLoader.start(Dist.DEDICATED_SERVER);
        ServerLevel level = new ServerLevel(MinecraftServer.current());
        ServerPlayer player = new ServerPlayer(level);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.GUIDE_BOOK.get()));
        // use is called on the stack directly, with the same level, player and hand the book was
        // given in.
        player.getItemInHand(InteractionHand.MAIN_HAND).use(level, player, InteractionHand.MAIN_HAND);

        ResourceLocation book = PatchouliAPI.get().getOpenBook(player);
        assertEquals(ResourceLocation.fromNamespaceAndPath("cyrivio", "guide"), book);
        assertEquals(ModItems.GUIDE_BOOK.get(), BookRegistry.INSTANCE.books.get(book).getBookItem().getItem());
    }
}
