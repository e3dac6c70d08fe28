// Stand-in for JEI 19 (host stub): catalyst registration.
package mezz.jei.api.registration;

import mezz.jei.api.recipe.RecipeType;

import net.minecraft.world.level.ItemLike;

public interface IRecipeCatalystRegistration {
    void addRecipeCatalyst(ItemLike itemLike, RecipeType<?>... recipeTypes);
}
