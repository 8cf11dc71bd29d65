/*
 * Hosts a QuickFragment as the whole content of the launcher screen.
 */
package com.velrivio.chat.activity;

import android.app.Activity;
import android.os.Bundle;

import com.velrivio.chat.fragment.QuickFragment;

public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is added only on a fresh start, because after recreation the fragment
        // manager restores the one already added.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().add(android.R.id.content, new QuickFragment()).commit();
        }
    }
}
