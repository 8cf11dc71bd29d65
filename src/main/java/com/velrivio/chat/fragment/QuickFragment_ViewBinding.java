/*
 * Connects QuickFragment's annotated view fields to views found by id in the given root, and
 * routes clicks on the follow, switch and chat views to the fragment's onClick. Each lookup checks
 * that the view exists and has the field's type, so a layout lacking an id fails at bind time
 * rather than later. unbind reverses all of this: it nulls every field, detaches the three click
 * listeners and drops the target, and a second call throws.
 */
package com.velrivio.chat.fragment;

import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrivio.chat.R;

public class QuickFragment_ViewBinding<T extends QuickFragment> implements Unbinder {
  /**
   * Fragment being bound; null after unbind, which is how a repeated unbind is detected.
   */
  protected T target;

  /**
   * Views holding click listeners, kept so unbind can remove those listeners.
   */
  private View focusClickView;

  private View switchClickView;

  private View chatClickView;

  public QuickFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // The quoted description names the field in the error raised when the id is missing or the
    // view has another type.
    target.mVideoSv = Utils.findRequiredViewAsType(source, R.id.video_sv, "field 'mVideoSv'", SurfaceView.class);
    target.mHeadIv = Utils.findRequiredViewAsType(source, R.id.head_iv, "field 'mHeadIv'", ImageView.class);
    target.mNickTv = Utils.findRequiredViewAsType(source, R.id.nick_tv, "field 'mNickTv'", TextView.class);
    target.mIdTv = Utils.findRequiredViewAsType(source, R.id.id_tv, "field 'mIdTv'", TextView.class);
    View view;
    // Views that both fill a field and take clicks are found once and then cast, so the same view
    // receives the listener.
    view = Utils.findRequiredView(source, R.id.focus_tv, "field 'mFocusTv' and method 'onClick'");
    target.mFocusTv = Utils.castView(view, R.id.focus_tv, "field 'mFocusTv'", TextView.class);
    focusClickView = view;
    // The debouncing listener ignores rapid repeat clicks, then forwards to the fragment's
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mCityTv = Utils.findRequiredViewAsType(source, R.id.city_tv, "field 'mCityTv'", TextView.class);
    target.mAgeTv = Utils.findRequiredViewAsType(source, R.id.age_tv, "field 'mAgeTv'", TextView.class);
    target.mSignTv = Utils.findRequiredViewAsType(source, R.id.sign_tv, "field 'mSignTv'", TextView.class);
    target.mAnimFl = Utils.findRequiredViewAsType(source, R.id.anim_fl, "field 'mAnimFl'", FrameLayout.class);
    target.mTimeTv = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'mTimeTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.switch_iv, "field 'mSwitchIv' and method 'onClick'");
    target.mSwitchIv = Utils.castView(view, R.id.switch_iv, "field 'mSwitchIv'", ImageView.class);
    switchClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mCoverIv = Utils.findRequiredViewAsType(source, R.id.cover_iv, "field 'mCoverIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.chat_iv, "field 'mChatIv' and method 'onClick'");
    target.mChatIv = Utils.castView(view, R.id.chat_iv, "field 'mChatIv'", ImageView.class);
    chatClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mNoticeTv = Utils.findRequiredViewAsType(source, R.id.notice_tv, "field 'mNoticeTv'", TextView.class);
    target.mInfoRl = Utils.findRequiredViewAsType(source, R.id.info_rl, "field 'mInfoRl'", RelativeLayout.class);
    target.mNoAnchorTv = Utils.findRequiredViewAsType(source, R.id.no_anchor_tv, "field 'mNoAnchorTv'", TextView.class);
    // mLineV is a plain View, so no cast is needed.
    target.mLineV = Utils.findRequiredView(source, R.id.line_v, "field 'mLineV'");
    target.mDownInfoLl = Utils.findRequiredViewAsType(source, R.id.down_info_ll, "field 'mDownInfoLl'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mVideoSv = null;
    target.mHeadIv = null;
    target.mNickTv = null;
    target.mIdTv = null;
    target.mFocusTv = null;
    target.mCityTv = null;
    target.mAgeTv = null;
    target.mSignTv = null;
    target.mAnimFl = null;
    target.mTimeTv = null;
    target.mSwitchIv = null;
    target.mCoverIv = null;
    target.mChatIv = null;
    target.mNoticeTv = null;
    target.mInfoRl = null;
    target.mNoAnchorTv = null;
    target.mLineV = null;
    target.mDownInfoLl = null;

    // Detach the listeners so these views no longer call back into the fragment.
    focusClickView.setOnClickListener(null);
    focusClickView = null;
    switchClickView.setOnClickListener(null);
    switchClickView = null;
    chatClickView.setOnClickListener(null);
    chatClickView = null;

    // Clearing the target marks this binding as spent.
    this.target = null;
  }
}
