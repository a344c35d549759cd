/*
 * Holds a lock-screen wallpaper set as an id, a status and a display style. The set's images are
 * found on disk from the id, listed in name order.
 */
package com.ralrefen.openlauncher.model;

import android.content.Context;

import java.io.File;
import java.util.Arrays;

import core.WallpaperResources;

/** A lock-screen wallpaper set; its images are files/wallpaper/<id>/0.jpg, 1.jpg ... */
public class WallpaperDBItem {
    private long id;
    private int status;
    /**
     * SINGLE unless a constructor or setter changes it, as with the no-argument constructor.
     */
    private WallpaperResources.WallpaperStyle lsWallpaperStyle = WallpaperResources.WallpaperStyle.SINGLE;

    public WallpaperDBItem() {
    }

    public WallpaperDBItem(long id, int status, int style) {
        // The int is the style's ordinal in WallpaperStyle; a value outside the enum's range
        // throws ArrayIndexOutOfBoundsException.
        this(id, status, WallpaperResources.WallpaperStyle.values()[style]);
    }

    public WallpaperDBItem(long id, int status, WallpaperResources.WallpaperStyle style) {
        this.id = id;
        this.status = status;
        this.lsWallpaperStyle = style;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /** 1 active, 0 not. */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public WallpaperResources.WallpaperStyle getLsWallpaperStyle() {
        return lsWallpaperStyle;
    }

    public void setLsWallpaperStyle(WallpaperResources.WallpaperStyle lsWallpaperStyle) {
        this.lsWallpaperStyle = lsWallpaperStyle;
    }

    /** The set's images in name order; none when its folder is missing or empty. */
    public File[] getImages(Context context) {
        // listFiles gives null when the folder does not exist or cannot be read, hence the
        // empty-array case.
        File[] files = new File(context.getFilesDir(), "wallpaper/" + id).listFiles();
        if (files == null) return new File[0];
        // Sorting is by path string, so "10.jpg" comes before "2.jpg".
        Arrays.sort(files);
        return files;
    }
}
