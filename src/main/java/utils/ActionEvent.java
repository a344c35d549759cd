package utils;

/** An action posted on the EventBus, with an optional flag and value (a delay in ms). */
public class ActionEvent {
    private final String action;
    private final boolean flag;
    private final int value;

    /**
     * No flag and a value of 0, so any delay read from it is none.
     */
    public ActionEvent(String action) {
        this(action, false, 0);
    }

    public ActionEvent(String action, boolean flag, int value) {
        this.action = action;
        this.flag = flag;
        this.value = value;
    }

    public String getAction() {
        return action;
    }

    public boolean isFlag() {
        return flag;
    }

    public int getValue() {
        return value;
    }
}
