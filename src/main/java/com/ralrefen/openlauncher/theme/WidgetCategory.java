package com.ralrefen.openlauncher.theme;

import java.util.List;

/** A category of the widget store: its name and its widgets. */
public class WidgetCategory {
    private String name;
    private List<WidgetItem> list_widgets;

    public String getName() {
        return name;
    }

    public List<WidgetItem> getList_widgets() {
        return list_widgets;
    }

    /** A widget of a theme app: its preview background and the theme's download link. */
    public static class WidgetItem {
        /**
         * An int, so it reads 0 when never filled.
         */
        private int id_theme;
        /**
         * Null when never filled.
         */
        private String link_dl;
        private String bg;

        public int getId_theme() {
            return id_theme;
        }

        public String getLink_dl() {
            return link_dl;
        }

        public String getBg() {
            return bg;
        }
    }
}
