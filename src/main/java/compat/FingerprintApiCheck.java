package compat;

/**
 * Marks code that needs the fingerprint API (API 23). Its caller has checked the version already,
 * so there is nothing left to do.
 */
public class FingerprintApiCheck {
    /**
     * Calling it does nothing; it only marks the call site.
     */
    public static void verify() {
    }
}
