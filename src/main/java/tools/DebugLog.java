/*
 * Forwards a debug message unchanged to Logger.debug.
 */
package tools;

import common.Logger;

public class DebugLog {
    public static void log(String message) {
        Logger.debug(message);
    }
}
