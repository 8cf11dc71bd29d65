/*
 * Debug logging under the fixed tag velrivio, unless the caller passes its own tag.
 */
package com.velrivio.chat.j;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "velrivio";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
