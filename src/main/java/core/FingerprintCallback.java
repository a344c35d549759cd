package core;

/** What a fingerprint check reports: messages while it runs, and unLock() on a match. */
public interface FingerprintCallback {
    void onHelp(String message);

    /**
     * code is FingerprintManager's error code, passed through unchanged by FingerprintHandler.
     */
    void onError(int code, String message);

    void onFailed(String message);

    void unLock();
}
