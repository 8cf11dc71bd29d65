// Plain stand-in for Agora's video-call engine (native code for phones): it sends no media.
// A join is reported to the handler off the main thread.
package io.agora.rtc;

import android.content.Context;

public class RtcEngine {
    private final IRtcEngineEventHandler mHandler;

    private RtcEngine(IRtcEngineEventHandler handler) {
        mHandler = handler;
    }

    public static RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) {
        return new RtcEngine(handler);
    }

    public static void destroy() {
    }

    public int joinChannel(String token, String channel, String info, int uid) {
        new Thread(() -> mHandler.onJoinChannelSuccess(channel, uid, 0)).start();
        return 0;
    }

    public int leaveChannel() {
        return 0;
    }
}
