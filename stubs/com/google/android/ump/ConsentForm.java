/*
 * Stand-in for Google UMP consent (not served here): consent is not required, so after the first
 * info update ads may be requested and no form is shown.
 */
package com.google.android.ump;

public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
