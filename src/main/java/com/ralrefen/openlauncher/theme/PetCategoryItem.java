package com.ralrefen.openlauncher.theme;

import java.util.List;

/** A category of the pet store: its name and its pets. */
public class PetCategoryItem {
    private String name;
    /**
     * Nothing here sets it, so it stays null until filled.
     */
    private List<PetApiItem> list_pets;

    public String getName() {
        return name;
    }

    public List<PetApiItem> getList_pets() {
        return list_pets;
    }
}
