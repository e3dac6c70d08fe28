// Stand-in for Minecraft 1.21.1 (host stub): the server, holding what the data pack loaded.
package net.minecraft.server;

import java.util.List;

import net.minecraft.core.RegistryAccess;
import net.minecraft.server.packs.DataPackLoader;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.neoforged.neoforge.common.loot.IGlobalLootModifier;

public class MinecraftServer {
    private static MinecraftServer current;
    private final RecipeManager recipeManager = new RecipeManager(RegistryAccess.BUILTIN);
    private final ReloadableServerRegistries.Holder reloadableRegistries;
    private final List<IGlobalLootModifier> lootModifiers;
    private final StructureTemplateManager structureManager;

    public MinecraftServer(List<RecipeHolder<?>> recipes, ReloadableServerRegistries.Holder reloadableRegistries,
                           List<IGlobalLootModifier> lootModifiers, StructureTemplateManager structureManager) {
        recipeManager.replaceRecipes(recipes);
        this.reloadableRegistries = reloadableRegistries;
        this.lootModifiers = List.copyOf(lootModifiers);
        this.structureManager = structureManager;
    }

    /** Stand-in: loads the data pack from the class path (registries must be filled) and makes it the current server. */
    public static MinecraftServer start() {
        current = DataPackLoader.load();
        return current;
    }

    public static MinecraftServer current() {
        return current;
    }

    public RecipeManager getRecipeManager() {
        return recipeManager;
    }

    public ReloadableServerRegistries.Holder reloadableRegistries() {
        return reloadableRegistries;
    }

    public List<IGlobalLootModifier> getLootModifiers() {
        return lootModifiers;
    }

    public StructureTemplateManager getStructureManager() {
        return structureManager;
    }

    public RegistryAccess registryAccess() {
        // Always the fixed built-in registries here, whereas Minecraft's server returns registries
        // that also hold what data packs define.
        return RegistryAccess.BUILTIN;
    }
}
