// Stand-in for JEI 19 (host stub): what a subtype id is for.
package mezz.jei.api.ingredients.subtypes;

public enum UidContext {
    Ingredient, Recipe
}
