/*
 * Shows a promotion card for one entry passed in the intent, either a "more_app" record or an
 * "ig_game" record from BaseConfig, and closes if neither is present. The cover, icon, title,
 * description and action button are filled from whichever record arrived. If both arrive, the
 * ig_game values are applied second and overwrite the shared views and the button action. A
 * more_app opens its store entry by package name, and an ig_game opens one of two URLs depending
 * on whether a given package is installed.
 */
package com.ralrefen.openlauncher.activity;

import com.bumptech.glide.request.RequestOptions;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.ralrefen.openlauncher.BaseShowActivity;
import com.ralrefen.openlauncher.R;
import com.bumptech.glide.Glide;
import com.huyanh.base.dao.BaseConfig;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;

import utils.AppHelper;

import databinding.MoreAppBinding;

public class MoreAppActivity extends BaseShowActivity {
    private MoreAppBinding binding;
    private BaseConfig.more_apps moreApp;
    private BaseConfig.ig_games igGame;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fresco is initialized before inflation because the layout's animated cover is a Fresco
        // drawee view.
        Fresco.initialize(this);
        binding = MoreAppBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        findViewById(R.id.layout_ad).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Consumes clicks on the ad panel
            }
        });
        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        try {
            // A missing bundle or a value of another type throws and is ignored, leaving the field
            // null.
            moreApp = (BaseConfig.more_apps) getIntent().getExtras().get("more_app");
        } catch (Exception e) {
        }
        try {
            igGame = (BaseConfig.ig_games) getIntent().getExtras().get("ig_game");
        } catch (Exception e) {
        }

        // With neither record present, nothing is filled and no action is attached before the
        // screen closes.
        if (moreApp == null && igGame == null) {
            finish();
            return;
        }

        if (moreApp != null) {
            // Static covers load into the image view through Glide with a placeholder; otherwise
            // the thumbnail URL plays through a Fresco controller that starts its animation on its
            // own, and the unused view is hidden.
            if (moreApp.isStatic()) {
                binding.animatedCover.setVisibility(View.GONE);
                Glide.with(this).load(moreApp.getThumbai()).apply(new RequestOptions().placeholder(R.drawable.no_cover_image)).into(binding.cover);
            } else {
                binding.cover.setVisibility(View.GONE);
                DraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setUri(Uri.parse(moreApp.getThumbai()))
                        .setAutoPlayAnimations(true).build();
                binding.animatedCover.setController(controller);
            }
            Glide.with(this).load(moreApp.getIcon()).into(binding.icon);
            binding.title.setText(moreApp.getTitle());
            binding.description.setText(moreApp.getDescription());

            binding.actionButton.setText(moreApp.getButton_name());
            binding.actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the store entry for the record's package name and then closes this
                    // screen.
                    AppHelper.openStore(MoreAppActivity.this, moreApp.getPackagename());
                    finish();
                }
            });
        }
        if (igGame != null) {
            // The game branch loads only the Glide cover view and leaves both views' visibility
            // unchanged.
            Glide.with(this).load(igGame.getThumbai()).apply(new RequestOptions().placeholder(R.drawable.no_cover_image)).into(binding.cover);
            Glide.with(this).load(igGame.getIcon()).into(binding.icon);
            binding.title.setText(igGame.getTitle());
            binding.description.setText(igGame.getDescription());

            binding.actionButton.setText(igGame.getButton_name());
            binding.actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // If the package com.facebook.katana is installed, the record's app URL is
                    // opened; otherwise its web URL is opened, and the screen closes either way.
                    if (AppHelper.isInstalled(MoreAppActivity.this, "com.facebook.katana")) {
                        AppHelper.openUrl(MoreAppActivity.this, igGame.getUrl_fb_app());
                    } else {
                        AppHelper.openUrl(MoreAppActivity.this, igGame.getUrl_web());
                    }
                    finish();
                }
            });

            // Only the game record sets the label view.
            binding.label.setText(igGame.getTitle_label());
        }
    }
}
