/*
 * Lock screen shown before a protected app opens. It reads the target package and class from the
 * launching intent and shows a PIN pad, a pattern view or a fingerprint prompt, depending on the
 * stored lock type. It starts the target only after the entry matches the stored password or a
 * fingerprint is accepted. Fingerprint setup runs off the main thread through TaskRunner: a key is
 * generated in the Android keystore and an AES cipher built on it is handed to FingerprintHandler,
 * whose LockCallback calls launchApp on success. launchApp starts the target, may record a
 * lock-state reset, cancels any pending scan and closes the screen; onPause also cancels the scan.
 */
package com.ralrefen.openlauncher.activity;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.andrognito.patternlockview.PatternLockView;
import com.ralrefen.openlauncher.Application;
import com.ralrefen.openlauncher.BaseShowActivity;
import com.ralrefen.openlauncher.R;
import com.ralrefen.openlauncher.activity.settings.SettingsAppLock;
import com.ralrefen.openlauncher.model.App;
import com.ralrefen.openlauncher.widget.KeyBoardPIN;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.huyanh.base.view.TextViewExt;

import java.security.KeyStore;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

import compat.CryptoObjectFactory;
import compat.FingerprintApiCheck;

import utils.AppManager;
import core.AppSettings;
import core.FingerprintHandler;
import core.LockManager;

import listener.KeyBoardPINListener;

import com.andrognito.patternlockview.listener.PatternLockViewListener;

import com.andrognito.patternlockview.utils.PatternLockUtils;

import utils.AppHelper;
import common.Logger;
import utils.TaskRunner;

public class AppLockPassActivity extends BaseShowActivity {
   /**
    * Left package-private so LockCallback can write fingerprint help, error and failure text into
    * it.
    */
   TextViewExt messageView;
   private ImageView appIcon;
   private ImageView menuButton;
   private TextViewExt appLabel;
   private KeyStore keyStore;
   private Cipher cipher;
   private String packageName;
   private String className;
   private CancellationSignal cancelSignal;
   private ConstraintLayout rootLayout;
   private ImageView fingerprintIcon;
   private PatternLockView patternView;
   private KeyBoardPIN keyBoardPIN;
   /**
    * Set by the popup menu; when true, launchApp records the lock state through LockManager after
    * the target has been started.
    */
   private boolean resetRequested = false;
   private ShimmerFrameLayout shimmerLayout;

   /**
    * Generates an AES key under the alias "vm launcher" in the Android keystore, using CBC mode
    * with PKCS7 padding and usable only after user authentication. Each call generates the key
    * again under the same alias. Any exception is logged and returned as false, and the caller
    * then reports that no scan was started.
    */
   private boolean createKey() {
      try {
         this.keyStore = KeyStore.getInstance("AndroidKeyStore");
         KeyGenerator keyGenerator = KeyGenerator.getInstance("AES", "AndroidKeyStore");
         // The AndroidKeyStore instance must be loaded, with a null parameter, before it can be
         // used.
         this.keyStore.load(null);
         keyGenerator.init(new KeyGenParameterSpec.Builder("vm launcher", KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT).setBlockModes("CBC").setUserAuthenticationRequired(true).setEncryptionPaddings("PKCS7Padding").build());
         keyGenerator.generateKey();
         return true;
      } catch (Exception e) {
         Logger.logError("generateKey: " + e.getMessage());
         return false;
      }
   }

   /**
    * Depends on keyStore having been set by createKey, so it must run after it; if keyStore is
    * null, the resulting exception is caught and returned as false. The cipher is put into encrypt
    * mode with the stored key and later wrapped in a CryptoObject for the fingerprint scan.
    */
   private boolean initCipher() {
      try {
         this.cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
         this.keyStore.load(null);
         SecretKey key = (SecretKey)this.keyStore.getKey("vm launcher", null);
         this.cipher.init(Cipher.ENCRYPT_MODE, key);
         return true;
      } catch (Exception e) {
         Logger.logError("cipherInit: " + e.getMessage());
         return false;
      }
   }

   private void onBackClick(View view) {
      this.onBackPressed();
   }

   /**
    * Applies immersive-sticky, full-screen and hidden-navigation flags to the root layout; it is
    * reached through a delayed post, so the root layout is checked for null.
    */
   private void hideSystemUi() {
      if (this.rootLayout != null) {
         this.rootLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
      }

   }

   /**
    * Runs on a TaskRunner thread, so callbacks must post any UI work themselves. It reports false
    * below API 23, when either system service is missing, when there is no fingerprint hardware or
    * no enrolled fingerprint, or when key or cipher setup fails. It reports true once a scan has
    * started; that does not mean the user is verified, which arrives later through
    * LockCallback.unLock.
    */
   private void authenticateFingerprint(AppLockPassActivity.ResultCallback callback) {
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
         if (callback != null) {
            callback.onResult(false);
         }

      } else {
         KeyguardManager keyguardManager = (KeyguardManager)this.getSystemService(Context.KEYGUARD_SERVICE);
         FingerprintManager fingerprintManager = (FingerprintManager)this.getSystemService(Context.FINGERPRINT_SERVICE);
         if (keyguardManager != null && fingerprintManager != null && fingerprintManager.isHardwareDetected() && fingerprintManager.hasEnrolledFingerprints()) {
            if (!this.createKey()) {
               if (callback != null) {
                  callback.onResult(false);
               }

            } else if (this.initCipher()) {
               FingerprintApiCheck.verify();
               FingerprintManager.CryptoObject cryptoObject = CryptoObjectFactory.create(this.cipher);
               // Kept in a field so cancelFingerprint can stop this scan; each call replaces the
               // previous reference.
               this.cancelSignal = new CancellationSignal();
               (new FingerprintHandler(this, new LockCallback(this))).authenticate(fingerprintManager, cryptoObject, this.cancelSignal);
               if (callback != null) {
                  callback.onResult(true);
               }

            } else {
               if (callback != null) {
                  callback.onResult(false);
               }

            }
         } else {
            if (callback != null) {
               callback.onResult(false);
            }

         }
      }
   }

   /**
    * Sets the lock state of this package and class to 0; it is called only from launchApp when
    * resetRequested is set.
    */
   private void recordLockedApp() {
      LockManager.get().setLockState(this.packageName, this.className, 0);
   }

   /**
    * Builds the screen in two parts: a header (icon, label and menu for an outside app, otherwise
    * a plain message) and the input widget for the current lock type. Any exception is logged and
    * finishes the activity.
    */
   private void refreshView() {
      try {
         if (!this.packageName.equals(this.getPackageName()) && !this.className.equals(SettingsAppLock.class)) {
            this.appIcon.setVisibility(View.VISIBLE);
            this.appLabel.setVisibility(View.VISIBLE);
            this.messageView.setVisibility(View.INVISIBLE);

            try {
               // A lookup failure is only logged; the icon and label views stay visible with
               // whatever the layout already holds.
               App app = AppManager.getInstance(this).findApp(this.packageName, this.className);
               if (app != null) {
                  this.appLabel.setText(app.getLabel());
                  app.loadIconApp(this.appIcon);
               }
            } catch (Exception e) {
               Logger.logException("refreshView2", e);
            }

            this.menuButton.setVisibility(View.VISIBLE);
            this.menuButton.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                  // The menu item listener does not check which item was picked, so any item shows
                  // the reset message, re-shows the input for the current lock type and sets
                  // resetRequested. The target still opens only after a correct entry.
                  PopupMenu popupMenu = new PopupMenu(AppLockPassActivity.this, view);
                  popupMenu.getMenuInflater().inflate(2131623938, popupMenu.getMenu());
                  popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                     @Override
                     public boolean onMenuItemClick(MenuItem item) {
                        Toast.makeText(AppLockPassActivity.this, AppLockPassActivity.this.getString(2131886168), Toast.LENGTH_SHORT).show();
                        AppLockPassActivity.this.appIcon.setVisibility(View.INVISIBLE);
                        AppLockPassActivity.this.appLabel.setVisibility(View.INVISIBLE);
                        AppLockPassActivity.this.messageView.setVisibility(View.VISIBLE);
                        AppLockPassActivity.this.messageView.setText(AppLockPassActivity.this.getString(2131886168));
                        AppLockPassActivity.this.menuButton.setVisibility(View.GONE);
                        if (AppSettings.get().getAppLockType() == 0) {
                           AppLockPassActivity.this.keyBoardPIN.setVisibility(View.VISIBLE);
                           AppLockPassActivity.this.keyBoardPIN.setMsg(AppLockPassActivity.this.getString(2131886168));
                           AppLockPassActivity.this.keyBoardPIN.set4Digit(AppSettings.get().isAppLock4Digit());
                           AppLockPassActivity.this.messageView.setText("");
                           AppLockPassActivity.this.fingerprintIcon.setVisibility(View.GONE);
                           AppLockPassActivity.this.patternView.setVisibility(View.GONE);
                        } else if (AppSettings.get().getAppLockType() == 1) {
                           AppLockPassActivity.this.keyBoardPIN.setVisibility(View.GONE);
                           AppLockPassActivity.this.fingerprintIcon.setVisibility(View.GONE);
                           AppLockPassActivity.this.patternView.setVisibility(View.VISIBLE);
                           AppLockPassActivity.this.patternView.setViewMode(PatternLockView.PatternViewMode.WRONG);
                           AppLockPassActivity.this.patternView.clearPattern();
                        } else if (AppSettings.get().getAppLockType() == 2) {
                           AppLockPassActivity.this.keyBoardPIN.setVisibility(View.GONE);
                           AppLockPassActivity.this.fingerprintIcon.setVisibility(View.VISIBLE);
                           AppLockPassActivity.this.patternView.setVisibility(View.GONE);
                        }

                        AppLockPassActivity.this.resetRequested = true;
                        return true;
                     }
                  });
                  popupMenu.show();
               }
            });
         } else {
            this.appIcon.setVisibility(View.INVISIBLE);
            this.appLabel.setVisibility(View.INVISIBLE);
            this.messageView.setVisibility(View.VISIBLE);
            this.menuButton.setVisibility(View.GONE);
         }

         // lock type: 0 = PIN, 1 = pattern, 2 = fingerprint
         if (AppSettings.get().getAppLockType() == 0) {
            this.keyBoardPIN.setVisibility(View.VISIBLE);
            this.keyBoardPIN.setMsg(this.getString(2131887127));
            this.keyBoardPIN.set4Digit(AppSettings.get().isAppLock4Digit());
            this.messageView.setText("");
            this.fingerprintIcon.setVisibility(View.GONE);
            this.patternView.setVisibility(View.GONE);
         } else if (AppSettings.get().getAppLockType() == 1) {
            this.keyBoardPIN.setVisibility(View.GONE);
            this.fingerprintIcon.setVisibility(View.GONE);
            this.messageView.setText(this.getString(2131887116));
            this.patternView.setVisibility(View.VISIBLE);
            this.patternView.setViewMode(PatternLockView.PatternViewMode.WRONG);
            this.patternView.clearPattern();
         } else if (AppSettings.get().getAppLockType() == 2) {
            this.keyBoardPIN.setVisibility(View.GONE);
            this.messageView.setText(this.getString(2131887111));
            this.fingerprintIcon.setVisibility(View.VISIBLE);
            this.patternView.setVisibility(View.GONE);
            // The callback runs on the TaskRunner thread, which is why the toast is posted to the
            // UI thread.
            this.runFingerprintCheck(
                new AppLockPassActivity.ResultCallback() {
                   @Override
                   public void onResult(boolean success) {
                      // without a usable fingerprint the app stays locked and a toast says why
                      if (!success) {
                         AppLockPassActivity.this.runOnUiThread(() -> Toast.makeText(AppLockPassActivity.this, AppLockPassActivity.this.getString(R.string.app_lock_no_fingerprint), Toast.LENGTH_SHORT).show());
                      }

                   }
                }
            );
         } else {
            this.messageView.setText("");
         }
      } catch (Exception e) {
         Logger.logException("refreshView", e);
         this.finish();
      }

   }

   /**
    * Package-private so LockCallback can call it. It tries three launches in turn: first an
    * explicit component intent with NEW_TASK and NO_ANIMATION, then the package's launch intent,
    * and finally AppHelper.openPackage. A null launch intent raises an exception in the second
    * attempt, which the inner catch turns into the third.
    */
   final void launchApp() {
      final Intent intent = new Intent(Intent.ACTION_MAIN);
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
      intent.setClassName(this.packageName, this.className);

      try {
         this.startActivity(intent);
      } catch (Exception e) {
         Logger.logException("startApp 0", e);

         Intent launchIntent = this.getPackageManager().getLaunchIntentForPackage(this.packageName);
         try {
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            this.startActivity(launchIntent);
         } catch (Exception e2) {
            Logger.logException("startApp 1", e2);
            AppHelper.openPackage(this, this.packageName);
         }
      }

      // The lock-state write runs on a TaskRunner thread, while the toast is shown at once on the
      // current thread.
      if (this.resetRequested) {
         TaskRunner.run(() -> {
            this.recordLockedApp();
         });
         Toast.makeText(this, this.getString(2131886169), Toast.LENGTH_SHORT).show();
      }

      // Cancelling before finish stops the scan, so it does not keep running after the target has
      // been opened.
      this.cancelFingerprint();
      this.finish();
   }

   /**
    * Can be called repeatedly: the signal is cancelled only if still active and then cleared, so
    * later calls only stop the shimmer.
    */
   public void cancelFingerprint() {
      try {
         if (this.cancelSignal != null) {
            if (!this.cancelSignal.isCanceled()) {
               this.cancelSignal.cancel();
            }

            this.cancelSignal = null;
         }
      } catch (Exception e) {
         Logger.logException("cancelFinger", e);
      }

      if (this.shimmerLayout != null) {
         this.shimmerLayout.stopShimmer();
      }

   }

   @Override
   protected void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      // A window feature request has to come before setContentView, as here.
      this.requestWindowFeature(Window.FEATURE_NO_TITLE);
      this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

      this.setContentView(2131492894);
      this.findViewById(2131298047).setOnClickListener(view -> {
         this.onBackClick(view);
      });
      this.shimmerLayout = this.findViewById(2131297865);
      this.rootLayout = this.findViewById(2131296333);
      // The shared background bitmap is reused only while it has not been recycled; a recycled
      // bitmap cannot be drawn.
      if (Application.get().backgroundBitmap != null && !Application.get().backgroundBitmap.isRecycled()) {
         this.rootLayout.setBackground(new BitmapDrawable(this.getResources(), Application.get().backgroundBitmap));
      }

      // With no extras, getExtras returns null and the exception is caught here; the fields stay
      // null, and the empty check below then finishes the activity.
      try {
         this.packageName = this.getIntent().getExtras().getString("packageName");
         this.className = this.getIntent().getExtras().getString("className");
      } catch (Exception e) {
         Logger.logException("AppLockPassActivity onCreate", e);
      }

      // Both names are required; without them the activity closes without showing any lock.
      if (!TextUtils.isEmpty(this.packageName) && !TextUtils.isEmpty(this.className)) {
         Logger.log(this.packageName + " - " + this.className);
         this.menuButton = this.findViewById(2131296335);
         this.appIcon = this.findViewById(2131298226);
         this.appLabel = this.findViewById(2131298227);
         this.keyBoardPIN = this.findViewById(2131297156);
         this.messageView = this.findViewById(2131298230);
         this.fingerprintIcon = this.findViewById(2131298228);
         this.patternView = this.findViewById(2131298229);
         // When this resource boolean is true, the pattern view is resized to a square using a
         // single dimension.
         if (this.getResources().getBoolean(2131034117)) {
            ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams)this.patternView.getLayoutParams();
            layoutParams.width = this.getResources().getDimensionPixelSize(2131166829);
            layoutParams.height = this.getResources().getDimensionPixelSize(2131166829);
            this.patternView.setLayoutParams(layoutParams);
         }

         this.keyBoardPIN.setKeyBoardPINListener(new KeyBoardPINListener() {
            @Override
            public void onPinEntered(String pin) {
               // The PIN is compared as a plain string with the stored password. A match vibrates
               // for 100 ms and launches the target; a mismatch vibrates for 400 ms, resets the
               // keypad and shows an error.
               if (pin.equals(AppSettings.get().getAppLockPassword())) {
                  AppHelper.vibrate(AppLockPassActivity.this, 100);
                  AppLockPassActivity.this.launchApp();
               } else {
                  AppHelper.vibrate(AppLockPassActivity.this, 400);
                  AppLockPassActivity.this.keyBoardPIN.reset(true);
                  AppLockPassActivity.this.keyBoardPIN.setMsg(AppLockPassActivity.this.getString(2131887126));
                  AppLockPassActivity.this.messageView.setText("");
               }

            }
         });
         this.patternView.addPatternLockListener(new PatternLockViewListener() {
            @Override
            public void onStarted() {
            }

            @Override
            public void onComplete(List pattern) {
               // The drawn pattern is converted to a string by PatternLockUtils and compared with
               // the same stored password as the PIN, so both lock types share one setting value.
               if (PatternLockUtils.patternToString(AppLockPassActivity.this.patternView, pattern).equals(AppSettings.get().getAppLockPassword())) {
                  AppHelper.vibrate(AppLockPassActivity.this, 100);
                  AppLockPassActivity.this.launchApp();
               } else {
                  AppHelper.vibrate(AppLockPassActivity.this, 400);
                  AppLockPassActivity.this.patternView.setViewMode(PatternLockView.PatternViewMode.WRONG);
                  AppLockPassActivity.this.messageView.setText(AppLockPassActivity.this.getString(2131887117));
               }

            }

            @Override
            public void onProgress(List pattern) {
            }

            @Override
            public void onCleared() {
            }
         });
         // Called after both listeners are attached, so input is handled from the first frame.
         this.refreshView();
      } else {
         this.finish();
      }
   }

   /**
    * When an existing instance is reused, only non-empty extras replace the target, so a missing
    * package or class keeps the previous value before the view is rebuilt.
    */
   @Override
   protected void onNewIntent(Intent intent) {
      super.onNewIntent(intent);
      if (intent != null && intent.getExtras() != null) {
         if (!TextUtils.isEmpty(intent.getExtras().getString("packageName"))) {
            this.packageName = intent.getExtras().getString("packageName");
         }

         if (!TextUtils.isEmpty(intent.getExtras().getString("className"))) {
            this.className = intent.getExtras().getString("className");
         }
      }

      this.refreshView();
   }

   @Override
   protected void onPause() {
      super.onPause();
      // Stops any pending scan when the screen leaves the foreground; onResume starts a new one if
      // the fingerprint setting is 1.
      this.cancelFingerprint();
   }

   @Override
   protected void onResume() {
      super.onResume();

      try {
         // The shimmer is shown only when a scan has actually started, that is, when the callback
         // reports true.
         if (AppSettings.get().getAppLockFingerprint() == 1) {
            this.runFingerprintCheck(new AppLockPassActivity.ResultCallback() {
               private void updateShimmer(boolean visible) {
                  if (visible) {
                     AppLockPassActivity.this.shimmerLayout.setVisibility(View.VISIBLE);
                     AppLockPassActivity.this.shimmerLayout.startShimmer();
                  } else {
                     AppLockPassActivity.this.shimmerLayout.stopShimmer();
                     AppLockPassActivity.this.shimmerLayout.setVisibility(View.GONE);
                  }

               }

               @Override
               public void onResult(final boolean success) {
                  // The result arrives on the TaskRunner thread, so the shimmer is updated on the
                  // UI thread.
                  AppLockPassActivity.this.runOnUiThread(new Runnable() {
                     @Override
                     public void run() {
                        updateShimmer(success);
                     }
                  });
               }
            });
         } else {
            this.shimmerLayout.stopShimmer();
            this.shimmerLayout.setVisibility(View.GONE);
         }
      } catch (Exception e) {
         Logger.logException("onResume AppLockPass", e);
      }

      try {
         if (AppSettings.get().isFullScreen() && this.rootLayout != null) {
            // In full-screen mode the system bars are hidden 100 ms after resume, through a post
            // on the root layout.
            this.rootLayout.postDelayed(
                    () -> {
                       this.hideSystemUi();
                    }, 100L
            );
         }
      } catch (Exception e) {
         Logger.logException("onResume 0", e);
      }

   }

   /**
    * Runs authenticateFingerprint on a TaskRunner thread; the callback is invoked from that
    * thread, not the UI thread.
    */
   public void runFingerprintCheck(AppLockPassActivity.ResultCallback callback) {
      TaskRunner.run(() -> {
         this.authenticateFingerprint(callback);
      });
   }

   /**
    * A result of true means a scan has started, not that the user has been verified.
    */
   interface ResultCallback {
      void onResult(boolean success);
   }
}
