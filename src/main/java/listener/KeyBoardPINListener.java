package listener;

/** Told when the PIN keyboard has all its digits. */
public interface KeyBoardPINListener {
    /**
     * Receives the entered digits as one String.
     */
    void onPinEntered(String pin);
}
