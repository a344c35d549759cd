/*
 * Stand-in for the maker's base library banner (com.huyanh.base.adsnew.Banner), which is not served.
 * A plain frame that hosts the app's LevelPlay banner through AdsManager; it is not an ad network.
 */
package com.huyanh.base.adsnew;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import app.ads.AdsManager;

public class Banner extends FrameLayout {
    /** The frame that holds AdsManager's one banner; a screen coming back takes it again. */
    private static Banner showing;

    public Banner(Context context) {
        super(context);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void pause() {
    }

    /** Shows the banner here; AdsManager shows one only once the ads are started. */
    public void resume() {
        if (showing == this) return;
        removeAllViews();
        if (AdsManager.showBanner(this, false)) showing = this;
    }

    public void destroy() {
        if (showing == this) {
            AdsManager.destroyBanner();
            showing = null;
        }
        removeAllViews();
    }
}
