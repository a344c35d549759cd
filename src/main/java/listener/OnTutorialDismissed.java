package listener;

/** Told when the user taps a tutorial hint away. */
public interface OnTutorialDismissed {
    /**
     * Carries no data about which hint was dismissed.
     */
    void onDismissed();
}
