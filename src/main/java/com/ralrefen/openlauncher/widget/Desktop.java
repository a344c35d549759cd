package com.ralrefen.openlauncher.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridLayout;

public class Desktop extends GridLayout {
    public Desktop(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
