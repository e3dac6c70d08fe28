// Stand-in for Patchouli 1.21 (host stub): the API; opening a book only records it for the player.
package vazkii.patchouli.api;

import java.util.Map;
import java.util.WeakHashMap;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

public class PatchouliAPI {
    private static final Map<ServerPlayer, ResourceLocation> OPEN_BOOKS = new WeakHashMap<>();
    private static final IPatchouliAPI INSTANCE = new IPatchouliAPI() {};

    public static IPatchouliAPI get() {
        return INSTANCE;
    }

    public interface IPatchouliAPI {
        default void openBookGUI(ServerPlayer player, ResourceLocation book) {
            OPEN_BOOKS.put(player, book);
        }

        // stand-in: the book last opened for the player.
        @Nullable
        default ResourceLocation getOpenBook(ServerPlayer player) {
            return OPEN_BOOKS.get(player);
        }
    }
}
