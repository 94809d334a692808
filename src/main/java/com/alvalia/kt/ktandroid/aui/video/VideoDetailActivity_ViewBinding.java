/*
 * Binds fourteen views under a root view into the activity's fields and nulls them again on
 * unbind: one LocalWebView, eight TextViews, three FrameLayouts, one MyCommentFramelayout and one
 * ObservableScrollView. After unbind the binder holds no activity, and a further unbind call
 * throws IllegalStateException. The constructor has to run before unbind, which depends on the
 * activity it stored.
 */
package com.alvalia.kt.ktandroid.aui.video;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.video.widget.MyCommentFramelayout;
import com.alvalia.kt.ktandroid.widget.LocalWebView;
import com.alvalia.kt.ktandroid.widget.commentlist.view.ObservableScrollView;

public class VideoDetailActivity_ViewBinding<T extends VideoDetailActivity> implements Unbinder {
  protected T activity;

  /**
   * The root passed in must contain every id below. The activity is stored before any lookup, so a
   * failed lookup still leaves this binder pointing at it.
   */
  public VideoDetailActivity_ViewBinding(T activity, View view) {
    this.activity = activity;

    // A missing id or a view of another type throws IllegalStateException carrying the quoted
    // field name. Views bound earlier in this list are not reset.
    activity.audioWebview = Utils.findRequiredViewAsType(view, R.id.audio_webview, "field 'audioWebview'", LocalWebView.class);
    activity.tvVideoTitle = Utils.findRequiredViewAsType(view, R.id.tv_video_title, "field 'tvVideoTitle'", TextView.class);
    activity.tvVideoSpeed = Utils.findRequiredViewAsType(view, R.id.tv_video_speed, "field 'tvVideoSpeed'", TextView.class);
    activity.tvVideoTimer = Utils.findRequiredViewAsType(view, R.id.tv_video_timer, "field 'tvVideoTimer'", TextView.class);
    activity.tvVideoDownload = Utils.findRequiredViewAsType(view, R.id.tv_video_download, "field 'tvVideoDownload'", TextView.class);
    activity.tvVideoList = Utils.findRequiredViewAsType(view, R.id.tv_video_list, "field 'tvVideoList'", TextView.class);
    activity.tvNiceComment = Utils.findRequiredViewAsType(view, R.id.tv_nice_comment, "field 'tvNiceComment'", TextView.class);
    activity.tvNewestComment = Utils.findRequiredViewAsType(view, R.id.tv_newest_comment, "field 'tvNewestComment'", TextView.class);
    activity.tvComment = Utils.findRequiredViewAsType(view, R.id.tv_comment, "field 'tvComment'", TextView.class);
    activity.flCommentBottom = Utils.findRequiredViewAsType(view, R.id.fl_comment_bottom, "field 'flCommentBottom'", FrameLayout.class);
    // These two are cast to the app's own widget classes, so the layout must declare those
    // classes, or subclasses of them, under these ids.
    activity.myCommentView = Utils.findRequiredViewAsType(view, R.id.my_comment_view, "field 'myCommentView'", MyCommentFramelayout.class);
    activity.mainScrollView = Utils.findRequiredViewAsType(view, R.id.main_scroll_view, "field 'mainScrollView'", ObservableScrollView.class);
    activity.flNice = Utils.findRequiredViewAsType(view, R.id.fl_nice, "field 'flNice'", FrameLayout.class);
    activity.flNewest = Utils.findRequiredViewAsType(view, R.id.fl_newest, "field 'flNewest'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    T activity = this.activity;
    // The null check detects a second unbind, because the last step below clears the reference.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");

    activity.audioWebview = null;
    activity.tvVideoTitle = null;
    activity.tvVideoSpeed = null;
    activity.tvVideoTimer = null;
    activity.tvVideoDownload = null;
    activity.tvVideoList = null;
    activity.tvNiceComment = null;
    activity.tvNewestComment = null;
    activity.tvComment = null;
    activity.flCommentBottom = null;
    activity.myCommentView = null;
    activity.mainScrollView = null;
    activity.flNice = null;
    activity.flNewest = null;

    // Cleared last so that every field above is nulled before the binder lets go of the activity.
    this.activity = null;
  }
}
