package com.ralrefen.openlauncher.model;

import java.io.Serializable;
import java.util.List;

/** A wallpaper category of the web service, read by Gson: its name and its images. */
public class WallpaperApiItem implements Serializable {
    private String name;
    /**
     * Named as the JSON key Gson reads it from. Null when the key is absent.
     */
    private List<ListImages> list_images;

    public String getName() {
        return name;
    }

    public List<ListImages> getList_images() {
        return list_images;
    }

    /** One image of a category: the links of its full size and of its thumbnail. */
    public static class ListImages implements Serializable {
        private String large;
        private String small;

        public String getLarge() {
            return large;
        }

        public String getSmall() {
            return small;
        }
    }
}
