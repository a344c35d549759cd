package orientation;

/** Whether the launcher keeps its screen orientation locked (the default) or lets it follow the device. */
public class OrientationManager {
    /**
     * A plain static field that is never saved. It is true again after the process restarts.
     */
    private static boolean locked = true;

    public static void setLocked(boolean value) {
        locked = value;
    }

    public static void unlock() {
        locked = false;
    }

    public static void resetOrientation() {
        locked = true;
    }
}
