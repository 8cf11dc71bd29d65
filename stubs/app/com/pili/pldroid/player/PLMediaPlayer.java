// Plain stand-in for PLDroid's stream player (native code for phones): it decodes nothing.
// On the main thread, prepareAsync reports prepared and start reports the first frame (info 3)
// when a stream address was set; release ends all further reports.
package com.pili.pldroid.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.SurfaceHolder;

import java.io.IOException;

public class PLMediaPlayer {
    private final Handler mMain = new Handler(Looper.getMainLooper());
    private String mPath;
    private PLOnPreparedListener mOnPrepared;
    private PLOnInfoListener mOnInfo;

    public PLMediaPlayer(Context context) {
    }

    public void setDisplay(SurfaceHolder holder) {
    }

    public void setDataSource(String path) throws IOException {
        mPath = path;
    }

    public void setOnPreparedListener(PLOnPreparedListener listener) {
        mOnPrepared = listener;
    }

    public void setOnInfoListener(PLOnInfoListener listener) {
        mOnInfo = listener;
    }

    public void prepareAsync() {
        mMain.post(() -> mOnPrepared.onPrepared(0));
    }

    public void start() {
        if (!TextUtils.isEmpty(mPath)) {
            mMain.post(() -> mOnInfo.onInfo(3, 0));
        }
    }

    public void release() {
        mMain.removeCallbacksAndMessages(null);
    }
}
