/*
 * Fills ConsoleCommentFragment's seven view fields by id from the inflated layout and wires the
 * edit frame's click to onEditClick; unbind reverses both. The constructor fails on any view that
 * is missing or of the wrong type, and the error message names the field. unbind nulls the fields,
 * so the fragment's null checks on scrollView and myCommentView treat the view as gone.
 */
package com.alvalia.kt.ktandroid.aui.audiobook.console;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.video.widget.MyCommentFramelayout;
import com.alvalia.kt.ktandroid.widget.commentlist.CommentLoadMoreView;
import com.alvalia.kt.ktandroid.widget.commentlist.view.CommentExpandableListView;
import com.alvalia.kt.ktandroid.widget.commentlist.view.ObservableScrollView;

public class ConsoleCommentFragment_ViewBinding implements Unbinder {
    private ConsoleCommentFragment target;

    /**
     * Kept separately so that unbind can remove the click listener after target.editFramlayout has
     * been set to null.
     */
    private View editFramlayoutView;

    @UiThread
    public ConsoleCommentFragment_ViewBinding(final ConsoleCommentFragment target, View source) {
        this.target = target;

        View view;
        target.commentView = Utils.findRequiredViewAsType(source, R.id.fragment_console_comment_great, "field 'commentView'", CommentExpandableListView.class);
        target.loadMoreView = Utils.findRequiredViewAsType(source, R.id.fragment_console_comment_load_more, "field 'loadMoreView'", CommentLoadMoreView.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.fragment_console_comment_scroll_view, "field 'scrollView'", ObservableScrollView.class);
        // Looked up as a plain View first, so the same instance both fills the field and receives
        // the debounced click listener that calls onEditClick.
        view = Utils.findRequiredView(source, R.id.fragment_console_comment_fl, "field 'editFramlayout' and method 'onEditClick'");
        target.editFramlayout = Utils.castView(view, R.id.fragment_console_comment_fl, "field 'editFramlayout'", FrameLayout.class);
        editFramlayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onEditClick();
            }
        });
        target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_fragment_console_comment_avatar, "field 'ivAvatar'", ImageView.class);
        target.flEmptyData = Utils.findRequiredViewAsType(source, R.id.empty_data_view_container, "field 'flEmptyData'", RelativeLayout.class);
        target.myCommentView = Utils.findRequiredViewAsType(source, R.id.fragment_console_my_comment, "field 'myCommentView'", MyCommentFramelayout.class);
    }

    @CallSuper
    public void unbind() {
        ConsoleCommentFragment target = this.target;
        // Unbinding twice throws. target is cleared right away, so any later call fails this
        // check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.commentView = null;
        target.loadMoreView = null;
        target.scrollView = null;
        target.editFramlayout = null;
        target.ivAvatar = null;
        target.flEmptyData = null;
        target.myCommentView = null;

        editFramlayoutView.setOnClickListener(null);
        editFramlayoutView = null;
    }
}
