/*
 * Shows the anchor passed in the intent (nick name and head image) and joins an RTC channel named
 * by the room id. The local uid is the stored user's id. The state text changes once the engine
 * reports the join. Hanging up finishes the screen, and onDestroy leaves the channel and destroys
 * the engine.
 */
package com.velrivio.chat.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.velrivio.chat.R;
import com.velrivio.chat.base.AppManager;
import com.velrivio.chat.bean.QuickAnchorBean;
import com.velrivio.chat.d.ImageLoader;
import com.velrivio.chat.j.DensityUtil;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

public class QuickVideoChatAgoraActivity extends Activity {
    private RtcEngine mRtcEngine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_video_chat);
        // Precondition: the starting intent carries a QuickAnchorBean under this key. Without it,
        // the next line throws a NullPointerException.
        QuickAnchorBean anchor = (QuickAnchorBean) getIntent().getSerializableExtra("quick_anchor_bean");
        ((TextView) findViewById(R.id.nick_tv)).setText(anchor.t_nickName);
        if (!TextUtils.isEmpty(anchor.t_handImg)) {
            // 80 dp in pixels is used as both the width and the height of the scaled head image,
            // for example 160 px at density 2.
            int size = DensityUtil.dp2px(this, 80);
            ImageLoader.load(this, anchor.t_handImg, findViewById(R.id.head_iv), size, size);
        }
        final TextView stateTv = findViewById(R.id.state_tv);
        mRtcEngine = RtcEngine.create(this, getString(R.string.agora_app_id), new IRtcEngineEventHandler() {
            @Override
            public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
                // The callback can arrive off the main thread, so the text change is posted to the
                // UI thread.
                runOnUiThread(() -> stateTv.setText(getString(R.string.joined_room, channel)));
            }
        });
        // The channel name is the room_id extra as a decimal string, which is "0" when the extra
        // is absent. The token and info are null.
        mRtcEngine.joinChannel(null, String.valueOf(getIntent().getIntExtra("room_id", 0)), null, AppManager.getInstance().getUserInfo().t_id);
        findViewById(R.id.hang_up_btn).setOnClickListener(v -> finish());
    }

    @Override
    protected void onDestroy() {
        // The activity leaves the channel while the engine still exists, then releases it with the
        // static destroy.
        mRtcEngine.leaveChannel();
        RtcEngine.destroy();
        super.onDestroy();
    }
}
