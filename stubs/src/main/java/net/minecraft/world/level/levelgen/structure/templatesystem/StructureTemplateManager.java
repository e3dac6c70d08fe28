// Stand-in for Minecraft 1.21.1 (host stub): the structure templates the data pack holds.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

public class StructureTemplateManager {
    private final Map<ResourceLocation, StructureTemplate> templates;

    public StructureTemplateManager(Map<ResourceLocation, StructureTemplate> templates) {
        this.templates = Map.copyOf(templates);
    }

    public Optional<StructureTemplate> get(ResourceLocation id) {
        return Optional.ofNullable(templates.get(id));
    }
}
