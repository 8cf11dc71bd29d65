/*
 * A printed walkthrough rather than a check, since it asserts nothing. It starts AppServer, stores
 * user 1, opens MainActivity, and prints every visible TextView that has an id, once per second of
 * app time.
 */
package com.velrivio.chat;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrivio.chat.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import stub.AppServer;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void run() throws Exception {
        AppServer server = new AppServer().start();
        RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).edit().putInt("t_id", 1).commit();
        View screen = Robolectric.buildActivity(MainActivity.class).setup().get().getWindow().getDecorView();
        // Each round first sleeps 20 × 10 ms of real time, draining due main-looper tasks so that
        // background replies can land. It then prints and advances the looper clock by one second,
        // giving 17 snapshots that span 16 s.
        for (int second = 0; second <= 16; second++) {
            for (int i = 0; i < 20; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            System.out.println("t=" + second + "s" + shown(screen));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        server.stop();
    }

    private static String shown(View view) {
        // Each view is printed as its resource entry name and its text. The recursion walks the
        // children depth-first in layout order.
        String out = view instanceof TextView && view.isShown() && view.getId() != View.NO_ID
                ? " | " + view.getResources().getResourceEntryName(view.getId()) + "=" + ((TextView) view).getText() : "";
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out += shown(((ViewGroup) view).getChildAt(i));
        }
        return out;
    }
}
