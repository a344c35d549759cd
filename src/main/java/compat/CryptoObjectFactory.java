/*
 * Builds a FingerprintManager.CryptoObject around the given Cipher; FingerprintManager exists only
 * from API 23, so create() must run only on such devices.
 */
package compat;

import android.annotation.TargetApi;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;

import javax.crypto.Cipher;

/** Wraps a cipher for a fingerprint authentication. */
@TargetApi(Build.VERSION_CODES.M)
public class CryptoObjectFactory {
    public static FingerprintManager.CryptoObject create(Cipher cipher) {
        return new FingerprintManager.CryptoObject(cipher);
    }
}
