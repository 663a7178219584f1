/*
 * Declares only a nested callback interface that takes one Throwable.
 */
package com.android.core.utils;

public class ErrorReporter {
    public interface ErrorListener {
        void onError(Throwable throwable);
    }
}
