/*
 * An Application that stores itself in a static field, so code without a Context can reach it. It
 * rebuilds the signed-in user from the "user" preferences on each call.
 */
package com.velrivio.chat.base;

import android.app.Application;

import com.velrivio.chat.bean.ChatUserInfo;

public class AppManager extends Application {
    private static AppManager sInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until the application's onCreate has run.
        sInstance = this;
    }

    public static AppManager getInstance() {
        return sInstance;
    }

    /** The signed-in user, as sign-in stored it. */
    public ChatUserInfo getUserInfo() {
        ChatUserInfo user = new ChatUserInfo();
        // Only t_id is filled; it is 0 when nothing was stored.
        user.t_id = getSharedPreferences("user", MODE_PRIVATE).getInt("t_id", 0);
        return user;
    }
}
