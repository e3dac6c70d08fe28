// Stand-in for NeoForge 21.1 (host stub): an item handler whose slots can be set directly (none is set in the stand-in).
package net.neoforged.neoforge.items;

public interface IItemHandlerModifiable extends IItemHandler {
}
