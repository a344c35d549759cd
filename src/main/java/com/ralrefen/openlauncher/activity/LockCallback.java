/*
 * Passes fingerprint events on to AppLockPassActivity. Help, error and failure messages replace
 * the text of its message view when that view exists. unLock starts the locked target through
 * launchApp, which also cancels the scan and closes the lock screen.
 */
package com.ralrefen.openlauncher.activity;

import core.FingerprintCallback;

class LockCallback implements FingerprintCallback {
   final AppLockPassActivity activity;

   LockCallback(AppLockPassActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onHelp(String message) {
      if (this.activity.messageView != null) {
         this.activity.messageView.setText(message);
      }

   }

   @Override
   public void onError(int code, String message) {
      if (this.activity.messageView != null) {
         this.activity.messageView.setText(message);
      }

   }

   @Override
   public void onFailed(String message) {
      if (this.activity.messageView != null) {
         this.activity.messageView.setText(message);
      }

   }

   @Override
   public void unLock() {
      this.activity.launchApp();
   }
}
