package com.velrivio.chat.d;

import android.app.Activity;
import android.app.AlertDialog;

import com.velrivio.chat.R;

/** The recharge prompt: the coins are not enough (buying coins is not part of this app). */
public class c_2 {
    public static void a(Activity activity) {
        new AlertDialog.Builder(activity).setMessage(R.string.coin_not_enough).setPositiveButton(R.string.i_know, null).show();
    }
}
