/*
 * Binds the views of an EBookIdeaDetailCommentFragment layout to the fragment's fields and wires
 * the edit area's click to onEditClick. The constructor does every lookup at once. unbind later
 * clears the same fields and detaches the click listener, and it may run only once per binding.
 */
package com.alvalia.kt.ktandroid.aui.ebook.ideas;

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

public class EBookIdeaDetailCommentFragment_ViewBinding implements Unbinder {
    /**
     * Held until unbind; null afterwards marks the binding as already cleared.
     */
    private EBookIdeaDetailCommentFragment target;

    /**
     * Kept separately because unbind nulls the fragment's editFramlayout field but still has to
     * detach the listener from this view.
     */
    private View editFramlayoutView;

    @UiThread
    public EBookIdeaDetailCommentFragment_ViewBinding(final EBookIdeaDetailCommentFragment target, View source) {
        this.target = target;

        // Each required lookup throws if the id is missing from source or the view has another
        // type; the quoted text names the field in that error.
        target.commentView = Utils.findRequiredViewAsType(source, R.id.fragment_console_comment_great, "field 'commentView'", CommentExpandableListView.class);
        target.loadMoreView = Utils.findRequiredViewAsType(source, R.id.fragment_console_comment_load_more, "field 'loadMoreView'", CommentLoadMoreView.class);
        View view = Utils.findRequiredView(source, R.id.fragment_console_comment_fl, "field 'editFramlayout' and method 'onEditClick'");
        target.editFramlayout = Utils.castView(view, R.id.fragment_console_comment_fl, "field 'editFramlayout'", FrameLayout.class);
        editFramlayoutView = view;
        // The debouncing listener drops clicks that arrive in quick succession, so one double tap
        // does not run onEditClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onEditClick();
            }
        });
        target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_fragment_console_comment_avatar, "field 'ivAvatar'", ImageView.class);
        target.flEmptyData = Utils.findRequiredViewAsType(source, R.id.empty_data_view_container, "field 'flEmptyData'", RelativeLayout.class);
        target.myCommentView = Utils.findRequiredViewAsType(source, R.id.fragment_console_my_comment, "field 'myCommentView'", MyCommentFramelayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        EBookIdeaDetailCommentFragment target = this.target;
        // A second unbind call fails here instead of touching a fragment that was already
        // released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.commentView = null;
        target.loadMoreView = null;
        target.editFramlayout = null;
        target.ivAvatar = null;
        target.flEmptyData = null;
        target.myCommentView = null;

        editFramlayoutView.setOnClickListener(null);
        editFramlayoutView = null;
    }
}
