/*
 * Fills a GridLayout with cells: addItem() builds a vertical icon-and-label view for a shortcut
 * Item, places it in the next free slot and starts the shortcut through LauncherApps on a tap,
 * while addWidgetView() puts a given view across every column of a row. Each shortcut cell carries
 * its Item as the view tag.
 */
package com.ralrefen.openlauncher.widget;

import android.content.Context;
import android.content.pm.LauncherApps;
import android.graphics.BitmapFactory;
import android.os.Process;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrefen.openlauncher.model.Item;

import common.Logger;
import utils.AppHelper;
import utils.AppUtils;

/** Home's desktop: shortcut items in a grid of cells, widgets across a whole row. */
public class Desktop extends GridLayout {
    public Desktop(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addItem(Item item) {
        LinearLayout cell = new LinearLayout(getContext());
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setGravity(Gravity.CENTER_HORIZONTAL);
        int size = AppHelper.dpToPx(getContext(), 48);
        ImageView icon = new ImageView(getContext());
        // The icon is decoded from the file AppUtils gives for the item's id; when decoding fails,
        // decodeFile returns null and the cell shows no image.
        icon.setImageBitmap(BitmapFactory.decodeFile(AppUtils.getIconFile(getContext(), item.getId() + "").getPath()));
        cell.addView(icon, new LinearLayout.LayoutParams(size, size));
        TextView label = new TextView(getContext());
        label.setText(item.getLabel());
        label.setGravity(Gravity.CENTER);
        cell.addView(label);
        cell.setTag(item);
        cell.setOnClickListener(v -> startShortcut(item));
        // Row and column starts are UNDEFINED, so GridLayout puts each cell in the next free slot;
        // a column weight of 1 with width 0 splits the row's width equally between cells.
        LayoutParams params = new LayoutParams(spec(UNDEFINED), spec(UNDEFINED, 1f));
        params.width = 0;
        addView(cell, params);
    }

    public void addWidgetView(View widget) {
        // The column spec starts at column 0 and spans getColumnCount() columns, so the widget
        // fills a full row of its own.
        LayoutParams params = new LayoutParams(spec(UNDEFINED), spec(0, getColumnCount(), 1f));
        params.width = 0;
        addView(widget, params);
    }

    private void startShortcut(Item item) {
        try {
            LauncherApps launcherApps = (LauncherApps) getContext().getSystemService(Context.LAUNCHER_APPS_SERVICE);
            launcherApps.startShortcut(item.getPackageName(), item.getShortcutId(), null, null, Process.myUserHandle());
        } catch (Exception e) {
            Logger.error("start shortcut " + item.getLabel(), e);
        }
    }
}
