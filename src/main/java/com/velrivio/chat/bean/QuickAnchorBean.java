/*
 * Serializable, so an anchor can travel as an intent extra to QuickVideoChatAgoraActivity.
 */
package com.velrivio.chat.bean;

import java.io.Serializable;

public class QuickAnchorBean implements Serializable {
    public int t_id;
    public int t_idcard;
    public int t_age;
    public int isFollow;
    public int roomId;
    public String rtmp;
    public String t_handImg;
    public String t_nickName;
    public String t_city;
    public String t_autograph;
}
