package app.orientation;

import android.net.Uri;

/** The media-store entry of the last screen recording (Android 10 and later), set by the recorder. */
public class MediaStoreUri {
    /**
     * Null until the recorder sets it. It is static, so it is gone once the process ends.
     */
    public static Uri videoUri;
}
