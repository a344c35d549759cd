/*
 * Holds a theme wallpaper's settings in the form the database stores them, and builds its
 * home-screen bitmap. The full constructor takes a row's values, with the emoji as a JSON string
 * and blur as an int; getLsEmojiString turns the list back into JSON. Image paths come from the id
 * under the app's files folder. getHomeBitmap either paints a colour or gradient at screen size,
 * or decodes the photo or lock-screen image and blurs it when asked.
 */
package com.ralrefen.openlauncher.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;

import androidx.core.graphics.ColorUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralrefen.openlauncher.Application;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A theme wallpaper: a lock-screen image (files/wallpaperNew/<id>/ls.jpg) with its header style,
 * and the home-screen style made from it.
 */
public class WallpaperNewItem implements Serializable {
    private int id;
    /**
     * The header is white until set.
     */
    private int headerColor = Color.WHITE;
    private int headerTypefacePosition;
    private int headerTypefaceInt;
    /** 0 default, 1 image, 2 emoji, 3 colour. */
    private int lsStyle;
    private int lsColor;
    /**
     * Starts empty, and stays so when the stored emoji string is null or empty.
     */
    private ArrayList<String> lsEmoji = new ArrayList<>();
    /** 0 the lock-screen image, 1 colour, 2 gradient, 3 photo. */
    private int homeStyle;
    private boolean homeBlur;
    private int homeColor;
    private int homeGradientColor;

    public WallpaperNewItem(int id) {
        this.id = id;
    }

    public WallpaperNewItem(int id, int headerColor, int headerTypefacePosition, int headerTypefaceInt, int lsStyle,
                            int lsColor, String lsEmoji, int homeStyle, int homeBlur, int homeColor, int homeGradientColor) {
        this.id = id;
        this.headerColor = headerColor;
        this.headerTypefacePosition = headerTypefacePosition;
        this.headerTypefaceInt = headerTypefaceInt;
        this.lsStyle = lsStyle;
        this.lsColor = lsColor;
        // Otherwise Gson reads a JSON array of strings, e.g. ["a","b"] gives a two-entry list.
        if (lsEmoji != null && !lsEmoji.isEmpty()) {
            this.lsEmoji = new Gson().fromJson(lsEmoji, new TypeToken<ArrayList<String>>() {
            }.getType());
        }
        this.homeStyle = homeStyle;
        // Only 1 means blur; any other stored value means none.
        this.homeBlur = homeBlur == 1;
        this.homeColor = homeColor;
        this.homeGradientColor = homeGradientColor;
    }

    public int getId() {
        return id;
    }

    /**
     * The long is cast to int, so only ids within int range keep their value.
     */
    public void setId(long id) {
        this.id = (int) id;
    }

    public int getHeaderColor() {
        return headerColor;
    }

    public void setHeaderColor(int headerColor) {
        this.headerColor = headerColor;
    }

    public int getHeaderTypefacePosition() {
        return headerTypefacePosition;
    }

    public void setHeaderTypefacePosition(int headerTypefacePosition) {
        this.headerTypefacePosition = headerTypefacePosition;
    }

    public int getHeaderTypefaceInt() {
        return headerTypefaceInt;
    }

    public void setHeaderTypefaceInt(int headerTypefaceInt) {
        this.headerTypefaceInt = headerTypefaceInt;
    }

    public int getLsStyle() {
        return lsStyle;
    }

    public void setLsStyle(int lsStyle) {
        this.lsStyle = lsStyle;
    }

    public int getLsColor() {
        return lsColor;
    }

    public void setLsColor(int lsColor) {
        this.lsColor = lsColor;
    }

    public ArrayList<String> getLsEmoji() {
        return lsEmoji;
    }

    public void setLsEmoji(ArrayList<String> lsEmoji) {
        // Copies the list, so later changes to the caller's list do not reach this item; the
        // getter, though, returns the field itself.
        this.lsEmoji = new ArrayList<>(lsEmoji);
    }

    /** The emoji as a JSON array, as the database stores them (an emoji can be several characters). */
    public String getLsEmojiString() {
        return new Gson().toJson(lsEmoji);
    }

    public int getHomeStyle() {
        return homeStyle;
    }

    public void setHomeStyle(int homeStyle) {
        this.homeStyle = homeStyle;
    }

    public boolean isHomeBlur() {
        return homeBlur;
    }

    public void setHomeBlur(boolean homeBlur) {
        this.homeBlur = homeBlur;
    }

    public int getHomeColor() {
        return homeColor;
    }

    public void setHomeColor(int homeColor) {
        this.homeColor = homeColor;
    }

    public int getHomeGradientColor() {
        return homeGradientColor;
    }

    public void setHomeGradientColor(int homeGradientColor) {
        this.homeGradientColor = homeGradientColor;
    }

    public String getFolderPath() {
        // Ends with a slash so that file names can be appended directly.
        return Application.get().getFilesDir().getPath() + "/wallpaperNew/" + id + "/";
    }

    public String getLsPath() {
        return getFolderPath() + "ls.jpg";
    }

    public String getHomePhotoPath() {
        return getFolderPath() + "home_photo.jpg";
    }

    /** The home-screen wallpaper of this item at screen size, or null when its image is missing. */
    public Bitmap getHomeBitmap(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Colour and gradient styles are drawn fresh at the display's pixel size, and homeBlur is
        // not applied to them.
        if (homeStyle == 1 || homeStyle == 2) {
            Bitmap bitmap = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);
            if (homeStyle == 1) {
                // eraseColor fills every pixel with the colour.
                bitmap.eraseColor(homeColor);
            } else {
                // Three stops, top to bottom: the gradient colour blended halfway to white, the
                // colour itself, then halfway to black. For 0xFF0080FF this gives 0xFF7FBFFF,
                // 0xFF0080FF and 0xFF00407F.
                GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{
                        ColorUtils.blendARGB(homeGradientColor, Color.WHITE, 0.5f), homeGradientColor,
                        ColorUtils.blendARGB(homeGradientColor, Color.BLACK, 0.5f)});
                // A GradientDrawable draws only inside its bounds; here they cover the whole
                // bitmap.
                gradient.setBounds(0, 0, metrics.widthPixels, metrics.heightPixels);
                gradient.draw(new Canvas(bitmap));
            }
            return bitmap;
        }
        // Style 3 uses the saved photo. If that photo is missing or unreadable, decodeFile gives
        // null and the lock-screen image is used instead, as for style 0 and any other value. The
        // result is null when that image is missing too.
        Bitmap bitmap = homeStyle == 3 ? BitmapFactory.decodeFile(getHomePhotoPath()) : null;
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeFile(getLsPath());
        }
        return homeBlur ? blur(bitmap) : bitmap;
    }

    /** The bitmap blurred, or null for null: shrinking and filtering back up blurs the image. */
    public static Bitmap blur(Bitmap bitmap) {
        if (bitmap == null) return null;
        int width = bitmap.getWidth(), height = bitmap.getHeight();
        // Each side shrinks to a sixteenth, but never below one pixel, since createScaledBitmap
        // rejects a zero size. For example, 1080x2400 becomes 67x150. Scaling back up with
        // filtering spreads each small pixel over about sixteen.
        Bitmap small = Bitmap.createScaledBitmap(bitmap, Math.max(1, width / 16), Math.max(1, height / 16), true);
        return Bitmap.createScaledBitmap(small, width, height, true);
    }
}
