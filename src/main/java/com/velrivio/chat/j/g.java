package com.velrivio.chat.j;

import android.content.Context;

public class g {
    /** dp to pixels. */
    public static int a(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
