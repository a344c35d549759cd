package com.ralrefen.openlauncher.theme;

import java.util.List;

/** A category of the theme store: its name and its themes. */
public class ThemeCategory {
    private String name;
    /**
     * No setters anywhere here: fields start null or 0, and a getter returns that when the field
     * was never filled.
     */
    private List<ThemeDetail> list_themes;

    public String getName() {
        return name;
    }

    public List<ThemeDetail> getList_themes() {
        return list_themes;
    }

    /** A theme app: an entry of a category, and the whole of the theme detail service's answer. */
    public static class ThemeDetail {
        private int id;
        private String name;
        private String icon;
        private String desc;
        /**
         * A plain string with no check that such a package is installed.
         */
        private String packageName;
        private List<String> list_thumb;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }

        public String getDesc() {
            return desc;
        }

        public String getPackageName() {
            return packageName;
        }

        public List<String> getList_thumb() {
            return list_thumb;
        }
    }
}
