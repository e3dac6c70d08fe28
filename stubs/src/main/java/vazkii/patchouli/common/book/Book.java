// Stand-in for Patchouli 1.21 (host stub): a book and the item that opens it.
package vazkii.patchouli.common.book;

import com.google.gson.JsonObject;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class Book {
    public final ResourceLocation id;
    private final ResourceLocation bookItem;

    public Book(JsonObject root, ResourceLocation id) {
        this.id = id;
        this.bookItem = root.has("custom_book_item")
                ? ResourceLocation.parse(root.get("custom_book_item").getAsString())
                : ResourceLocation.fromNamespaceAndPath("patchouli", "guide_book");
    }

    /**
     * Without a custom item this gives a plain guide book, while Patchouli's stack also names this
     * book.
     */
    public ItemStack getBookItem() {
        Item item = BuiltInRegistries.ITEM.get(bookItem);
        return item == null ? ItemStack.EMPTY : new ItemStack(item);
    }
}
