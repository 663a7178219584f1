package com.android.core.utils;

import android.util.Log;

import com.android.lzd.puzzle.BuildConfig;

/**
 * Log calls, written only when BuildConfig.ENABLE_LOG is on; errors are always written.
 */
public class Logger {
    private static final String TAG = "puzzle";

    public static void log(String msg) {
        if (BuildConfig.ENABLE_LOG) Log.v(TAG, String.valueOf(msg));
    }

    public static void info(String msg) {
        if (BuildConfig.ENABLE_LOG) Log.i(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void print(Object msg) {
        if (BuildConfig.ENABLE_LOG) Log.d(TAG, String.valueOf(msg));
    }

    /**
     * Each argument is written, separated by spaces; a Throwable with its stack trace.
     */
    public static void debug(Object... args) {
        if (!BuildConfig.ENABLE_LOG) return;
        StringBuilder sb = new StringBuilder();
        for (Object o : args) {
            if (sb.length() > 0) sb.append(' ');
            sb.append(o instanceof Throwable ? Log.getStackTraceString((Throwable) o) : String.valueOf(o));
        }
        Log.d(TAG, sb.toString());
    }
}
