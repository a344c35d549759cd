/*
 * Turns each pet category into a page of icon-and-name tiles and reports a tapped tile as its pet
 * object to the listener given through setListener.
 */
package adapters;

import androidx.fragment.app.FragmentManager;

import com.ralrefen.openlauncher.theme.PetApiItem;
import com.ralrefen.openlauncher.theme.PetCategoryItem;

import java.util.List;

/** The pets tab: a page per category, each pet its icon and name. */
public class PetAdapter extends CategoryPagerAdapter<PetCategoryItem> {
    private PetListeners.OnClickListener listener;

    public PetAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setListener(PetListeners.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    CategoryPageFragment page(PetCategoryItem category) {
        List<PetApiItem> pets = category.getList_pets();
        CategoryPageFragment page = new CategoryPageFragment();
        for (PetApiItem pet : pets) {
            page.add(pet.getIcon(), pet.getName());
        }
        // Tiles are added in list order, so the index the page reports finds the same pet;
        // listener is read at tap time.
        page.listener = index -> listener.onClick(pets.get(index));
        return page;
    }
}
