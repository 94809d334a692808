/*
 * Connects the views of an ImageArticleActivity layout to the activity's fields, and later
 * disconnects them. The constructor looks up each view by id inside source, checks its type, and
 * stores it into a field of target. unbind clears those fields so the activity no longer holds the
 * views. The calls run in that order: bind once when the layout exists, and unbind once when the
 * views are done with. Every field set in the constructor is nulled in unbind, so adding or
 * removing a view means editing both lists.
 */
package com.alvalia.kt.ktandroid.aui.pinterest.imagearticledetail;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvalia.kt.corelibrary.widget.MarqueeTextView;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.pinterest.commentdetail.comment.CommonCommentView;
import com.alvalia.kt.ktandroid.widget.LocalWebView;
import com.alvalia.kt.ktandroid.widget.commentlist.view.ObservableScrollView;
import com.alvalia.kt.ktandroid.widget.followbutton.SDFollowButton;
import com.alvalia.kt.ktandroid.widget.pinterestview.CommonLikeShareFloatView;
import com.alvalia.kt.ktandroid.widget.pinterestview.CommonLikeShareView;
import com.alvalia.kt.ktandroid.widget.recommandfeed.RecommandFeedListView;

public class ImageArticleActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which sets it to null to mark the bindings as
     * cleared.
     */
    private ImageArticleActivity target;

    /**
     * Runs on the UI thread after the layout holding every listed id has been inflated under
     * source. findRequiredViewAsType throws IllegalStateException when an id is missing or the
     * view has another type, and names the field from the quoted text. So a layout that drops one
     * of these ids fails here at bind time rather than later with a null field.
     */
    @UiThread
    public ImageArticleActivity_ViewBinding(ImageArticleActivity target, View source) {
        this.target = target;

        // The id and the field name differ for some entries, such as R.id.image into mImageView
        // and R.id.scrollview into scrollView. Match entries by id when editing the layout.
        target.mImageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImageView'", ImageView.class);
        target.ivFrom = Utils.findRequiredViewAsType(source, R.id.iv_from, "field 'ivFrom'", ImageView.class);
        target.tvFrom = Utils.findRequiredViewAsType(source, R.id.tv_from, "field 'tvFrom'", TextView.class);
        target.tvNewTime = Utils.findRequiredViewAsType(source, R.id.tv_new_time, "field 'tvNewTime'", TextView.class);
        target.titleName = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'titleName'", TextView.class);
        target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", LocalWebView.class);
        target.commentLikeShare = Utils.findRequiredViewAsType(source, R.id.comment_like_share, "field 'commentLikeShare'", CommonLikeShareView.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollView'", ObservableScrollView.class);
        target.floatView = Utils.findRequiredViewAsType(source, R.id.float_view, "field 'floatView'", CommonLikeShareFloatView.class);
        target.commentView = Utils.findRequiredViewAsType(source, R.id.comment_view, "field 'commentView'", CommonCommentView.class);
        target.followButton = Utils.findRequiredViewAsType(source, R.id.btn_activity_text_img_detail_follow, "field 'followButton'", SDFollowButton.class);
        target.ivProductImg = Utils.findRequiredViewAsType(source, R.id.iv_product_img, "field 'ivProductImg'", ImageView.class);
        target.tvProductTitle = Utils.findRequiredViewAsType(source, R.id.tv_product_title, "field 'tvProductTitle'", TextView.class);
        target.tvProductPrice = Utils.findRequiredViewAsType(source, R.id.tv_product_price, "field 'tvProductPrice'", TextView.class);
        target.llProduct = Utils.findRequiredViewAsType(source, R.id.ll_product, "field 'llProduct'", LinearLayout.class);
        target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_title, "field 'tvHeadTitle'", MarqueeTextView.class);
        target.flTitle = Utils.findRequiredViewAsType(source, R.id.fl_title, "field 'flTitle'", FrameLayout.class);
        target.recommandFeedListView = Utils.findRequiredViewAsType(source, R.id.recommand_feed_view, "field 'recommandFeedListView'", RecommandFeedListView.class);
        target.ivFeedDetailAd = Utils.findRequiredViewAsType(source, R.id.iv_feed_detail_ad, "field 'ivFeedDetailAd'", ImageView.class);
        target.llRecomendCourseSection = Utils.findRequiredViewAsType(source, R.id.ll_recommend_course_section, "field 'llRecomendCourseSection'", LinearLayout.class);
        target.tv_product_purchased = Utils.findRequiredViewAsType(source, R.id.tv_product_purchased, "field 'tv_product_purchased'", TextView.class);
        target.tv_product_brief_introduction = Utils.findRequiredViewAsType(source, R.id.tv_product_brief_introduction, "field 'tv_product_brief_introduction'", TextView.class);
        target.tv_product_discount_price = Utils.findRequiredViewAsType(source, R.id.tv_product_discount_price, "field 'tv_product_discount_price'", TextView.class);
        target.btn_product_buy = Utils.findRequiredViewAsType(source, R.id.btn_product_buy, "field 'btn_product_buy'", Button.class);
        target.ral_product_kc = Utils.findRequiredViewAsType(source, R.id.ral_product_kc, "field 'ral_product_kc'", RelativeLayout.class);
        target.ral_product_book = Utils.findRequiredViewAsType(source, R.id.ral_product_book, "field 'ral_product_book'", RelativeLayout.class);
        target.tv_product_purchased_book = Utils.findRequiredViewAsType(source, R.id.tv_product_purchased_book, "field 'tv_product_purchased_book'", TextView.class);
        target.iv_product_img_book = Utils.findRequiredViewAsType(source, R.id.iv_product_img_book, "field 'iv_product_img_book'", ImageView.class);
        target.llBottomBar = Utils.findRequiredViewAsType(source, R.id.ll_activity_image_article_bottom_bar, "field 'llBottomBar'", LinearLayout.class);
    }

    /**
     * Subclasses that override this must call super, as CallSuper marks.
     */
    @Override
    @CallSuper
    public void unbind() {
        // Copies target to a local and clears the field before nulling the views. A second call
        // therefore finds target null and throws instead of silently running again.
        ImageArticleActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // From here on each bound field is null, so the activity must not touch these views after
        // unbind.
        target.mImageView = null;
        target.ivFrom = null;
        target.tvFrom = null;
        target.tvNewTime = null;
        target.titleName = null;
        target.webview = null;
        target.commentLikeShare = null;
        target.scrollView = null;
        target.floatView = null;
        target.commentView = null;
        target.followButton = null;
        target.ivProductImg = null;
        target.tvProductTitle = null;
        target.tvProductPrice = null;
        target.llProduct = null;
        target.tvHeadTitle = null;
        target.flTitle = null;
        target.recommandFeedListView = null;
        target.ivFeedDetailAd = null;
        target.llRecomendCourseSection = null;
        target.tv_product_purchased = null;
        target.tv_product_brief_introduction = null;
        target.tv_product_discount_price = null;
        target.btn_product_buy = null;
        target.ral_product_kc = null;
        target.ral_product_book = null;
        target.tv_product_purchased_book = null;
        target.iv_product_img_book = null;
        target.llBottomBar = null;
    }
}
