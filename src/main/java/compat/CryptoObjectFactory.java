package compat;

import android.annotation.TargetApi;
import android.hardware.fingerprint.FingerprintManager;

import javax.crypto.Cipher;

/** Wraps a cipher for a fingerprint authentication. */
@TargetApi(23)
public class CryptoObjectFactory {
    public static FingerprintManager.CryptoObject create(Cipher cipher) {
        return new FingerprintManager.CryptoObject(cipher);
    }
}
