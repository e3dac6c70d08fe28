// Stand-in for JEI 19 (host stub): a fuel shown by JEI.
package mezz.jei.api.recipe.vanilla;

public interface IJeiFuelingRecipe {
}
