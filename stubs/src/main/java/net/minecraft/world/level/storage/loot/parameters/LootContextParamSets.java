// Stand-in for Minecraft 1.21.1 (host stub): the kinds of loot roll.
package net.minecraft.world.level.storage.loot.parameters;

public class LootContextParamSets {
    public static final LootContextParamSet BLOCK = new LootContextParamSet();
}
