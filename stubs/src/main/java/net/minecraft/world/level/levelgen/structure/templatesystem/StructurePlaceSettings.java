// Stand-in for Minecraft 1.21.1 (host stub): how a structure template is placed (the stand-in has no settings).
package net.minecraft.world.level.levelgen.structure.templatesystem;

public class StructurePlaceSettings {
}
