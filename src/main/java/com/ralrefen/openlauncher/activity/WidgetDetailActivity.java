/*
 * Shows a store widget from the intent's extras: each "bg<i>" extra is loaded with Glide into an
 * inflated image and added to the backgrounds row in index order, the back button goes back and
 * the download button opens the "link" extra.
 */
package com.ralrefen.openlauncher.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.ralrefen.openlauncher.BaseShowActivity;
import com.ralrefen.openlauncher.R;

import utils.AppHelper;

/**
 * A store widget: its backgrounds ("bg0".."bgN", keyed by category index, so some may be
 * missing) and a button that opens the theme's download "link".
 */
public class WidgetDetailActivity extends BaseShowActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_widget_detail);
        Bundle extras = getIntent().getExtras();
        LinearLayout backgrounds = findViewById(R.id.backgrounds);
        // Counting the "bg" keys first lets the loop below stop once every one is found, even with
        // gaps: with bg0 and bg2, count is 2, i=0 finds one, i=1 misses, i=2 finds the last and
        // the loop ends.
        int count = 0;
        for (String key : extras.keySet()) {
            if (key.startsWith("bg")) count++;
        }
        for (int i = 0; count > 0; i++) {
            if (extras.containsKey("bg" + i)) {
                count--;
                // Inflated against the row without attaching, so the row's layout params apply;
                // addView attaches it.
                ImageView image = (ImageView) getLayoutInflater().inflate(R.layout.item_widget_background, backgrounds, false);
                Glide.with(this).load(extras.getString("bg" + i)).into(image);
                backgrounds.addView(image);
            }
        }
        findViewById(R.id.back_button).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.download_button).setOnClickListener(v -> AppHelper.openLink(this, extras.getString("link")));
    }
}
