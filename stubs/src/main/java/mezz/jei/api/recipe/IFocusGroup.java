// Stand-in for JEI 19 (host stub): the ingredients the player looks up (always none here).
package mezz.jei.api.recipe;

public interface IFocusGroup {
    boolean isEmpty();
}
