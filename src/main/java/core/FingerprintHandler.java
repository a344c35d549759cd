/*
 * Bridges one fingerprint scan to a FingerprintCallback. authenticate() starts the scan with this
 * object as the framework's listener, and each event the framework reports comes back here, is
 * turned into a plain String and is forwarded, with a match becoming unLock().
 */
package core;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;

import com.ralrefen.openlauncher.R;

/** Listens to one fingerprint authentication and passes its outcome on to a FingerprintCallback. */
@TargetApi(Build.VERSION_CODES.M)
public class FingerprintHandler extends FingerprintManager.AuthenticationCallback {
    private final Context context;
    private final FingerprintCallback callback;

    public FingerprintHandler(Context context, FingerprintCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * Flags are 0 and no Handler is passed; the caller keeps the CancellationSignal if it needs to
     * stop the scan early.
     */
    public void authenticate(FingerprintManager manager, FingerprintManager.CryptoObject cryptoObject, CancellationSignal cancelSignal) {
        manager.authenticate(cryptoObject, cancelSignal, 0, this, null);
    }

    @Override
    public void onAuthenticationError(int errorCode, CharSequence errString) {
        // String.valueOf passes a null errString on as the text "null" instead of throwing.
        callback.onError(errorCode, String.valueOf(errString));
    }

    @Override
    public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
        callback.onHelp(String.valueOf(helpString));
    }

    @Override
    public void onAuthenticationFailed() {
        // The framework gives no text for a finger that did not match, so the message comes from
        // the app's own string resource, which is why the Context is kept.
        callback.onFailed(context.getString(R.string.fingerprint_not_recognized));
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        // The AuthenticationResult, and any crypto object in it, is not read; a match alone
        // unlocks.
        callback.unLock();
    }
}
