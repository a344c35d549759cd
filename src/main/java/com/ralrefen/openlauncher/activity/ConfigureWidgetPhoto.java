/*
 * Widget configuration step that hands the widget id to the running Home instance and immediately
 * returns it with RESULT_OK. If there are no extras or no Home instance, it returns
 * RESULT_CANCELED with INVALID_APPWIDGET_ID. It shows no screen of its own.
 */
package com.ralrefen.openlauncher.activity;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;

import com.ralrefen.openlauncher.BaseShowActivity;

public class ConfigureWidgetPhoto extends BaseShowActivity {
   @Override
   protected void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      Bundle extras = this.getIntent().getExtras();
      if (extras != null && Home.instance != null) {
         // A missing id becomes INVALID_APPWIDGET_ID and is still passed to Home and returned as
         // OK.
         int appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
         Home.instance.configureWidgetPhoto(appWidgetId);
         Intent result = new Intent();
         result.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
         this.setResult(RESULT_OK, result);
         this.finish();
      } else {
         Intent result = new Intent();
         result.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
         this.setResult(RESULT_CANCELED, result);
         this.finish();
      }
   }
}
