// Stand-in for Patchouli 1.21 (host stub): the loaded books; the data loader calls load for each book.json.
package vazkii.patchouli.common.book;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class BookRegistry {
    public static final BookRegistry INSTANCE = new BookRegistry();

    public final Map<ResourceLocation, Book> books = new HashMap<>();

    public void load(ResourceLocation id, JsonObject json) {
        books.put(id, new Book(json, id));
    }
}
