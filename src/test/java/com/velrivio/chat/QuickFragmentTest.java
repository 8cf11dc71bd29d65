/*
 * Robolectric tests of the quick-match screen against a local AppServer, with user id 1 stored as
 * the signed-in user. The main looper is driven by hand: until advances it stepMs per round,
 * sleeps 5 ms so that replies from HTTP and image threads can land, and fails after 10 s of wall
 * time. The tests check the shown anchor, the countdown, switching, following, the chat start and
 * its refusals, and what happens to replies that arrive after pause or destroy.
 */
package com.velrivio.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrivio.chat.activity.MainActivity;
import com.velrivio.chat.activity.QuickVideoChatAgoraActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stub.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QuickFragmentTest {
    private AppServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = new AppServer().start();
        // The server keys coins, busy state and follows by this user id.
        RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).edit().putInt("t_id", 1).commit();
    }

    @After
    public void tearDown() {
        // Frees the proxy port for the next test's server.
        server.stop();
    }

    private ActivityController<MainActivity> open() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        return controller;
    }

    private View v(int id) {
        return activity.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) v(id)).getText().toString();
    }

    private boolean shown(int id) {
        return v(id).getVisibility() == View.VISIBLE;
    }

    /**
     * For example, until(100, c) advances 100 ms of looper time per round, so thirty rounds pass a
     * 3 s delay. With stepMs 0, a round only runs tasks that are already due.
     */
    private static void until(long stepMs, BooleanSupplier cond) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !cond.getAsBoolean(); Thread.sleep(5)) {
            // The deadline uses wall-clock time, independent of the looper time that clock
            // advances.
            assertTrue("timed out", System.currentTimeMillis() < end);
            clock(stepMs);
        }
    }

    private static void clock(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private ActivityController<MainActivity> openAnchor() throws InterruptedException {
        ActivityController<MainActivity> controller = open();
        until(0, () -> shown(R.id.info_rl));
        assertEquals("小雨", text(R.id.nick_tv));
        return controller;
    }

    private void click(int id, String toast) throws InterruptedException {
        ShadowToast.reset();
        v(id).performClick();
        // The toast follows an HTTP reply from another thread, so the test polls rather than
        // checking right after the tap.
        until(0, () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void showsAnchorCountsDownThenFetchesNext() throws Exception {
        openAnchor();
        assertEquals("ID:10001 杭州 22岁 喜欢旅行和音乐 5", text(R.id.id_tv) + " " + text(R.id.city_tv) + " "
                + text(R.id.age_tv) + " " + text(R.id.sign_tv) + " " + text(R.id.time_tv));
        assertTrue(shown(R.id.focus_tv) && shown(R.id.sign_tv) && shown(R.id.down_info_ll) && !shown(R.id.cover_iv));
        // This waits until the head drawable no longer comes from the default resource, meaning
        // ImageLoader's bitmap has arrived.
        until(0, () -> shadowOf(((ImageView) v(R.id.head_iv)).getDrawable()).getCreatedFromResId() != R.drawable.default_head_img);
        // One second of looper time moves the countdown from 5 to 4. The next five seconds run it
        // out, and the second anchor is then expected.
        clock(1000);
        assertEquals("4", text(R.id.time_tv));
        clock(5000);
        until(0, () -> shown(R.id.info_rl));
        assertEquals("阿紫", text(R.id.nick_tv));
        // For the second anchor, city and age are expected to be hidden and the signature replaced
        // by R.string.lazy.
        assertFalse(shown(R.id.city_tv) || shown(R.id.age_tv));
        assertEquals(activity.getString(R.string.lazy), text(R.id.sign_tv));
        assertTrue(shown(R.id.sign_tv));
    }

    @Test
    public void noAnchorShowsNoAnchorText() throws Exception {
        // With the list empty, the server answers status 0.
        server.anchors.clear();
        open();
        until(0, () -> shown(R.id.no_anchor_tv));
        assertFalse(shown(R.id.info_rl));
    }

    @Test
    public void streamWithoutFirstFrameFetchesAnotherAfterThreeSeconds() throws Exception {
        // Dropping the second anchor and then moving the first to the end leaves 小雨 last in the
        // list.
        server.anchors.remove(1);
        server.anchors.add(server.anchors.remove(0)); // the anchor with no stream comes first
        long start = SystemClock.uptimeMillis();
        open();
        // The looper runs in 100 ms steps so the first-frame wait can elapse, because
        // PLMediaPlayer.start reports no frame for an empty stream address. The uptime check
        // proves that the switch came from that 3 s wait.
        until(100, () -> shown(R.id.info_rl));
        assertEquals("小雨", text(R.id.nick_tv));
        assertTrue(SystemClock.uptimeMillis() - start >= 3000);
    }

    @Test
    public void switchFetchesNextAnchorAndServerDownReenablesButton() throws Exception {
        openAnchor();
        v(R.id.switch_iv).performClick();
        // While the next anchor loads, the button is disabled, the panel is hidden and line_v is
        // animating.
        assertFalse(v(R.id.switch_iv).isEnabled() || shown(R.id.info_rl));
        assertTrue(shown(R.id.line_v) && v(R.id.line_v).getAnimation() != null);
        clock(1000);
        until(0, () -> shown(R.id.info_rl));
        assertEquals("阿紫", text(R.id.nick_tv));
        assertTrue(v(R.id.switch_iv).isEnabled());

        // A failed request must still re-enable the switch button.
        server.stop();
        v(R.id.switch_iv).performClick();
        clock(1000);
        until(0, () -> v(R.id.switch_iv).isEnabled());
    }

    @Test
    public void pauseStopsTimersAndDropsAnAnchorThatArrivesAfterPauseOrDestroy() throws Exception {
        // While paused, ten seconds of looper time must neither move the countdown nor replace the
        // anchor.
        ActivityController<MainActivity> controller = openAnchor().pause();
        clock(10000);
        assertEquals("5", text(R.id.time_tv));
        assertTrue(shown(R.id.info_rl));
        // The scenario runs once leaving by pause, and once by pause, stop and destroy.
        for (Runnable leave : new Runnable[] {controller::pause, () -> controller.pause().stop().destroy()}) {
            controller.resume();
            until(100, () -> shown(R.id.info_rl));
            View info = v(R.id.info_rl), switchIv = v(R.id.switch_iv);
            // AppServer.api is synchronized on the server, so holding its monitor here keeps the
            // follow, chat and switch requests unanswered.
            synchronized (server) { // the server answers once the screen is left
                v(R.id.focus_tv).performClick();
                clock(0); // ButterKnife takes one tap per frame
                v(R.id.chat_iv).performClick();
                clock(0);
                switchIv.performClick();
                clock(1000);
                leave.run();
            }
            until(0, switchIv::isEnabled);
            clock(5000);
            // The captured panel must stay hidden, which means the late anchor reply was dropped.
            assertFalse(info.isShown());
        }
    }

    @Test
    public void followHidesButtonAndAnchorComesBackFollowed() throws Exception {
        // Only the first anchor stays, so the second open is served the same anchor.
        server.anchors.subList(1, 3).clear();
        ActivityController<MainActivity> first = openAnchor();
        assertTrue(shown(R.id.focus_tv));
        click(R.id.focus_tv, "关注成功");
        assertFalse(shown(R.id.focus_tv));
        // The next openAnchor replaces the activity field, so later lookups go to the new screen.
        first.pause();

        openAnchor();
        // The server now reports isFollow 1 for this user and anchor.
        assertFalse(shown(R.id.focus_tv));
    }

    @Test
    public void refusedOrFailedFollowToastsSystemError() throws Exception {
        openAnchor();
        // With the anchor gone, saveFollow answers status 0. The toast is expected to be
        // system_error rather than the server's message.
        server.anchors.clear();
        click(R.id.focus_tv, activity.getString(R.string.system_error));
        assertTrue(shown(R.id.focus_tv));
        server.stop();
        click(R.id.focus_tv, activity.getString(R.string.system_error));
    }

    @Test
    public void chatOpensVideoChatWhichJoinsRoomAndHangsUp() throws Exception {
        // The test expects these coins to cover the first anchor's price, so timing starts.
        server.coins.put(1, 100);
        openAnchor();
        v(R.id.chat_iv).performClick();
        // The button stays disabled while the begin-timing request is in flight, and is enabled
        // again once it answers.
        assertFalse(v(R.id.chat_iv).isEnabled());
        Intent[] started = new Intent[1];
        until(0, () -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertTrue(v(R.id.chat_iv).isEnabled());
        assertEquals(0, started[0].getIntExtra("from_type", -1));
        // The video screen is built from the exact intent that the fragment started, so it gets
        // the anchor and room extras.
        activity = Robolectric.buildActivity(QuickVideoChatAgoraActivity.class, started[0]).setup().get();
        assertEquals("小雨", text(R.id.nick_tv));
        // RtcEngine.joinChannel reports the join from a new thread, so the text is polled.
        until(0, () -> text(R.id.state_tv).equals(activity.getString(R.string.joined_room, "5001")));
        v(R.id.hang_up_btn).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void chatRefusalsShowRechargeNoticeOrMessage() throws Exception {
        // Coins default to 0 on the server, so this first tap should end in the recharge dialog.
        openAnchor();
        v(R.id.chat_iv).performClick();
        until(0, () -> ShadowAlertDialog.getLatestAlertDialog() != null && v(R.id.chat_iv).isEnabled());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        // Anchor 101 is marked as held by user 2, so the server answers -4 and the notice is
        // expected.
        server.busy.put(101, 2);
        v(R.id.chat_iv).performClick();
        until(0, () -> shown(R.id.notice_tv));

        // The app still sends the old room id, so the server answers 房间不存在, which is expected to
        // appear verbatim as the toast.
        server.anchors.get(0).addProperty("roomId", 9999);
        click(R.id.chat_iv, "房间不存在");
    }
}
