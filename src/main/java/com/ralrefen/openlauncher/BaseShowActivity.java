/*
 * Base activity that wraps its context with LocaleHelper, calls an onLayoutReady hook after
 * onPostCreate, and passes pause, resume and destroy on to an optional Banner view. The banner is
 * looked up by id on every use, and getBanner returns null when the layout has no such view, so
 * each lifecycle forward checks for null first. Subclasses override onLayoutReady to run code once
 * the layout is ready.
 */
package com.ralrefen.openlauncher;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.huyanh.base.adsnew.Banner;

import utils.LocaleHelper;

public class BaseShowActivity extends AppCompatActivity {
   public Activity activity;

   public Banner getBanner() {
      return this.findViewById(2131296590);
   }

   public void onLayoutReady() {
   }

   @Override
   protected void attachBaseContext(Context context) {
      super.attachBaseContext(LocaleHelper.wrap(context));
   }

   @Override
   protected void onCreate(Bundle bundle) {
      // Assigned before super.onCreate so code that runs during it can already read activity.
      this.activity = this;
      super.onCreate(bundle);
      this.activity = this;
   }

   @Override
   protected void onDestroy() {
      super.onDestroy();
      if (this.getBanner() != null) {
         this.getBanner().destroy();
      }

   }

   @Override
   protected void onPause() {
      super.onPause();
      if (this.getBanner() != null) {
         this.getBanner().pause();
      }

   }

   @Override
   protected void onPostCreate(Bundle bundle) {
      super.onPostCreate(bundle);
      this.onLayoutReady();
   }

   @Override
   protected void onResume() {
      super.onResume();
      if (this.getBanner() != null) {
         this.getBanner().resume();
      }

   }

   @Override
   protected void onStop() {
      super.onStop();
   }
}
