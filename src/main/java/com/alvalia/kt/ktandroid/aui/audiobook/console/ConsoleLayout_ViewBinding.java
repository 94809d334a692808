/*
 * Connects a ConsoleLayout to its views: the constructor finds each required view in source by id,
 * assigns it to the layout's fields and attaches click listeners that call the layout's handlers.
 * It keeps the target and each clickable view so that unbind can clear the fields and detach the
 * listeners. unbind may be called only once, and only after the constructor.
 */
package com.alvalia.kt.ktandroid.aui.audiobook.console;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.alvalia.kt.corelibrary.widget.CircleImageView;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.widget.followbutton.SDFollowButton;

public class ConsoleLayout_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; a second unbind finds it null and throws.
     */
    private ConsoleLayout target;

    /**
     * References to the six clickable views, kept only so that unbind can remove their listeners.
     */
    private View likeView;
    private View avatarView;
    private View purchaseView;
    private View shareView;
    private View downloadView;
    private View commentView;

    @UiThread
    public ConsoleLayout_ViewBinding(final ConsoleLayout target, View source) {
        this.target = target;

        // view is reused for each element that both fills a field and receives a click handler,
        // because the lookup result is needed twice.
        View view;
        target.tvLikeCount = Utils.findRequiredViewAsType(source, R.id.layout_audio_book_like_count, "field 'tvLikeCount'", TextView.class);
        target.iv_Like = Utils.findRequiredViewAsType(source, R.id.layout_audio_book_like_iv, "field 'iv_Like'", ImageView.class);
        target.tvCommentCount = Utils.findRequiredViewAsType(source, R.id.layout_audio_book_comment_count, "field 'tvCommentCount'", TextView.class);
        // The like container is looked up once, cast to LinearLayout for llLike and given the
        // onLikeClick listener.
        view = Utils.findRequiredView(source, R.id.layout_audio_book_like_ll, "field 'llLike' and method 'onLikeClick'");
        target.llLike = Utils.castView(view, R.id.layout_audio_book_like_ll, "field 'llLike'", LinearLayout.class);
        likeView = view;
        // DebouncingOnClickListener filters rapid repeated clicks before calling doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onLikeClick();
            }
        });
        // Views without click handling use findRequiredViewAsType, which finds and casts the view
        // in one step.
        target.llShare = Utils.findRequiredViewAsType(source, R.id.layout_audio_book_share_ll, "field 'llShare'", LinearLayout.class);
        target.tvUpdateInfo = Utils.findRequiredViewAsType(source, R.id.layout_audio_book_console_update_info_tv, "field 'tvUpdateInfo'", TextView.class);
        target.tvChapterInfo = Utils.findRequiredViewAsType(source, R.id.layout_audio_book_console_chapter_info_tv, "field 'tvChapterInfo'", TextView.class);
        view = Utils.findRequiredView(source, R.id.layout_audio_book_console_author_avatar_civ, "field 'civAvatar' and method 'onAvatarClick'");
        target.civAvatar = Utils.castView(view, R.id.layout_audio_book_console_author_avatar_civ, "field 'civAvatar'", CircleImageView.class);
        avatarView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onAvatarClick();
            }
        });
        target.tvNickname = Utils.findRequiredViewAsType(source, R.id.layout_audio_book_console_author_nickname_tv, "field 'tvNickname'", TextView.class);
        target.tvFollowersCount = Utils.findRequiredViewAsType(source, R.id.layout_audio_book_console_author_followers_tv, "field 'tvFollowersCount'", TextView.class);
        target.followButton = Utils.findRequiredViewAsType(source, R.id.layout_audio_book_console_follow_btn, "field 'followButton'", SDFollowButton.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.layout_audio_book_console_tab, "field 'tabLayout'", TabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.layout_audio_book_console_viewpager, "field 'viewPager'", AutoHeightViewPager.class);
        view = Utils.findRequiredView(source, R.id.layout_audio_book_purchase_rl, "field 'rlPurchase' and method 'onPurchaseClick'");
        target.rlPurchase = Utils.castView(view, R.id.layout_audio_book_purchase_rl, "field 'rlPurchase'", RelativeLayout.class);
        purchaseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onPurchaseClick();
            }
        });
        target.purchaseTv = Utils.findRequiredViewAsType(source, R.id.layout_audio_book_purchase_tv, "field 'purchaseTv'", TextView.class);
        // Share, download and comment have no field, only a listener, so they are found with
        // findRequiredView and kept only for unbind.
        view = Utils.findRequiredView(source, R.id.layout_audio_book_console_share_iv, "method 'onShareClick'");
        shareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onShareClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_audio_book_download_ll, "method 'onDownloadClick'");
        downloadView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onDownloadClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_audio_book_comment_ll, "method 'onCommentClick'");
        commentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onCommentClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ConsoleLayout target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields marks the binding as used up for any later call.
        this.target = null;

        // Nulling the fields releases the views; the layout's handlers must not run after this,
        // because they read these fields.
        target.tvLikeCount = null;
        target.iv_Like = null;
        target.tvCommentCount = null;
        target.llLike = null;
        target.llShare = null;
        target.tvUpdateInfo = null;
        target.tvChapterInfo = null;
        target.civAvatar = null;
        target.tvNickname = null;
        target.tvFollowersCount = null;
        target.followButton = null;
        target.tabLayout = null;
        target.viewPager = null;
        target.rlPurchase = null;
        target.purchaseTv = null;

        // Removing the listeners stops the views from holding references to the layout through the
        // anonymous click handlers.
        likeView.setOnClickListener(null);
        likeView = null;
        avatarView.setOnClickListener(null);
        avatarView = null;
        purchaseView.setOnClickListener(null);
        purchaseView = null;
        shareView.setOnClickListener(null);
        shareView = null;
        downloadView.setOnClickListener(null);
        downloadView = null;
        commentView.setOnClickListener(null);
        commentView = null;
    }
}
