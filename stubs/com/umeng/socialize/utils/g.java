// Stand-in for the Umeng social share SDK's debug log class utils.g (the SDK is not available):
// c(tag, message) writes a debug line.
package com.umeng.socialize.utils;

import android.util.Log;

public class g {
    public static void c(String tag, String message) {
        Log.d(tag, message);
    }
}
