/*
 * Connects an EBookDetailHeaderLayout to the views inside a given root view and routes taps on the
 * like area back to it. The constructor looks up each required view by id, stores it on the
 * matching target field and attaches a debounced click listener to the like layout that calls
 * onLikeClick. unbind reverses this: it drops the target reference, nulls every view field the
 * constructor set and detaches the listener. It can run only once for each binding.
 */
package com.alvalia.kt.ktandroid.aui.ebook.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvalia.kt.ktandroid.R;

public class EBookDetailHeaderLayout_ViewBinding implements Unbinder {
    /**
     * Held so unbind can clear the same instance; unbind sets it to null, which is how a second
     * unbind call is detected.
     */
    private EBookDetailHeaderLayout target;

    /**
     * Kept here because no target field holds the like layout, yet unbind still has to detach the
     * click listener set on it.
     */
    private View likeView;

    @UiThread
    public EBookDetailHeaderLayout_ViewBinding(final EBookDetailHeaderLayout target, View source) {
        this.target = target;

        // Each lookup throws if source has no view with this id or the view is not of the
        // requested class; the quoted text names the field in that error.
        target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_layout_ebook_detail_header_cover, "field 'ivCover'", ImageView.class);
        target.ivTag = Utils.findRequiredViewAsType(source, R.id.iv_book_detail_header_tag, "field 'ivTag'", ImageView.class);
        target.ivCoverBlurl = Utils.findRequiredViewAsType(source, R.id.iv_layout_ebook_detail_header_cover_blur, "field 'ivCoverBlurl'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv__layout_ebook_detail_header_title, "field 'tvTitle'", TextView.class);
        target.tvAuthor = Utils.findRequiredViewAsType(source, R.id.tv__layout_ebook_detail_header_author, "field 'tvAuthor'", TextView.class);
        target.tvReadCount = Utils.findRequiredViewAsType(source, R.id.tv_layout_ebook_detail_header_read_count, "field 'tvReadCount'", TextView.class);
        target.tvThoughtCount = Utils.findRequiredViewAsType(source, R.id.tv_layout_ebook_detail_header_thought_count, "field 'tvThoughtCount'", TextView.class);
        target.flowLayout = Utils.findRequiredViewAsType(source, R.id.flow_layout_ebook_detail_header, "field 'flowLayout'", LinearLayout.class);
        target.tvPlay = Utils.findRequiredViewAsType(source, R.id.tv_layout_ebook_detail_header_play_text, "field 'tvPlay'", TextView.class);
        target.tvComment = Utils.findRequiredViewAsType(source, R.id.tv_layout_ebook_detail_header_comment_text, "field 'tvComment'", TextView.class);
        target.tvLikeCount = Utils.findRequiredViewAsType(source, R.id.tv_layout_ebook_detail_header_hot_count, "field 'tvLikeCount'", TextView.class);
        target.ivLike = Utils.findRequiredViewAsType(source, R.id.iv_layout_book_detail_header_like, "field 'ivLike'", ImageView.class);
        target.llComment = Utils.findRequiredViewAsType(source, R.id.ll_activity_new_audio_book_comment, "field 'llComment'", LinearLayout.class);
        target.tvAnchor = Utils.findRequiredViewAsType(source, R.id.tv_layout_ebook_detail_header_anchor, "field 'tvAnchor'", TextView.class);
        target.ivReadCountBook = Utils.findRequiredViewAsType(source, R.id.iv_activity_new_audio_book_read_count_book, "field 'ivReadCountBook'", ImageView.class);
        target.ivReadCountAudio = Utils.findRequiredViewAsType(source, R.id.iv_activity_new_audio_book_read_count_audio, "field 'ivReadCountAudio'", ImageView.class);
        target.ivCommentBook = Utils.findRequiredViewAsType(source, R.id.iv_activity_new_audio_book_comment_book, "field 'ivCommentBook'", ImageView.class);
        target.ivCommentAudio = Utils.findRequiredViewAsType(source, R.id.iv_activity_new_audio_book_comment_audio, "field 'ivCommentAudio'", ImageView.class);
        // This lookup does no cast, so any view type with this id is accepted.
        target.vDivider = Utils.findRequiredView(source, R.id.v_layout_book_detail_header_author_anchor_divider, "field 'vDivider'");
        target.tvHotCountW = Utils.findRequiredViewAsType(source, R.id.tv_layout_ebook_detail_header_hot_count_w, "field 'tvHotCountW'", TextView.class);
        target.tvReadCountW = Utils.findRequiredViewAsType(source, R.id.tv_layout_ebook_detail_header_read_count_w, "field 'tvReadCountW'", TextView.class);
        // The quoted text names the method that depends on this view, for the error thrown when
        // the id is missing.
        likeView = Utils.findRequiredView(source, R.id.ll_layout_book_detail_header_like, "method 'onLikeClick'");
        // Debounced, so several taps that land before the first one is handled reach onLikeClick
        // only once.
        likeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onLikeClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        EBookDetailHeaderLayout target = this.target;
        // A repeated unbind fails fast here instead of nulling fields on a target that may already
        // hold new views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so even a later failure in this method still counts the binding as
        // released.
        this.target = null;

        target.ivCover = null;
        target.ivTag = null;
        target.ivCoverBlurl = null;
        target.tvTitle = null;
        target.tvAuthor = null;
        target.tvReadCount = null;
        target.tvThoughtCount = null;
        target.flowLayout = null;
        target.tvPlay = null;
        target.tvComment = null;
        target.tvLikeCount = null;
        target.ivLike = null;
        target.llComment = null;
        target.tvAnchor = null;
        target.ivReadCountBook = null;
        target.ivReadCountAudio = null;
        target.ivCommentBook = null;
        target.ivCommentAudio = null;
        target.vDivider = null;
        target.tvHotCountW = null;
        target.tvReadCountW = null;

        // Removing the listener drops the anonymous class's reference to target, which the like
        // view would otherwise keep alive.
        likeView.setOnClickListener(null);
        likeView = null;
    }
}
