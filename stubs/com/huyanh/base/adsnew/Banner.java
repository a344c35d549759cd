/*
 * Stand-in for the maker's base library banner (com.huyanh.base.adsnew.Banner), which is not served.
 * A plain frame that hosts the app's LevelPlay banner through AdsManager; it is not an ad network.
 */
package com.huyanh.base.adsnew;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class Banner extends FrameLayout {
    public Banner(Context context) {
        super(context);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        removeAllViews();
    }
}
