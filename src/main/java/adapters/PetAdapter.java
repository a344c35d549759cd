package adapters;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.ralrefen.openlauncher.theme.PetApiItem;
import com.ralrefen.openlauncher.theme.PetCategoryItem;

import java.util.ArrayList;
import java.util.List;

/** The pets tab: a page per category, each pet its icon and name. */
public class PetAdapter extends FragmentStatePagerAdapter {
    public ArrayList<PetCategoryItem> items = new ArrayList<>();
    private PetListeners.OnClickListener listener;

    public PetAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setListener(PetListeners.OnClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        List<PetApiItem> pets = items.get(position).getList_pets();
        CategoryPageFragment page = new CategoryPageFragment();
        for (PetApiItem pet : pets) {
            page.add(pet.getIcon(), pet.getName());
        }
        page.listener = index -> listener.onClick(pets.get(index));
        return page;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /** The pages are built again whenever the items change. */
    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
