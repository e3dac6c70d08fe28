// Stand-in for JEI 19 (host stub): JEI's own recipe types that the mod names.
package mezz.jei.api.constants;

import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.vanilla.IJeiFuelingRecipe;

public final class RecipeTypes {
    public static final RecipeType<IJeiFuelingRecipe> FUELING = RecipeType.create("minecraft", "fuel", IJeiFuelingRecipe.class);

    private RecipeTypes() {
    }
}
