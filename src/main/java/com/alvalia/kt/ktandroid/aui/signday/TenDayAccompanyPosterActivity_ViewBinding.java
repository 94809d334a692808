/*
 * Connects each view field of TenDayAccompanyPosterActivity to its view inside a given source
 * view, and clears those fields again. The constructor looks up each id and casts the view to the
 * field's declared type. unbind sets every field to null and can succeed only once, because it
 * clears its own target reference first. The activity's fields are package-private, so this class
 * has to stay in the same package to assign them.
 */
package com.alvalia.kt.ktandroid.aui.signday;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvalia.kt.corelibrary.widget.CircleImageView;
import com.alvalia.kt.ktandroid.R;

public class TenDayAccompanyPosterActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the bindings as cleared.
   */
  private TenDayAccompanyPosterActivity target;

  /**
   * Annotated to run on the UI thread; source must already contain every id looked up below.
   */
  @UiThread
  public TenDayAccompanyPosterActivity_ViewBinding(TenDayAccompanyPosterActivity target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has a different type; the
    // quoted field name appears in that error message, so it should match the field.
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_tenday_accomapny_poster_cover, "field 'ivCover'", ImageView.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_tenday_accomapny_poster_avatar, "field 'ivAvatar'", CircleImageView.class);
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tv_tenday_accomapny_poster_nickname, "field 'tvNickName'", TextView.class);
    target.tvTotalCheckInCount = Utils.findRequiredViewAsType(source, R.id.tv_tenday_accomapny_poster_check_in_count, "field 'tvTotalCheckInCount'", TextView.class);
    target.tvDuration = Utils.findRequiredViewAsType(source, R.id.tv_tenday_accomapny_poster_duration, "field 'tvDuration'", TextView.class);
    target.tvContinueCheckInCount = Utils.findRequiredViewAsType(source, R.id.tv_tenday_accomapny_poster_day_count, "field 'tvContinueCheckInCount'", TextView.class);
    target.tvCompleteCount = Utils.findRequiredViewAsType(source, R.id.tv_tenday_accomapny_poster_complete_count, "field 'tvCompleteCount'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_tenday_accomapny_poster_desc, "field 'tvDesc'", TextView.class);
    target.tvLogin = Utils.findRequiredViewAsType(source, R.id.tv_ten_day_poster_login_btn, "field 'tvLogin'", TextView.class);
    target.llLongPress = Utils.findRequiredViewAsType(source, R.id.ll_ten_day_poster_long_press, "field 'llLongPress'", LinearLayout.class);
    // This is the on-screen card that gets the long-press listener, not the detached poster the
    // activity draws into bitmaps.
    target.rlPosterCard = Utils.findRequiredViewAsType(source, R.id.rl_ten_day_accompany_poster_card, "field 'rlPosterCard'", RelativeLayout.class);
    target.rvShare = Utils.findRequiredViewAsType(source, R.id.recycler_popup_check_in_poster_share, "field 'rvShare'", RecyclerView.class);
    target.tvSuffixMin = Utils.findRequiredViewAsType(source, R.id.tv_ten_day_poster_suffix_min, "field 'tvSuffixMin'", TextView.class);
    target.tvSuffixDay = Utils.findRequiredViewAsType(source, R.id.tv_ten_day_poster_suffix_day, "field 'tvSuffixDay'", TextView.class);
    target.tvSuffixBook = Utils.findRequiredViewAsType(source, R.id.tv_ten_day_poster_suffix_book, "field 'tvSuffixBook'", TextView.class);
    target.llShare = Utils.findRequiredViewAsType(source, R.id.ll_ten_day_poster_share, "field 'llShare'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TenDayAccompanyPosterActivity target = this.target;
    // A second call finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later call fails the check above.
    this.target = null;

    // Drops the activity's references to these views; activity code that reads these fields
    // afterwards gets null.
    target.ivCover = null;
    target.ivAvatar = null;
    target.tvNickName = null;
    target.tvTotalCheckInCount = null;
    target.tvDuration = null;
    target.tvContinueCheckInCount = null;
    target.tvCompleteCount = null;
    target.tvDesc = null;
    target.tvLogin = null;
    target.llLongPress = null;
    target.rlPosterCard = null;
    target.rvShare = null;
    target.tvSuffixMin = null;
    target.tvSuffixDay = null;
    target.tvSuffixBook = null;
    target.llShare = null;
  }
}
