/*
 * Runs a speed-dating screen that cycles through anchors. It fetches one anchor from the server,
 * plays that anchor's stream on a SurfaceView, shows the profile once video appears, then counts
 * down before fetching the next. A single TimeHandler drives the cycle with three message ids:
 * REFRESH_ANCHOR resets the view and fetches, RMTP_REFRESH_ANCHOR is a 3-second watchdog in case
 * no frame renders, and NEXT_COUNT ticks the countdown once a second. Each delayed send first
 * clears the handler's queue. onResume starts the cycle and onPause stops it by releasing the
 * player and emptying the queue.
 */
package com.velrivio.chat.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import okhttp3.Call;

import com.velrivio.chat.R;
import com.velrivio.chat.activity.QuickVideoChatAgoraActivity;
import com.velrivio.chat.base.AppManager;
import com.velrivio.chat.base.BaseFragment;
import com.velrivio.chat.base.BaseResponse;
import com.velrivio.chat.bean.QuickAnchorBean;
import com.velrivio.chat.d.ImageLoader;
import com.velrivio.chat.d.RechargeDialog;
import com.velrivio.chat.g.ResponseCallback;
import com.velrivio.chat.j.DensityUtil;
import com.velrivio.chat.j.LogUtil;
import com.velrivio.chat.j.ParamUtil;
import com.velrivio.chat.j.ToastUtil;
import com.pili.pldroid.player.PLMediaPlayer;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnPreparedListener;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class QuickFragment extends BaseFragment {
    @BindView(R.id.video_sv)
    SurfaceView mVideoSv;
    @BindView(R.id.head_iv)
    ImageView mHeadIv;
    @BindView(R.id.nick_tv)
    TextView mNickTv;
    @BindView(R.id.id_tv)
    TextView mIdTv;
    @BindView(R.id.focus_tv)
    TextView mFocusTv;
    @BindView(R.id.city_tv)
    TextView mCityTv;
    @BindView(R.id.age_tv)
    TextView mAgeTv;
    @BindView(R.id.sign_tv)
    TextView mSignTv;
    @BindView(R.id.anim_fl)
    FrameLayout mAnimFl;
    @BindView(R.id.time_tv)
    TextView mTimeTv;
    @BindView(R.id.switch_iv)
    ImageView mSwitchIv;
    @BindView(R.id.cover_iv)
    ImageView mCoverIv;
    @BindView(R.id.chat_iv)
    ImageView mChatIv;
    @BindView(R.id.notice_tv)
    TextView mNoticeTv;
    @BindView(R.id.info_rl)
    RelativeLayout mInfoRl;
    @BindView(R.id.no_anchor_tv)
    TextView mNoAnchorTv;
    @BindView(R.id.line_v)
    View mLineV;
    @BindView(R.id.down_info_ll)
    LinearLayout mDownInfoLl;

    /**
     * One player per fetched anchor; every reset path and onPause release and null it, and
     * startPlay creates a new one for each stream.
     */
    private PLMediaPlayer mMediaPlayer;
    /**
     * Created in initView and nulled in onDestroy; all timing and anchor cycling goes through this
     * one handler.
     */
    private TimeHandler mTimeHandler = null;

    /**
     * Message ids for the handler: countdown tick, reset-and-fetch, and the post-fetch watchdog.
     */
    private final int NEXT_COUNT = 17;
    private final int REFRESH_ANCHOR = 18;
    /**
     * False from the moment a stream is handed to the player until its first frame renders; the
     * watchdog message drops the stream and fetches another anchor only while this is still false.
     */
    private boolean mRmtpCanPlay = true;
    private final int RMTP_REFRESH_ANCHOR = 19;

    /**
     * Set only in setAnchorInfo, once video is showing, and cleared by every reset; the follow and
     * chat buttons do nothing while it is null.
     */
    private QuickAnchorBean mAnchorBean;

    @Override
    protected int initLayout() {
        return R.layout.fragment_quick_layout;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // Views must be bound before the handler exists, because handler messages read and change
        // them.
        ButterKnife.bind(this, view);
        mTimeHandler = new TimeHandler(this);
    }

    @Override
    protected void onFirstVisible() {
        LogUtil.d("==--", "速配页面第一次可以见");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume starts a fresh cycle, since onPause released the player and emptied the
        // queue.
        mTimeHandler.sendEmptyMessage(REFRESH_ANCHOR);
    }

    @Override
    protected void onFragmentNotVisible() {
        LogUtil.d("==--", "速配页面不可见");
    }

    /**
     * Holds the fragment weakly so queued messages do not keep it alive; any message arriving
     * after the fragment is collected is ignored.
     */
    private static class TimeHandler extends Handler {
        private WeakReference<QuickFragment> fragmentRef;

        TimeHandler(QuickFragment fragment) {
            fragmentRef = new WeakReference<QuickFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            QuickFragment fragment = fragmentRef.get();
            if (fragment != null) {
                if (msg.what == fragment.NEXT_COUNT) {
                    // The countdown value lives only in the time text, so that text must parse as
                    // an integer. For text 3, the first tick shows 2 and the second shows 1. The
                    // third tick takes the else branch, so the next anchor is requested about a
                    // second after that.
                    int lastTime = Integer.parseInt(fragment.mTimeTv.getText().toString().trim());
                    if (lastTime > 1) {
                        lastTime--;
                        fragment.mTimeTv.setText(String.valueOf(lastTime));
                        fragment.mTimeHandler.removeCallbacksAndMessages(null);
                        fragment.mTimeHandler.sendEmptyMessageDelayed(fragment.NEXT_COUNT, 1000);
                    }else {
                        // Countdown expired: clear the anchor, cover the video, release the player
                        // and restart the line animation, then request a new anchor after one
                        // second.
                        fragment.mAnchorBean = null;
                        fragment.mCoverIv.setVisibility(View.VISIBLE);
                        fragment.mDownInfoLl.setVisibility(View.INVISIBLE);
                        fragment.mSignTv.setVisibility(View.INVISIBLE);
                        fragment.mInfoRl.setVisibility(View.INVISIBLE);
                        if (fragment.mMediaPlayer != null) {
                            fragment.mMediaPlayer.release();
                            fragment.mMediaPlayer = null;
                        }
                        Animation anim = AnimationUtils.loadAnimation(fragment.getContext(), R.anim.quick_scale);
                        fragment.mLineV.startAnimation(anim);
                        fragment.mLineV.setVisibility(View.VISIBLE);
                        fragment.mTimeHandler.removeCallbacksAndMessages(null);
                        fragment.mTimeHandler.sendEmptyMessageDelayed(fragment.REFRESH_ANCHOR, 1000);
                    }
                }else if (msg.what == fragment.REFRESH_ANCHOR) {
                    // Same reset as the expired countdown, but the fetch happens at once.
                    fragment.mAnchorBean = null;
                    fragment.mCoverIv.setVisibility(View.VISIBLE);
                    fragment.mDownInfoLl.setVisibility(View.INVISIBLE);
                    fragment.mSignTv.setVisibility(View.INVISIBLE);
                    fragment.mInfoRl.setVisibility(View.INVISIBLE);
                    if (fragment.mMediaPlayer != null) {
                        fragment.mMediaPlayer.release();
                        fragment.mMediaPlayer = null;
                    }
                    Animation anim = AnimationUtils.loadAnimation(fragment.getContext(), R.anim.quick_scale);
                    fragment.mLineV.startAnimation(anim);
                    fragment.mLineV.setVisibility(View.VISIBLE);

                    fragment.getQuickAnchor();
                }else if (msg.what == fragment.RMTP_REFRESH_ANCHOR) {
                    // Fires 3 seconds after a stream was started. If the first frame has not
                    // rendered by then, the stream is dropped and another anchor is fetched. A
                    // rendered stream normally cancels this message in setAnchorInfo.
                    if (!fragment.mRmtpCanPlay) {
                        fragment.mAnchorBean = null;
                        fragment.mCoverIv.setVisibility(View.VISIBLE);
                        fragment.mDownInfoLl.setVisibility(View.INVISIBLE);
                        fragment.mSignTv.setVisibility(View.INVISIBLE);
                        fragment.mInfoRl.setVisibility(View.INVISIBLE);
                        if (fragment.mMediaPlayer != null) {
                            fragment.mMediaPlayer.release();
                            fragment.mMediaPlayer = null;
                        }
                        Animation anim = AnimationUtils.loadAnimation(fragment.getContext(), R.anim.quick_scale);
                        fragment.mLineV.startAnimation(anim);
                        fragment.mLineV.setVisibility(View.VISIBLE);

                        fragment.getQuickAnchor();
                    }
                }
            }
        }
    }

    /**
     * Asks the server for one anchor for the current user. The response either starts playback
     * with the watchdog armed or shows the no-anchor state. Both outcomes, and errors, re-enable
     * the switch button that a switch click disabled.
     */
    private void getQuickAnchor() {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", "" + AppManager.getInstance().getUserInfo().t_id);

        String param = ParamUtil.getParam(map);
        com.zhy.a.a.a_2.e().a("http://203.0.113.1:8080/app/app/getSpeedDatingAnchor.html").a("param", param).a().b(new ResponseCallback() {
            @Override
            public void onResponse(Object response, int id) {
                BaseResponse<QuickAnchorBean> baseResp = (BaseResponse<QuickAnchorBean>) response;
                handleResponse(baseResp, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                mSwitchIv.setEnabled(true);
            }

            private void handleResponse(BaseResponse<QuickAnchorBean> baseResp, int id) {
                mSwitchIv.setEnabled(true);

                // A bean is used only while the fragment is resumed, so a response landing after
                // onPause starts no player. A success status with no bean only re-enables
                // switching.
                if (baseResp != null && baseResp.m_istatus == 1) {
                    QuickAnchorBean quickAnchorBean = baseResp.m_object;
                    if (quickAnchorBean != null && isResumed()) {
                        // Clear the flag and arm the 3-second watchdog before playback starts;
                        // clearing the queue also drops any pending countdown or fetch.
                        mRmtpCanPlay = false;
                        String rmtp = quickAnchorBean.rtmp;
                        LogUtil.d("========流: " + rmtp);
                        mTimeHandler.removeCallbacksAndMessages(null);
                        mTimeHandler.sendEmptyMessageDelayed(RMTP_REFRESH_ANCHOR, 3000);
                        startPlay(rmtp, quickAnchorBean);
                        mNoticeTv.setVisibility(View.GONE);
                    }
                }else {
                    // Failure or non-success status: show the no-anchor text over the cover and
                    // stop the line animation; nothing further is scheduled here.
                    mAnchorBean = null;
                    mInfoRl.setVisibility(View.GONE);
                    mAnimFl.setVisibility(View.GONE);
                    mCityTv.setVisibility(View.GONE);
                    mAgeTv.setVisibility(View.GONE);
                    mSignTv.setVisibility(View.GONE);
                    mNoAnchorTv.setVisibility(View.VISIBLE);
                    mCoverIv.setVisibility(View.VISIBLE);
                    if (mLineV != null) {
                        mLineV.clearAnimation();
                        mLineV.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
    }

    /**
     * Creates a fresh player on the video surface and prepares it asynchronously. Playback starts
     * when preparation finishes, and the profile appears only when the first frame is reported.
     */
    private void startPlay(String rmtp, final QuickAnchorBean anchor) {
        mMediaPlayer = new PLMediaPlayer(getContext());
        mMediaPlayer.setDisplay(mVideoSv.getHolder());

        try {
            mMediaPlayer.setDataSource(rmtp);
        } catch (IOException e) {
            e.printStackTrace();
        }
        mMediaPlayer.setOnPreparedListener(new PLOnPreparedListener() {
            @Override
            public void onPrepared(int preparedTime) {
                mMediaPlayer.start();
            }
        });
        mMediaPlayer.setOnInfoListener(new PLOnInfoListener() {
            @Override
            public void onInfo(int code, int extra) {
                // 3: the first video frame has been rendered
                if (code == 3) {
                    LogUtil.d("video 开始播放: ");
                    // Marking the stream playable turns a pending watchdog into a no-op, and
                    // setAnchorInfo also removes it from the queue.
                    mRmtpCanPlay = true;
                    setAnchorInfo(anchor);
                }
            }
        });
        mMediaPlayer.prepareAsync();
    }

    /**
     * Fills the profile from the anchor, swaps the cover for the video, then starts the countdown.
     * Optional fields hide their view when empty or not positive; the signature instead falls back
     * to a stock text.
     */
    private void setAnchorInfo(final QuickAnchorBean anchor) {
        mAnchorBean = anchor;
        mInfoRl.setVisibility(View.VISIBLE);
        mDownInfoLl.setVisibility(View.VISIBLE);
        mCoverIv.setVisibility(View.GONE);
        mNoAnchorTv.setVisibility(View.GONE);

        String headImg = anchor.t_handImg;
        if (!TextUtils.isEmpty(headImg)) {
            // The head image is requested at 38dp square, converted to pixels for the device
            // density.
            int width = DensityUtil.dp2px(mContext, 38);
            int height = DensityUtil.dp2px(mContext, 38);
            ImageLoader.load(mContext, headImg, mHeadIv, width, height);
        } else {
            mHeadIv.setImageResource(R.drawable.default_head_img);
        }
        String nickName = anchor.t_nickName;
        if (!TextUtils.isEmpty(nickName)) {
            mNickTv.setText(nickName);
            mNickTv.setVisibility(View.VISIBLE);
        } else {
            mNickTv.setVisibility(View.INVISIBLE);
        }
        int id = anchor.t_idcard;
        if (id > 0) {
            // The id is shown with a prefix string, and only when positive.
            String idStr = getResources().getString(R.string.chat_number_one) + id;
            mIdTv.setText(idStr);
            mIdTv.setVisibility(View.VISIBLE);
        } else {
            mIdTv.setVisibility(View.INVISIBLE);
        }
        // The follow button shows only when isFollow is 0.
        if (anchor.isFollow == 0) {
            mFocusTv.setVisibility(View.VISIBLE);
        } else {
            mFocusTv.setVisibility(View.GONE);
        }

        String city = anchor.t_city;
        if (!TextUtils.isEmpty(city)) {
            mCityTv.setText(city);
            mCityTv.setVisibility(View.VISIBLE);
        } else {
            mCityTv.setVisibility(View.INVISIBLE);
        }
        int age = anchor.t_age;
        if (age > 0) {
            String ageStr = age + getString(R.string.age);
            mAgeTv.setText(ageStr);
            mAgeTv.setVisibility(View.VISIBLE);
        } else {
            mAgeTv.setVisibility(View.INVISIBLE);
        }
        String sign = anchor.t_autograph;
        if (!TextUtils.isEmpty(sign)) {
            mSignTv.setText(sign);
            mSignTv.setVisibility(View.VISIBLE);
        } else {
            mSignTv.setText(getString(R.string.lazy));
            mSignTv.setVisibility(View.VISIBLE);
        }

        if (mLineV != null) {
            mLineV.clearAnimation();
            mLineV.setVisibility(View.INVISIBLE);
        }
        if (mAnimFl.getVisibility() != View.VISIBLE) {
            mAnimFl.setVisibility(View.VISIBLE);
        }

        if (mTimeHandler != null) {
            // Reset the countdown text before scheduling the first tick, because the handler
            // decrements from whatever this text holds.
            mTimeTv.setText(getString(R.string.five_one));
            mTimeHandler.removeCallbacksAndMessages(null);
            mTimeHandler.sendEmptyMessageDelayed(NEXT_COUNT, 1000);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Stop the stream and every pending tick, watchdog and fetch; onResume restarts the cycle
        // from a fresh fetch.
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }

        if (mTimeHandler != null) {
            mTimeHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Nulling the handler makes setAnchorInfo skip scheduling after destruction.
        if (mTimeHandler != null) {
            mTimeHandler.removeCallbacksAndMessages(null);
            mTimeHandler = null;
        }
    }

    /**
     * Click target for the follow, chat and switch views.
     */
    @OnClick({R.id.focus_tv, R.id.chat_iv, R.id.switch_iv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.focus_tv:
                if (mAnchorBean != null) {
                    saveFollow(mAnchorBean.t_id);
                }
                break;
            case R.id.switch_iv:
                // Stays disabled until the fetch that REFRESH_ANCHOR triggers responds or fails.
                // The player is not released here; the REFRESH_ANCHOR handling releases it a
                // second later.
                mSwitchIv.setEnabled(false);
                mAnchorBean = null;
                mCoverIv.setVisibility(View.VISIBLE);
                mDownInfoLl.setVisibility(View.INVISIBLE);
                mSignTv.setVisibility(View.INVISIBLE);
                mInfoRl.setVisibility(View.INVISIBLE);
                Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.quick_scale);
                mLineV.startAnimation(anim);
                mLineV.setVisibility(View.VISIBLE);
                mTimeHandler.removeCallbacksAndMessages(null);
                mTimeHandler.sendEmptyMessageDelayed(REFRESH_ANCHOR, 1000);
                break;
            case R.id.chat_iv:
                if (mAnchorBean != null) {
                    // Clearing the queue stops the countdown and watchdog, so the anchor is not
                    // replaced while the chat request is pending.
                    mTimeHandler.removeCallbacksAndMessages(null);
                    mChatIv.setEnabled(false);
                    startCountTime();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Follows the given anchor for the current user. The follow button hides only when the status
     * is 1 and the server message contains the success text.
     */
    private void saveFollow(int anchorId) {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", "" + AppManager.getInstance().getUserInfo().t_id);
        map.put("coverFollowUserId", String.valueOf(anchorId));

        String param = ParamUtil.getParam(map);
        com.zhy.a.a.a_2.e().a("http://203.0.113.1:8080/app/app/saveFollow.html").a("param", param).a().b(new ResponseCallback() {
            @Override
            public void onResponse(Object response, int id) {
                BaseResponse baseResp = (BaseResponse) response;
                // The response is skipped once the fragment is detached, since handling it needs
                // resources and views.
                if (isAdded()) {
                    handleResponse(baseResp, id);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                ToastUtil.show(getContext(), R.string.system_error);
            }

            private void handleResponse(BaseResponse baseResp, int id) {
                if (baseResp != null && baseResp.m_istatus == 1) {
                    String msg = baseResp.m_strMessage;
                    if (!TextUtils.isEmpty(msg) && msg.contains(getResources().getString(R.string.success_str))) {
                        ToastUtil.show(getContext(), msg);
                        mFocusTv.setVisibility(View.GONE);
                    }
                }else {
                    ToastUtil.show(getContext(), R.string.system_error);
                }
            }
        });
    }

    /**
     * Asks the server to start timing a video chat with the current anchor in its room; on status
     * 1 it opens the chat activity with the room id and the anchor bean.
     */
    private void startCountTime() {
        Map<String, Object> map = new HashMap<>();
        map.put("anthorId", String.valueOf(mAnchorBean.t_id));
        map.put("userId", "" + AppManager.getInstance().getUserInfo().t_id);
        map.put("chatType", 1);
        map.put("roomId", String.valueOf(mAnchorBean.roomId));

        String param = ParamUtil.getParam(map);
        com.zhy.a.a.a_2.e().a("http://203.0.113.1:8080/app/app/videoCharBeginTiming.html").a("param", param).a().b(new ResponseCallback() {
            @Override
            public void onResponse(Object response, int id) {
                BaseResponse baseResp = (BaseResponse) response;
                if (isAdded()) {
                    handleResponse(baseResp, id);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                mChatIv.setEnabled(true);
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                // Re-enables the chat button once the request completes; onError does the same.
                mChatIv.setEnabled(true);
            }

            private void handleResponse(BaseResponse baseResp, int id) {
                if (baseResp != null) {
                    if (baseResp.m_istatus == 1) {
                        LogUtil.d("开始计时成功");
                        Intent intent = new Intent(getContext(), QuickVideoChatAgoraActivity.class);
                        intent.putExtra("room_id", mAnchorBean.roomId);
                        intent.putExtra("quick_anchor_bean", mAnchorBean);
                        intent.putExtra("from_type", 0);
                        startActivity(intent);
                    }else {
                        // Status -4 and -5 both show the notice text, -1 opens the recharge
                        // dialog, and any other failure toasts the server message or a generic
                        // error.
                        if (baseResp.m_istatus == -4) {
                            mNoticeTv.setVisibility(View.VISIBLE);
                        }else if (baseResp.m_istatus == -5) {
                            mNoticeTv.setVisibility(View.VISIBLE);
                        }else if (baseResp.m_istatus == -1) {
                            RechargeDialog.show(getActivity());
                        }else {
                            String msg = baseResp.m_strMessage;
                            if (!TextUtils.isEmpty(msg)) {
                                ToastUtil.show(getContext(), msg);
                            }else {
                                ToastUtil.show(getContext(), getString(R.string.system_error));
                            }
                        }
                    }
                }else {
                    ToastUtil.show(getContext(), getString(R.string.system_error));
                }
            }
        });
    }
}
