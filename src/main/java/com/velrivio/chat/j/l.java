package com.velrivio.chat.j;

import android.util.Log;

public class l {
    private static final String TAG = "velrivio";

    public static void a(String msg) {
        Log.d(TAG, msg);
    }

    public static void b(String tag, String msg) {
        Log.d(tag, msg);
    }
}
