// Stand-in for Minecraft 1.21.1 (host stub): a kind of entity, registered on class load.
package net.minecraft.world.entity;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;

public class EntityType<T extends Entity> {
    public static final EntityType<ItemEntity> ITEM = register("item");
    public static final EntityType<Player> PLAYER = register("player");

    private static <T extends Entity> EntityType<T> register(String name) {
        // Registered with no factory, size or category, unlike Minecraft's entity types.
        return Registry.register(BuiltInRegistries.ENTITY_TYPE, name, new EntityType<>());
    }

    @Override
    public String toString() {
        return String.valueOf(BuiltInRegistries.ENTITY_TYPE.getKey(this));
    }
}
