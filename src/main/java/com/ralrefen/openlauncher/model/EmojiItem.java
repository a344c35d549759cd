package com.ralrefen.openlauncher.model;

/** One cell of an emoji wallpaper: the emoji and its status (0 small, 1 large). */
public class EmojiItem {
    private final String emoji;
    private final int status;

    /**
     * Immutable: a changed size needs a new item.
     */
    public EmojiItem(String emoji, int status) {
        this.emoji = emoji;
        this.status = status;
    }

    public String getEmoji() {
        return emoji;
    }

    public int getStatus() {
        return status;
    }
}
