// Stand-in for the Zendesk Support SDK (com.zendesk), which is not served here:
// its log switch.
package com.zendesk.logger;

public class Logger {

    private static boolean sLoggable;

    public static void setLoggable(boolean loggable) {
        // Only stored; unlike the SDK, nothing here reads it.
        sLoggable = loggable;
    }
}
