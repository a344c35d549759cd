package com.ralrefen.openlauncher.model;

import core.WallpaperResources;

/** A lock-screen wallpaper set; its images are files/wallpaper/<id>/0.jpg, 1.jpg ... */
public class WallpaperDBItem {
    private long id;
    private int status;
    private WallpaperResources.WallpaperStyle lsWallpaperStyle = WallpaperResources.WallpaperStyle.SINGLE;

    public WallpaperDBItem() {
    }

    public WallpaperDBItem(long id, int status, int style) {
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
}
