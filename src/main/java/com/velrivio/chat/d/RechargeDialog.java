package com.velrivio.chat.d;

import android.app.Activity;
import android.app.AlertDialog;

import com.velrivio.chat.R;

/** The recharge prompt: the coins are not enough (buying coins is not part of this app). */
public class RechargeDialog {
    public static void show(Activity activity) {
        new AlertDialog.Builder(activity).setMessage(R.string.coin_not_enough).setPositiveButton(R.string.i_know, null).show();
    }
}
