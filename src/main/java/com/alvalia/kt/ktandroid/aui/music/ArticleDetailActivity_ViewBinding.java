/*
 * Looks up nine views under a root view by id and stores each, cast to its expected type, in a
 * field of the activity, then nulls those fields again on unbind. The constructor must run first.
 * Unbind may then run once, since a second call finds the held activity null and throws.
 */
package com.alvalia.kt.ktandroid.aui.music;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.video.widget.MyCommentFramelayout;
import com.alvalia.kt.ktandroid.widget.LocalWebView;
import com.alvalia.kt.ktandroid.widget.commentlist.view.ObservableScrollView;

/**
 * Typed on T so the same lookups also fill these fields on any subclass of the activity.
 */
public class ArticleDetailActivity_ViewBinding<T extends ArticleDetailActivity> implements Unbinder {
  protected T activity;

  public ArticleDetailActivity_ViewBinding(T activity, View view) {
    this.activity = activity;

    // Each lookup searches the given root, not the activity's window. If the id is absent or the
    // view has another type, an IllegalStateException naming the quoted field is thrown, and
    // fields set before it keep their values.
    activity.audioWebview = Utils.findRequiredViewAsType(view, R.id.audio_webview, "field 'audioWebview'", LocalWebView.class);
    activity.tvNiceComment = Utils.findRequiredViewAsType(view, R.id.tv_nice_comment, "field 'tvNiceComment'", TextView.class);
    activity.tvNewestComment = Utils.findRequiredViewAsType(view, R.id.tv_newest_comment, "field 'tvNewestComment'", TextView.class);
    activity.tvComment = Utils.findRequiredViewAsType(view, R.id.tv_comment, "field 'tvComment'", TextView.class);
    activity.flCommentBottom = Utils.findRequiredViewAsType(view, R.id.fl_comment_bottom, "field 'flCommentBottom'", FrameLayout.class);
    activity.myCommentView = Utils.findRequiredViewAsType(view, R.id.my_comment_view, "field 'myCommentView'", MyCommentFramelayout.class);
    activity.mainScrollView = Utils.findRequiredViewAsType(view, R.id.main_scroll_view, "field 'mainScrollView'", ObservableScrollView.class);
    activity.flNice = Utils.findRequiredViewAsType(view, R.id.fl_nice, "field 'flNice'", FrameLayout.class);
    activity.flNewest = Utils.findRequiredViewAsType(view, R.id.fl_newest, "field 'flNewest'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    T activity = this.activity;
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");

    activity.audioWebview = null;
    activity.tvNiceComment = null;
    activity.tvNewestComment = null;
    activity.tvComment = null;
    activity.flCommentBottom = null;
    activity.myCommentView = null;
    activity.mainScrollView = null;
    activity.flNice = null;
    activity.flNewest = null;

    // Dropping the activity reference is what makes a repeated unbind fail at the check above.
    this.activity = null;
  }
}
