// Stand-in for Agora's event handler (the real SDK is native code for phones).
package io.agora.rtc;

public abstract class IRtcEngineEventHandler {
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }
}
