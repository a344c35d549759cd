package com.ralrefen.openlauncher.model;

/** A colour choice in the settings: its base colour and the shade of it now in use. */
public class SettingsColorItem {
    private final int color;
    private int currentColor;

    public SettingsColorItem(int color) {
        this.color = color;
        // Until a shade is chosen, the base colour is the one in use.
        this.currentColor = color;
    }

    public int getColor() {
        return color;
    }

    public int getCurrentColor() {
        return currentColor;
    }

    public void setCurrentColor(int currentColor) {
        this.currentColor = currentColor;
    }
}
