/*
 * Lays out a RecyclerView as a vertical or horizontal list like LinearLayoutManager, except that
 * an IndexOutOfBoundsException thrown while laying out children is logged and swallowed, and
 * predictive item animations are turned off.
 */
package com.ralrefen.openlauncher.util;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import common.Logger;

/** A LinearLayoutManager that survives the adapter's list changing while a layout is pending. */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {
    public WrapContentLinearLayoutManager(Context context) {
        super(context);
    }

    /**
     * Orientation and reverseLayout go straight to LinearLayoutManager; the one-argument
     * constructor above gives a vertical, non-reversed list.
     */
    public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Logger.error("recycler layout", e);
        }
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        // Returning false tells RecyclerView not to run predictive item animations for this
        // manager.
        return false;
    }
}
