// Stand-in for the org.cj framework logger: writes to the Android log under one tag.
package org.cj.log;

import android.util.Log;

public class Logger {
    private static final String TAG = "cj";
    private static final Logger INSTANCE = new Logger();

    public static Logger getInstance() {
        return INSTANCE;
    }

    public void info(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public void debug(Object message) {
        Log.d(TAG, String.valueOf(message));
    }

    /** A Throwable is logged with its stack trace, anything else as its text. */
    public void log(Object message) {
        if (message instanceof Throwable) {
            Log.w(TAG, "error", (Throwable) message);
        } else {
            Log.d(TAG, String.valueOf(message));
        }
    }

    public void logUrl(String url) {
        Log.d(TAG, "url: " + url);
    }

    public void logResponse(String response) {
        Log.d(TAG, "response: " + response);
    }
}
