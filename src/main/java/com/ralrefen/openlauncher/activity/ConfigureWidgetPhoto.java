package com.ralrefen.openlauncher.activity;

import android.content.Intent;
import android.os.Bundle;

import com.ralrefen.openlauncher.BaseShowActivity;

public class ConfigureWidgetPhoto extends BaseShowActivity {
   @Override
   protected void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      Bundle extras = this.getIntent().getExtras();
      if (extras != null && Home.instance != null) {
         int appWidgetId = extras.getInt("appWidgetId", 0);
         Home.instance.configureWidgetPhoto(appWidgetId);
         Intent result = new Intent();
         result.putExtra("appWidgetId", appWidgetId);
         this.setResult(-1, result);
         this.finish();
      } else {
         Intent result = new Intent();
         result.putExtra("appWidgetId", 0);
         this.setResult(0, result);
         this.finish();
      }
   }
}
