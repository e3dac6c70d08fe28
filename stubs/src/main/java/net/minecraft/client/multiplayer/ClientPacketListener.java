// Stand-in for Minecraft 1.21.1 (host stub): the client's connection to a server, holding the recipes the server sent.
package net.minecraft.client.multiplayer;

import io.netty.buffer.Unpooled;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.RecipeSerializer;

public class ClientPacketListener {
    private final RecipeManager recipeManager;

    // stand-in: joining the server; its recipes arrive as the update-recipes packet brings them (id, serializer, stream codec).
    public ClientPacketListener(MinecraftServer server) {
        recipeManager = new RecipeManager(server.registryAccess());
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(Unpooled.buffer(), server.registryAccess());
        server.getRecipeManager().getRecipes().forEach(holder -> send(buffer, holder));
        List<RecipeHolder<?>> received = new ArrayList<>();
        // Unlike the game, which fills this manager when the update-recipes packet arrives after
        // login, this stub decodes the recipes here in the constructor. Each serializer's stream
        // codec must read exactly what it wrote, or every later entry is misread.
        while (buffer.isReadable()) {
            ResourceLocation id = ResourceLocation.STREAM_CODEC.decode(buffer);
            RecipeSerializer<?> serializer = BuiltInRegistries.RECIPE_SERIALIZER.get(ResourceLocation.STREAM_CODEC.decode(buffer));
            received.add(new RecipeHolder<>(id, serializer.streamCodec().decode(buffer)));
        }
        buffer.release();
        recipeManager.replaceRecipes(received);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Recipe<?>> void send(RegistryFriendlyByteBuf buffer, RecipeHolder<T> holder) {
        RecipeSerializer<T> serializer = (RecipeSerializer<T>) holder.value().getSerializer();
        ResourceLocation.STREAM_CODEC.encode(buffer, holder.id());
        ResourceLocation.STREAM_CODEC.encode(buffer, BuiltInRegistries.RECIPE_SERIALIZER.getKey(serializer));
        serializer.streamCodec().encode(buffer, holder.value());
    }

    public RecipeManager getRecipeManager() {
        return recipeManager;
    }
}
