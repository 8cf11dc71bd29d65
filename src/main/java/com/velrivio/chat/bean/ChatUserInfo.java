/*
 * The signed-in user, holding only the id that AppManager reads from preferences.
 */
package com.velrivio.chat.bean;

public class ChatUserInfo {
    public int t_id;
}
