/*
 * Holds a pinned shortcut as its label, package and shortcut id; each item gets its own id when
 * made.
 */
package com.ralrefen.openlauncher.model;

import android.content.pm.ShortcutInfo;

import java.util.concurrent.atomic.AtomicInteger;

/** An item on Home's desktop: a pinned shortcut, started again through LauncherApps. */
public class Item {
    /**
     * Ids start from the current time in seconds and rise by one per item. The atomic counter
     * keeps items made on different threads from sharing an id.
     */
    private static final AtomicInteger nextId = new AtomicInteger((int) (System.currentTimeMillis() / 1000));
    private final int id;
    private final String label;
    private final String packageName;
    private final String shortcutId;

    private Item(String label, String packageName, String shortcutId) {
        this.id = nextId.getAndIncrement();
        this.label = label;
        this.packageName = packageName;
        this.shortcutId = shortcutId;
    }

    /**
     * Only the package and shortcut id are taken from the ShortcutInfo; the label is passed in.
     */
    public static Item newShortcutItem(ShortcutInfo shortcut, String label) {
        return new Item(label, shortcut.getPackage(), shortcut.getId());
    }

    public int getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getShortcutId() {
        return shortcutId;
    }
}
