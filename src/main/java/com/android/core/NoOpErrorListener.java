/*
 * Error listener whose onError discards every throwable it is given.
 */
package com.android.core;

import com.android.core.utils.ErrorReporter;

public class NoOpErrorListener implements ErrorReporter.ErrorListener {
    public NoOpErrorListener() {
    }

    @Override
    public void onError(Throwable throwable) {
    }
}
