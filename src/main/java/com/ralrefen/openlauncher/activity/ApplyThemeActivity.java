/*
 * Confirmation dialog for applying a theme package. It reads the package and four apply flags from
 * the intent, lets the theme's own configuration override those flags, and shows them as check
 * boxes. Pressing apply reads the boxes back and runs applyTheme on a TaskRunner thread, which
 * stores the theme, reloads the icon pack and may set the wallpaper. It then returns to the UI
 * thread to restart overlays, reload home and close. The static applying flag is shared by all
 * instances, so a recreated dialog shows the progress view while an earlier apply is still
 * running.
 */
package com.ralrefen.openlauncher.activity;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.ralrefen.openlauncher.BaseShowActivity;
import com.ralrefen.openlauncher.service.OverlayService;
import com.ralrefen.openlauncher.theme.IconPackManager;
import com.ralrefen.openlauncher.theme.ThemeSettings;

import common.Logger;
import core.AppSettings;
import utils.AppUtils;

import databinding.ActivityApplyThemeBinding;

import utils.AppHelper;
import utils.TaskRunner;

public class ApplyThemeActivity extends BaseShowActivity {
   /**
    * True for the duration of applyTheme; while it is set, updateViews shows the progress layout
    * instead of the options.
    */
   private static boolean applying;
   private ActivityApplyThemeBinding binding;
   private String themePackage = "";
   private boolean applyFont = false;
   private boolean applyWallpaper = false;
   private boolean applyLayout = false;
   private boolean applyBackground = false;

   private void readIntentExtras() {
      this.themePackage = this.getIntent().getStringExtra("packageName");
      this.applyFont = this.getIntent().getBooleanExtra("usingFont", false);
      this.applyWallpaper = this.getIntent().getBooleanExtra("usingWallpaper", false);
      this.applyLayout = this.getIntent().getBooleanExtra("usingLayout", false);
      this.applyBackground = this.getIntent().getBooleanExtra("usingBack", false);
      // When the theme supplies a configuration, its entries 0 to 3 (font, wallpaper, layout,
      // background) replace the flags read from the intent.
      boolean[] configApply = IconPackManager.getConfigApply(this.themePackage);
      if (configApply != null) {
         this.applyFont = configApply[0];
         this.applyWallpaper = configApply[1];
         this.applyLayout = configApply[2];
         this.applyBackground = configApply[3];
      }

   }

   private void updateViews() {
      // Every occurrence of the literal placeholder "xxxxxx" in the message is replaced with a
      // second string resource.
      this.binding.messageText.setText(this.getString(2131886185).replaceAll("xxxxxx", this.getString(2131886170)));
      this.binding.checkFont.setChecked(this.applyFont);
      this.binding.checkWallpaper.setChecked(this.applyWallpaper);
      this.binding.checkLayout.setChecked(this.applyLayout);
      this.binding.checkBack.setChecked(this.applyBackground);
      if (applying) {
         this.binding.contentLayout.setVisibility(View.GONE);
         this.binding.progressLayout.setVisibility(View.VISIBLE);
      } else {
         this.binding.contentLayout.setVisibility(View.VISIBLE);
         this.binding.progressLayout.setVisibility(View.GONE);
      }

   }

   private void onCancelClick(View view) {
      this.finish();
   }

   private void onSkipClick(View view) {
      this.finish();
   }

   private static void onNoOpClick(View view) {
   }

   private void onApplyDone() {
      OverlayService.startServiceExt(this, "ACTION_DRAW_TOUCH");
      OverlayService.startServiceExt(this, "ACTION_DRAW_CENTER");
      Toast.makeText(this, this.getResources().getString(2131886186), Toast.LENGTH_LONG).show();
      AppUtils.reloadHome(this);
      this.finish();
   }

   private void applyTheme() {
      applying = true;
      AppSettings.get().setThemeChanged(true);
      AppSettings.get().setThemePackage(this.themePackage);
      // The previous icon pack is released before init builds the new one with the chosen font,
      // wallpaper and layout flags.
      IconPackManager.release(true);
      ThemeSettings.get().usingBack(this.applyBackground);
      IconPackManager.init(this.applyFont, this.applyWallpaper, this.applyLayout);
      // A wallpaper is set only when that option is chosen and the theme provides one; a failure
      // is logged and the rest of the theme still applies.
      Drawable wallpaper = this.applyWallpaper ? IconPackManager.get().themeConfig.assets.getWallpaper() : null;
      if (wallpaper != null) {
         try {
            WallpaperManager.getInstance(this).setBitmap(AppUtils.drawableToBitmap(wallpaper));
         } catch (Exception e) {
            Logger.error("theme wallpaper", e);
         }
      }

      // Waits a fixed one second before finishing; an interruption is ignored and the remaining
      // steps continue.
      try {
         Thread.sleep(1000L);
      } catch (Exception e) {
      }

      // Cleared before the UI callback, so a later dialog shows its options again.
      applying = false;
      this.runOnUiThread(() -> {
         this.onApplyDone();
      });
   }

   private void onApplyClick(View view) {
      this.binding.contentLayout.setVisibility(View.GONE);
      this.binding.progressLayout.setVisibility(View.VISIBLE);
      // The boxes are read on the UI thread before the background work starts, because applyTheme
      // reads only these fields.
      this.applyFont = this.binding.checkFont.isChecked();
      this.applyWallpaper = this.binding.checkWallpaper.isChecked();
      this.applyLayout = this.binding.checkLayout.isChecked();
      this.applyBackground = this.binding.checkBack.isChecked();
      TaskRunner.run(
              () -> {
                 this.applyTheme();
              }
      );
   }

   @Override
   protected void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      this.binding = ActivityApplyThemeBinding.inflate(this.getLayoutInflater());
      this.setContentView(this.binding.getRoot());
      this.readIntentExtras();
      // Closes at once if no package was given or the package is not installed.
      if (!TextUtils.isEmpty(this.themePackage) && AppHelper.isInstalled(this, this.themePackage)) {
         this.binding.cancelButton.setOnClickListener(view -> {
            this.onCancelClick(view);
         });
         this.binding.skipButton.setOnClickListener(view -> {
            this.onSkipClick(view);
         });
         this.binding.dialogCard.setOnClickListener(view -> {
            onNoOpClick(view);
         });
         this.binding.applyButton.setOnClickListener(view -> {
            this.onApplyClick(view);
         });
         this.updateViews();
      } else {
         this.finish();
      }

   }

   @Override
   protected void onNewIntent(Intent intent) {
      // Rereading the extras replaces any unsaved check box edits with values from the new intent.
      super.onNewIntent(intent);
      this.readIntentExtras();
      if (!TextUtils.isEmpty(this.themePackage) && AppHelper.isInstalled(this, this.themePackage)) {
         this.updateViews();
      } else {
         this.finish();
      }

   }
}
