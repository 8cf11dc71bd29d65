// Stand-in for PLDroid's player listener (the real player is native code for phones).
package com.pili.pldroid.player;

public interface PLOnInfoListener {
    void onInfo(int code, int extra);
}
