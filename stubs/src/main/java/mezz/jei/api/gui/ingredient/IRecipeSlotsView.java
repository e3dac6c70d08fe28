// Stand-in for JEI 19 (host stub): a recipe's laid-out slots.
package mezz.jei.api.gui.ingredient;

import java.util.List;

public interface IRecipeSlotsView {
    List<IRecipeSlotView> getSlotViews();
}
