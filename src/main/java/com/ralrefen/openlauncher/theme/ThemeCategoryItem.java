package com.ralrefen.openlauncher.theme;

/** The name the theme feed's categories are read under: a ThemeCategory. */
public class ThemeCategoryItem extends ThemeCategory {
}
