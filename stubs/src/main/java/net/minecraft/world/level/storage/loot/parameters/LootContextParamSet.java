// Stand-in for Minecraft 1.21.1 (host stub): a kind of loot roll (the stand-in doesn't check its parameters).
package net.minecraft.world.level.storage.loot.parameters;

public class LootContextParamSet {
}
