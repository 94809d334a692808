/*
 * Binds a feed list to one of four card layouts, picked by each item's show type, inside a
 * load-more capable multi-type adapter. Each bind fills the text, highlighted titles, avatars and
 * the follow button, and can queue a page-view trace event. For cover cards it sizes the cover to
 * a two-column width with a height cap, then loads it through Glide. When that load ends, the card
 * turns from the chip's colour to white and an overlay fades in. Recycling cancels the Glide
 * requests on the holder's image views, and clearAndDetach does the same for every attached holder
 * before detaching the adapter.
 */
package com.alvalia.kt.ktandroid.aui.discover.recommend;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseDelegateMultiAdapter;
import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.alvalia.ds.sdtrace.event.EventReporter;
import com.alvalia.ds.sdtrace.eventbean.PageInfo;
import com.alvalia.ds.sdtrace.eventbean.PageViewArgs;
import com.alvalia.ds.sdtrace.eventbean.PvUvProductInfo;
import com.alvalia.ds.sdtrace.eventbean.ViewPageInfo;
import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.corelibrary.util.GsonUtils;
import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.discover.DiscoverUtils;
import com.alvalia.kt.ktandroid.helper.CoursePriceBinder;
import com.alvalia.kt.ktandroid.helper.PrefUtils;
import com.alvalia.kt.ktandroid.task.discover.follow.FollowFragmentResult;
import com.alvalia.kt.ktandroid.widget.followbutton.SDFollowButton;
import com.alvalia.kt.util.util.DensityUtil2;
import com.alvalia.kt.util.util.NetworkUtils;
import com.alvalia.kt.util.util.ScreenUtil;

import java.util.List;

/**
 * 推荐/关注 adapter, 支持多布局
 */
public class RecommendFragmentAdapter extends BaseDelegateMultiAdapter<FollowFragmentResult.DataBean.InformationBean, BaseViewHolder> implements LoadMoreModule {
    /**
     * When true, rows other than type 1 show the push badge only if the item is pushed; type 1
     * rows always hide it.
     */
    private boolean showPushButton;
    /**
     * A bound position reports a page view only when it is at or above this value. The shown code
     * only ever sets it to -1, so every position qualifies.
     */
    private int traceStartPosition = -1;

    /**
     * Derived once in the constructor from tagId and used by trackPageView to pick the page id and
     * page event.
     */
    private int pageType;// 1 发现页 2 推荐页 3 个人主页

    private String tagId;
    private String tagName;

    /**
     * Pixel cap for cover height (380dp); at density 3 this is 1140 px.
     */
    private int maxImageHeight;

    /**
     * Static factor that scales the decode size in loadStaticImage, so every instance shares it.
     * For example, a 495x371 px view decodes at 346x259.
     */
    private static float imageScale = 0.7f;

    @Override
    protected void convert(@NonNull BaseViewHolder helper, FollowFragmentResult.DataBean.InformationBean item) {
        // Each bind goes through bindItem, so the tracing and layout switch run on every bind,
        // including rebinds of the same item.
        bindItem(helper, item);
    }

    @Override
    public void onViewRecycled(@NonNull BaseViewHolder holder) {
        // Routed to recycleItem, which runs the library's recycle handling before cancelling image
        // loads.
        recycleItem(holder);
    }


    /**
     * An empty or null tagId means the personal home page (3), the recommend label id means the
     * recommend page (2), and anything else means the discover page (1).
     */
    public RecommendFragmentAdapter(boolean showPushButton, String tagId, String tagName) {
        this.showPushButton = showPushButton;

        if (TextUtils.isEmpty(tagId)) {
            this.pageType = 3;
        } else {
            if (tagId.equals("recommendactivity_label_id")) {
                this.pageType = 2;
            } else {
                this.pageType = 1;
            }
        }

        this.tagId = tagId;
        this.tagName = tagName;

        this.maxImageHeight = DensityUtil2.dp2px(380.0F);

        // The view type is the item's own show type, so only the four values registered below have
        // a layout and a bindItem case.
        setMultiTypeDelegate(new BaseMultiTypeDelegate<FollowFragmentResult.DataBean.InformationBean>() {
            @Override
            public int getItemType(List<? extends FollowFragmentResult.DataBean.InformationBean> data, int position) {
                return data.get(position).getShowType();
            }
        });

        // These four keys must match the cases in bindItem's switch; a key without a case still
        // inflates but gets only the push-badge handling.
        getMultiTypeDelegate().addItemType(1, R.layout.item_recommend_delete_layout)
                .addItemType(5, R.layout.item_pinterest_layout)
                .addItemType(9, R.layout.item_recommend_follow_layout)
                .addItemType(13, R.layout.item_recommend_layout);

        int[] otherChildRes = new int[3];
        otherChildRes[0] = R.id.ll_title;
        otherChildRes[1] = R.id.ll_like;
        otherChildRes[2] = R.id.rr_person;

        // Clicks on the title, like row and person block are delivered to the adapter's child
        // click listener, not the item click listener.
        addChildClickViewIds(otherChildRes);
    }

    protected void bindItem(BaseViewHolder helper, FollowFragmentResult.DataBean.InformationBean item) {
        // With traceStartPosition at -1 every bound position passes this check; setNewInstance() resets it to
        // -1 whenever the data is replaced. Only items with parentType 1 and a tchip are reported.
        if (traceStartPosition <= helper.getAdapterPosition()) {
            if (item.getParentType() == 1 && item.getTchip()!=null) {
                trackPageView(item);
            }
        }

        // Looked up for every view type but only used by types 5 and 13.
        CardView cd_parent = helper.getView(R.id.cd_parent_pinterest);

        if (helper.getItemViewType() != 1 && showPushButton) {
            helper.setGone(R.id.iv_is_push, !item.isIsPushed());
        } else {
            helper.setGone(R.id.iv_is_push, true);
        }

        String title;
        switch (helper.getItemViewType()) {
            case 5:
                // Types 5 and 13 need a non-null tchip whose imgRgb is a valid colour string;
                // Color.parseColor throws IllegalArgumentException otherwise. This colour is only
                // the placeholder; loadCoverImage later replaces it with white or animates it to
                // white.
                cd_parent.setCardBackgroundColor(Color.parseColor(item.getTchip().getImgRgb()));
                bindPinterestContent(helper, item);
                loadCoverImage(helper, item, cd_parent, R.id.iv_pinterest);
                DiscoverUtils.setFlagIcon(helper, R.id.iv_flag_pinterest, item.getTchip().getType());

                // Chip types 16 and 17 hide the like row; every other type shows it again, which
                // matters because holders are reused.
                if (item.getTchip().getType() == 16 || item.getTchip().getType() == 17) {
                    helper.setVisible(R.id.ll_like, false);
                } else {
                    helper.setVisible(R.id.ll_like, true);
                }

                // 课程图标
                if (item.getTchip().getLessonVipInfo() != null) {
                    // For type 12 with member info the member icon is bound, and a push badge
                    // shown at the top of bindItem is hidden, so the two never appear together.
                    if (item.getTchip().getType() == 12) {
                        ImageView ivVip = helper.getView(R.id.iv_vip_flag);
                        CoursePriceBinder
                                .bindMemberIcon(ivVip, item.getTchip().getLessonVipInfo().vipRightsType);

                        if (helper.getView(R.id.iv_is_push).getVisibility() == View.VISIBLE) {
                            helper.setGone(R.id.iv_is_push, true);
                        }

                    } else {
                        helper.setGone(R.id.iv_vip_flag, true);
                    }
                } else {
                    helper.setGone(R.id.iv_vip_flag,true);
                }

                break;
            case 9:
                // 推荐关注
                ImageView iv_recommend_followed_head = helper.getView(R.id.iv_recommend_followed_head);
                // The recommended user's (tuser) avatar goes here; loadAuthorHead below loads the
                // acting user's (fuser) avatar into a different view.
                ImageLoaderUtils.loadWithPlaceholder(iv_recommend_followed_head.getContext(), item.getTuser().getAvatar(), iv_recommend_followed_head, R.drawable.default_head_pic_200_200);

                title = item.getFuser().getNickName();
                // The name is shortened first so the highlight span covers exactly the name. For
                // example, "Anna" plus the action text colours only characters 0 to 4.
                title = DiscoverUtils.ellipsize(title, 6);
                setHighlightText(helper, R.id.tv_title, title + DiscoverUtils.getActionText(item.getType()), 0, title.length());
                helper.setText(R.id.tv_recommend_content, item.getTuser().getSignature());

                SDFollowButton sdFollowButton = helper.getView(R.id.sdf_recommend_follow);
                // updateState writes the new follow state back into the bean, so a later rebind of
                // this position shows what the user chose, not the server's original value.
                sdFollowButton.setData(String.valueOf(item.getTuser().getUserId()), item.getTuser().isIsFollowed());
                sdFollowButton.setAlwaysShow(true);
                sdFollowButton.setFollowListener(
                        new SDFollowButton.FollowListener() {
                            @Override
                            public void onFollow(boolean isCanceled) {
                            }

                            @Override
                            public void updateState(boolean isChecked) {
                                item.getTuser().setIsFollowed(isChecked);
                            }
                        });

                loadAuthorHead(helper, item);

                helper.setText(R.id.tv_recommend_followed_nickname, item.getTuser().getNickName());

                break;
            case 13:
                cd_parent.setCardBackgroundColor(Color.parseColor(item.getTchip().getImgRgb()));
                DiscoverUtils.setFlagIcon(helper, R.id.iv_recommend_flag, item.getTchip().getType());
                loadCoverImage(helper, item, cd_parent, R.id.iv_recommend_cover);
                title = item.getFuser().getNickName();
                title = DiscoverUtils.ellipsize(title, 6);

                setHighlightText(helper, R.id.tv_title, title + DiscoverUtils.getActionText(item.getType()), 0, title.length());

                // For type 13 the content line is the chip title, while type 9 shows the
                // recommended user's signature.
                helper.setText(R.id.tv_recommend_content, item.getTchip().getTitle());

                // Shows the comment name only when the item type is 3 and hides the view
                // otherwise, so a reused holder never keeps a stale comment.
                bindComment(helper, item);

                loadAuthorHead(helper, item);
                break;
            case 1:
                title = item.getFuser().getNickName();

                title = DiscoverUtils.ellipsize(title, 6);

                setHighlightText(helper, R.id.tv_title, title + DiscoverUtils.getActionText(item.getType()), 0, title.length());

                loadAuthorHead(helper, item);
                break;
        }
    }


    /**
     * Builds one page-view event for a bound item and saves it through EventReporter. Page id and
     * event come from pageType, the previous page comes from preferences, and the product is the
     * chip id with a fixed product type. The tag and bucket args become JSON, with null values
     * replaced by empty strings. The caller checks that tchip is non-null before calling.
     */
    private void trackPageView(FollowFragmentResult.DataBean.InformationBean item) {
        String bucket_id = PrefUtils.getString("discover_bucket_id");

        ViewPageInfo viewPageInfo = new ViewPageInfo();
        PageInfo pageInfo = new PageInfo();

        switch (pageType) {
            case 1:
                pageInfo.pageId = "discover";
                break;
            case 2:
                pageInfo.pageId = "RecommendActivity";
                break;
            case 3:
                pageInfo.pageId = "PersonalHomeActivity";
                break;
            default:
                break;
        }
        // Only the discover page (pageType 1) gets the first event value; pages 2 and 3 share the
        // second.
        if (pageType == 1) {
            pageInfo.pageEvent = "\u53d1\u73b0";
        } else {
            pageInfo.pageEvent = "\u5176\u4ed6";
        }

        // Read back from preferences each time, so it reflects whatever was stored there when this
        // item is bound.
        PageInfo lastPageInfo = (PageInfo) PrefUtils.getObject("last_page_trace_info", PageInfo.class);

        PvUvProductInfo pvUvProductInfo = new PvUvProductInfo();
        pvUvProductInfo.whaleId = item.getWhaleId();
        // String concatenation turns the numeric chip id into the string field.
        pvUvProductInfo.productId = item.getTchip().getChipId() + "";

        pvUvProductInfo.productType = "4";

        viewPageInfo.pageInfo = pageInfo;
        viewPageInfo.lastPageInfo = lastPageInfo;
        viewPageInfo.pvUvProductInfo = pvUvProductInfo;

        PageViewArgs pageViewArgs = new PageViewArgs();

        if (!TextUtils.isEmpty(tagId)) {
            pageViewArgs.tagId = tagId;
        } else {
            pageViewArgs.tagId = "";
        }

        if (bucket_id != null) {
            pageViewArgs.bucketNo = bucket_id;
        } else {
            pageViewArgs.bucketNo = "";
        }

        if (tagName != null) {
            pageViewArgs.tagName = tagName;
        } else {
            pageViewArgs.tagName = "";
        }

        // The args travel as one JSON string inside the event, not as separate fields.
        String args = GsonUtils.getGson().toJson(pageViewArgs);
        viewPageInfo.args = args;

        EventReporter.getInstance(getContext()).savePageViewEvent(viewPageInfo);

    }

    /**
     * Loads the acting user's (fuser) avatar into the shared head view with a 100x100 placeholder;
     * types 1, 9 and 13 use it.
     */
    private void loadAuthorHead(BaseViewHolder helper, FollowFragmentResult.DataBean.InformationBean item) {
        ImageView iv_recommend_head = helper.getView(R.id.iv_head_pinterest);
        ImageLoaderUtils.loadWithPlaceholder(iv_recommend_head.getContext(), item.getFuser().getAvatar(), iv_recommend_head, R.drawable.default_head_pic_100_100);
    }

    /**
     * The comment line is shown only for item type 3 and hidden for every other type.
     */
    private void bindComment(BaseViewHolder helper, FollowFragmentResult.DataBean.InformationBean item) {
        if (item.getType() == 3) {
            helper.setText(R.id.tv_recommend_comment, item.getCommentName());
            helper.setGone(R.id.tv_recommend_comment, false);
        } else {
            helper.setGone(R.id.tv_recommend_comment, true);
        }
    }

    /**
     * Fills the type 5 card from the chip: like icon, title, formatted like count, owner name, and
     * owner portrait in the head view.
     */
    private void bindPinterestContent(BaseViewHolder helper, FollowFragmentResult.DataBean.InformationBean item) {
        helper.setImageResource(R.id.iv_praise_pinterest, item.getTchip().isIsLike() ? R.drawable.icon_public_like_new : R.drawable.icon_public_unlike_like);
        helper.setText(R.id.tv_title_pinterest, item.getTchip().getTitle());
        helper.setText(R.id.tv_praise_pinterest, DiscoverUtils.formatCount(item.getTchip().getLikeCount()));
        helper.setText(R.id.tv_from_pinterest, item.getTchip().getOwnerName());
        // Holders are reused, so the overlay is hidden again here; loadCoverImage or its listeners
        // show it when this item's image settles.
        helper.setVisible(R.id.rl_invisible_pinterest, false);

        ImageView iv_head = helper.getView(R.id.iv_head_pinterest);
        ImageLoaderUtils.loadWithPlaceholder(iv_head.getContext(), item.getTchip().getOwnerPortraitUrl(), iv_head, R.drawable.icon_pinterest_home_head);
    }

    /**
     * Width is half of the screen minus three 10dp gaps. For example, with a 1080 px screen at
     * density 3: (1080 - 90) / 2 = 495. A 400x300 gif then gives 495 / 400 * 300 = 371.25, which
     * becomes 371. Height is capped at maxImageHeight.
     */
    private void loadCoverImage(BaseViewHolder helper, FollowFragmentResult.DataBean.InformationBean item, CardView cd_parent, @IdRes int im) {
        // Chip types 2 and 3 count as animated.
        boolean isGif = (item.getTchip().getType() == 2) || (item.getTchip().getType() == 3);
        boolean hasWebp = !TextUtils.isEmpty(item.getTchip().getWebpUrl());
        boolean hasGif = !TextUtils.isEmpty(item.getTchip().getGifUrl());
        boolean hasNet = NetworkUtils.isConnected();

        Point imageSize = new Point();
        int imageWidth = (ScreenUtil.getScreenWidth() - DensityUtil2.dp2px(10.0F) * 3) / 2;
        imageSize.x = imageWidth;

        // The gif's own dimensions are used only when an animated source will really load (a webp,
        // or a gif while online); otherwise the static image's dimensions match what is shown. A
        // zero width makes the float ratio Infinity, which casts to Integer.MAX_VALUE and is then
        // capped; if the height is also zero the result is NaN, which casts to 0.
        if (isGif && (hasWebp || (hasGif && hasNet))) {
            int ratioH = (int) (imageWidth / ((float) item.getTchip().getGifWidth()) * item.getTchip().getGifHeight());
            imageSize.y = ratioH;// 按比例缩放
        } else {
            int ratioH = (int) (imageWidth / ((float) item.getTchip().getImgWidth()) * item.getTchip().getImgLength());
            imageSize.y = ratioH;
        }

        // 最多380dp高
        imageSize.y = imageSize.y > maxImageHeight ? maxImageHeight : imageSize.y;

        ImageView cover = helper.getView(im);

        // Without the view or its layout params nothing is loaded, and the card keeps the chip
        // colour set by bindItem.
        if (cover == null || cover.getLayoutParams() == null) {
            AppLogger.logError("RecommendFragmentAdapte", "image view not found");
            return;
        }

        ViewGroup.LayoutParams params = cover.getLayoutParams();

        params.width = imageSize.x;
        params.height = imageSize.y;
        cover.setLayoutParams(params); // 设置图片宽高

        if (isGif) {
            // The webp path has no listener, so the card goes white and the overlay appears at
            // once instead of waiting for the load.
            if (hasWebp) {

                Glide.with(getContext())
                        .load(item.getTchip().getWebpUrl())
                        .into(cover);
                cd_parent.setCardBackgroundColor(Color.WHITE);
                helper.setVisible(R.id.rl_invisible_pinterest, true);
            } else {
                if (hasGif && hasNet) {
                    loadGifImage(helper, item, cd_parent, cover);
                } else {
                    loadStaticImage(helper, item, cd_parent, cover, imageSize);
                }
            }
        } else {
            loadStaticImage(helper, item, cd_parent, cover, imageSize);
        }
    }


    private void loadStaticImage(BaseViewHolder helper,
                                 FollowFragmentResult.DataBean.InformationBean item,
                                 CardView cd_parent, ImageView cover, Point imageSize) {
        // Decodes a bitmap at imageScale of the view size in RGB_565, caches every variant on disk
        // and bypasses the memory cache. A failure sets the final state (white card, overlay
        // visible) right away.
        Glide.with(getContext())
                .asBitmap()
                .override((int) (imageSize.x * imageScale), (int) (imageSize.y * imageScale))
                .load(item.getTchip().getImgUrl())
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).format(DecodeFormat.PREFER_RGB_565)
                        .skipMemoryCache(true))
                .listener(new RequestListener() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                        cd_parent.setCardBackgroundColor(Color.WHITE);
                        helper.setVisible(R.id.rl_invisible_pinterest, true);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                        // The listener is raw, so the resource arrives as Object; asBitmap
                        // guarantees it is a Bitmap.
                        return onBitmapReady((Bitmap) resource, model, target, dataSource, isFirstResource);
                    }

                    public boolean onBitmapReady(Bitmap bitmap, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        // Only a network fetch gets the colour animation. Disk-cache hits jump
                        // straight to the final state, so scrolling back over a card does not
                        // replay it. Returning false lets Glide set the image on the view itself.
                        if (dataSource == DataSource.REMOTE) {
                            animateCardColor(item.getTchip().getImgRgb(), cd_parent, helper.getView(R.id.rl_invisible_pinterest));
                        } else {
                            cd_parent.setCardBackgroundColor(Color.WHITE);
                            helper.setVisible(R.id.rl_invisible_pinterest, true);
                        }
                        return false;
                    }
                })
                .into(cover);
    }

    private void loadGifImage(BaseViewHolder helper,
                              FollowFragmentResult.DataBean.InformationBean item,
                              CardView cd_parent, ImageView cover) {


        // Same end-of-load handling as loadStaticImage, but decoded as an animated GifDrawable at
        // the view's size with Glide's default caching.
        Glide.with(getContext())
                .asGif()
                .load(item.getTchip().getGifUrl())
                .listener(new RequestListener() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                        cd_parent.setCardBackgroundColor(Color.WHITE);
                        helper.setVisible(R.id.rl_invisible_pinterest, true);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                        return onGifReady((GifDrawable) resource, model, target, dataSource, isFirstResource);
                    }

                    public boolean onGifReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (dataSource == DataSource.REMOTE) {
                            animateCardColor(item.getTchip().getImgRgb(), cd_parent, helper.getView(R.id.rl_invisible_pinterest));
                        } else {
                            cd_parent.setCardBackgroundColor(Color.WHITE);
                            helper.setVisible(R.id.rl_invisible_pinterest, true);
                        }
                        return false;
                    }
                })
                .into(cover);
    }

    /**
     * Runs over 800 ms: the card colour goes from hex to white while the overlay fades from
     * transparent to opaque.
     */
    private void animateCardColor(String hex, CardView cd_parent, View iv_pinterest) {
        AnimatorSet set = new AnimatorSet();

        ValueAnimator valueAnimator = ObjectAnimator.ofInt(cd_parent, "cardBackgroundColor", Color.parseColor(hex), Color.WHITE);
        ValueAnimator fadeAnimator = ObjectAnimator.ofFloat(iv_pinterest, View.ALPHA, 0, 1);
        // Without ArgbEvaluator, ofInt would step the packed colour int as a plain number and show
        // unrelated colours along the way.
        valueAnimator.setEvaluator(new ArgbEvaluator());
        fadeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // The overlay may be hidden, so it is made visible when the fade starts; at that
                // moment its alpha is 0, so it does not flash.
                iv_pinterest.setVisibility(View.VISIBLE);
            }
        });
        set.setDuration(800);
        set.playTogether(valueAnimator, fadeAnimator);
        set.start();
    }

    /**
     * Colours the characters from fromIndex up to but not including toIndex; the indexes must lie
     * within text, or setSpan throws.
     */
    private void setHighlightText(BaseViewHolder helper, @IdRes int id, String text, int fromIndex, int toIndex) {
        SpannableString spannableString = new SpannableString(text);

        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#7293cb"));
        spannableString.setSpan(colorSpan, fromIndex, toIndex,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        helper.setText(id, spannableString);
    }

    @Override
    public void setNewInstance(@Nullable List<FollowFragmentResult.DataBean.InformationBean> newData) {
        // Reset before the new list is set, so every position of the new data can report a page
        // view when it is bound.
        traceStartPosition = -1;
        super.setNewInstance(newData);
    }

    /**
     * Public so callers can recycle a holder by hand; it runs the library's recycle handling
     * first, then cancels the holder's image requests.
     */
    public void recycleItem(@NonNull BaseViewHolder holder) {
        super.onViewRecycled(holder);
        clearImages(holder);
    }

    /**
     * Each layout has only some of these four image ids, so each lookup may be null and is
     * skipped. Clearing cancels pending requests, so a late load does not land on a reused view.
     * Any exception is printed and swallowed, so recycling goes on.
     */
    private void clearImages(BaseViewHolder vh) {
        if (vh == null) {
            return;
        }

        try {
            ImageView pinterest = (ImageView) vh.getViewOrNull(R.id.iv_pinterest);
            ImageView recommend = (ImageView) vh.getViewOrNull(R.id.iv_recommend_cover);
            ImageView followed = (ImageView) vh.getViewOrNull(R.id.iv_recommend_followed_head);
            ImageView head = (ImageView) vh.getViewOrNull(R.id.iv_head_pinterest);

            if (pinterest != null) {
                Glide.with(getContext()).clear(pinterest);
            }

            if (recommend != null) {
                Glide.with(getContext()).clear(recommend);
            }

            if (followed != null) {
                Glide.with(getContext()).clear(followed);
            }

            if (head != null) {
                Glide.with(getContext()).clear(head);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels image loads for every holder still attached, and optionally empties the data list
     * without any notify call. It then detaches the layout manager and adapter and removes the
     * child views.
     */
    public void clearAndDetach(boolean clear) {
        int total = getItemCount();

        AppLogger.logInfo("RecommendFragmentAdapte", "total cnt:" + total);

        for (int i = 0; i < total; i++) {
            // findViewHolderForAdapterPosition returns null for positions without an attached
            // holder; clearImages accepts null, so off-screen positions are skipped.
            BaseViewHolder vh = getRecyclerViewOrNull() == null ? null : (BaseViewHolder) getRecyclerViewOrNull()
                    .findViewHolderForAdapterPosition(i);

            clearImages(vh);
        }

        // The images are cleared first, because after the adapter is detached below, holders can
        // no longer be found by position.
        if (clear) {
            if (getData() != null) {
                getData().clear();
            }
        }

        RecyclerView rv = getRecyclerViewOrNull();
        if (rv != null) {
            rv.setLayoutManager(null);
            rv.setAdapter(null);
            rv.removeAllViewsInLayout();
            rv.removeAllViews();
        }
    }
}
