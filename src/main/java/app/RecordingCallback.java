package app;

/** Told by the status-bar recorder when its countdown ends and the recording begins. */
public interface RecordingCallback {
    void onStart();
}
