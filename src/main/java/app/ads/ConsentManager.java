/*
 * Gathers user consent through the User Messaging Platform and, once consent allows ads, starts
 * the ad setup at most once per ConsentManager instance. requestConsent asks for a consent info
 * update. On success it shows the form if one is required. The outcome, or any error, is reported
 * through ConsentResultCallback.
 */
package app.ads;

import android.app.Activity;
import android.util.Log;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import java.util.concurrent.atomic.AtomicBoolean;

import utils.TaskRunner;

public class ConsentManager {
    private static ConsentManager instance;
    /**
     * Turns true on the first requestAds call, so later consent results do not run
     * AdsConfig.initAds again.
     */
    private final AtomicBoolean requested = new AtomicBoolean(false);

    public static ConsentManager getInstance() {
        if (instance == null) {
            instance = new ConsentManager();
        }
        return instance;
    }

    public interface ConsentResultCallback {
        void onResult(boolean canRequestAds);
    }

    private void requestAds(Activity activity) {
        if (requested.getAndSet(true)) return;
        TaskRunner.execute(() -> initSdk(activity));
    }

    private static void initSdk(Activity activity) {
        AdsConfig.initAds(activity);
    }

    public void requestConsent(Activity activity, ConsentResultCallback consentResultCallback) {
        ConsentRequestParameters params = new ConsentRequestParameters.Builder().build();
        ConsentInformation consentInformation = UserMessagingPlatform.getConsentInformation(activity);
        // The update finishes asynchronously: its success path loads the form when required, and
        // its failure path reports false.
        consentInformation.requestConsentInfoUpdate(activity, params, () -> showConsentForm(activity, consentInformation, consentResultCallback), error -> onConsentError(consentResultCallback, error));

        // Checked at once from consent stored in an earlier session, so a returning user can start
        // ads without waiting. The callback may then be called a second time when the update
        // finishes.
        if (consentInformation.canRequestAds()) {
            requestAds(activity);
            if (consentResultCallback != null) {
                consentResultCallback.onResult(true);
            }
        }
    }

    private void showConsentForm(Activity activity, ConsentInformation consentInformation, ConsentResultCallback consentResultCallback) {
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, formError -> onConsentFormResult(consentInformation, activity, consentResultCallback, formError));
    }

    /**
     * A form error is only logged. The decision still comes from canRequestAds, so a user who
     * consented before can get true even when the form fails.
     */
    private void onConsentFormResult(ConsentInformation consentInformation, Activity activity, ConsentResultCallback consentResultCallback, FormError formError) {
        if (formError != null) {
            Log.w(AdsConfig.TAG, String.format("%s: %s", formError.getErrorCode(), formError.getMessage()));
        }

        if (consentInformation.canRequestAds()) {
            requestAds(activity);

            if (consentResultCallback != null) {
                consentResultCallback.onResult(true);
            }
        } else {
            if (consentResultCallback != null) {
                consentResultCallback.onResult(false);
            }
        }
    }

    /**
     * Reports false without reading any stored consent.
     */
    private static void onConsentError(ConsentResultCallback consentResultCallback, FormError error) {
        Log.w(AdsConfig.TAG, String.format("%s: %s", error.getErrorCode(), error.getMessage()));
        if (consentResultCallback != null) {
            consentResultCallback.onResult(false);
        }
    }
}
