/*
 * Binds each SafePinterest item to a card in a BaseQuickAdapter list with load-more support. It
 * fills text, like state, owner avatar and a type flag, then sizes and loads the cover through
 * Glide. A listener reacts to each finished cover load: it fades the card from the item's colour
 * to white when the image came from the network, and otherwise sets white at once. While binding
 * moves forward through the list it can save a page-view event per item, and lastBoundPosition,
 * which setNewInstance resets, controls when that happens. Recycling and release clear Glide
 * requests on the card's image views.
 */
package com.alvalia.kt.ktandroid.aui.discover.pinterest.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseQuickAdapter;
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
import com.alvalia.kt.ktandroid.helper.CoursePriceBinder;
import com.alvalia.kt.ktandroid.helper.PrefUtils;
import com.alvalia.kt.ktandroid.task.discover.pinterest.SafePinterest;
import com.alvalia.kt.util.util.DensityUtil2;
import com.alvalia.kt.util.util.NetworkUtils;
import com.alvalia.kt.util.util.ScreenUtil;

import java.lang.ref.WeakReference;
import java.util.List;

public class PinterestAdapter extends BaseQuickAdapter<SafePinterest, BaseViewHolder> implements LoadMoreModule {
    // 获取最大图片高度
    private int maxImageHeight;
    /**
     * Highest layout position bound so far; bindItem tracks a view only at or past it, so
     * scrolling back up does not report again, but rebinding the same position does.
     */
    private int lastBoundPosition;
    /**
     * Application context held weakly; loadStaticImage, loadGifImage and clearImages build their
     * Glide requests from it.
     */
    private WeakReference<Context> contextRef;
    private boolean tracingEnabled = false;
    private String tagId;
    private String tagName;
    /**
     * Static covers are decoded at 70% of their on-screen size, e.g. a 495x742 view requests
     * 346x519 pixels.
     */
    private static float imageScale = 0.7f;
    
    /**
     * BaseQuickAdapter's per-item bind hook; all work is in bindItem.
     */
    @Override
    protected void convert(BaseViewHolder baseViewHolder, SafePinterest pinterest) {
        bindItem(baseViewHolder, pinterest);
    }

    /**
     * Delegates to recycleItem, which calls the base method and then cancels this holder's image
     * loads.
     */
    @Override
    public void onViewRecycled(@NonNull BaseViewHolder holder) {
        recycleItem(holder);
    }

    /**
     * Keeps only the application context, so the adapter does not reference the passed-in context;
     * the child click ids let the host react to taps on the like area and the owner area.
     */
    public PinterestAdapter(Context context, boolean tracingEnabled, String tagId, String tagName) {
        super(R.layout.item_pinterest_layout);
        contextRef = new WeakReference<>(context.getApplicationContext());
        maxImageHeight = DensityUtil2.dp2px(380.0F);

        this.tracingEnabled = tracingEnabled;
        this.tagId = tagId;
        this.tagName = tagName;
        addChildClickViewIds(R.id.ll_like, R.id.rr_person);
    }

    @Override
    public void setNewInstance(@Nullable List<SafePinterest> data) {
        // A new list starts tracking from the top again; without this reset, items above the old
        // list's furthest position would never be reported.
        lastBoundPosition = 0;
        super.setNewInstance(data);
    }

    protected void bindItem(BaseViewHolder holder, SafePinterest item) {
        // Uses <= so the first bind at position 0 passes, and each bind further down moves the
        // mark forward before tracking.
        if (lastBoundPosition <= holder.getLayoutPosition()) {
            lastBoundPosition = holder.getLayoutPosition();
            if (tracingEnabled && tagId != null && !TextUtils.isEmpty(tagId)) {
                trackPageView(item);
            }
        }
        CardView cardPinterest = holder.getView(R.id.cd_parent_pinterest);
        // The card starts in the item's own colour until the cover finishes; Color.parseColor
        // throws IllegalArgumentException for a string it cannot parse.
        cardPinterest.setCardBackgroundColor(Color.parseColor(item.getImgRgb()));
        holder.setText(R.id.tv_title_pinterest, item.getTitle());
        holder.setImageResource(R.id.iv_praise_pinterest, item.isLike() ? R.drawable.icon_public_like_new : R.drawable.icon_public_unlike_like);
        if (TextUtils.isEmpty(item.getTeacherName())) {
            holder.setGone(R.id.tv_teacher_name_pinterest, true);
        } else {
            holder.setGone(R.id.tv_teacher_name_pinterest, false);
            StringBuilder nameStr = new StringBuilder();
            // Names longer than six characters are cut and marked, e.g. "ABCDEFGH" shows as
            // "ABCDEF...".
            if (item.getTeacherName().length() > 6) {
                nameStr.append(item.getTeacherName().substring(0, 6));
                nameStr.append("...");
            } else {
                nameStr.append(item.getTeacherName());
            }
            holder.setText(R.id.tv_teacher_name_pinterest, nameStr.toString());
        }
        // The VIP badge is bound only for type 12 items that carry VIP info; every other case
        // hides it, because reused holders may still show an older badge.
        if (null != item.getLessonVipInfo()) {
            if (item.getType() == 12) {
                ImageView vipView = holder.getView(R.id.iv_vip_flag);
                CoursePriceBinder.bindMemberIcon(vipView, item.getLessonVipInfo().vipRightsType);
            } else {
                holder.setGone(R.id.iv_vip_flag, true);
            }
        } else {
            holder.setGone(R.id.iv_vip_flag, true);
        }
        holder.setText(R.id.tv_praise_pinterest, formatCount(item.getLikeCount()));
        holder.setText(R.id.tv_from_pinterest, item.getOwnerName());
        // Overlay starts hidden; the cover-loading paths reveal it on failure, on a cached load,
        // or through the fade animation.
        holder.setVisible(R.id.rl_invisible_pinterest, false);

        ImageView headView = holder.getView(R.id.iv_head_pinterest);
        ImageLoaderUtils.loadWithPlaceholder(headView.getContext(), item.getOwnerPortraitUrl(), headView, R.drawable.icon_pinterest_home_head);

        // Runs after the colour is set above, since bindCover and its listeners may replace that
        // colour with white.
        bindCover(holder, item, cardPinterest);

        // Reset on every bind because holders are reused; only types 16 and 17 hide the like area
        // again below.
        holder.setVisible(R.id.ll_like, true);
        // Picks the corner flag by content type; resource 0 clears the image for type 1 and
        // unknown types.
        switch (item.getType()) {
            case 1:
                holder.setImageResource(R.id.iv_flag_pinterest, 0);
                break;
            case 2:
            case 3:
                holder.setImageResource(R.id.iv_flag_pinterest, R.drawable.icon_pinterest_home_video_flag);
                break;
            case 4:
                holder.setImageResource(R.id.iv_flag_pinterest, R.drawable.icon_pinterest_home_audio_flag);
                break;
            case 6:
            case 11:
                holder.setImageResource(R.id.iv_flag_pinterest, R.drawable.icon_pinterest_home_couser_flag);
                break;
            case 15:
                holder.setImageResource(R.id.iv_flag_pinterest, R.drawable.icon_subject);
                break;
            case 5:
            case 7:
                holder.setImageResource(R.id.iv_flag_pinterest, R.drawable.icon_pinterest_home_text_flag);
                break;
            case 12:
                holder.setImageResource(R.id.iv_flag_pinterest, R.drawable.icon_pinterest_home_audiobook_flag);
                break;
            case 14:
                holder.setImageResource(R.id.iv_flag_pinterest, R.drawable.icon_pinterest_home_column_flag);
                break;
            case 16:
                holder.setVisible(R.id.ll_like, false);
                holder.setImageResource(R.id.iv_flag_pinterest, R.drawable.icon_pinterest_home_couser_flag);
                break;
            case 17:
                holder.setVisible(R.id.ll_like, false);
                holder.setImageResource(R.id.iv_flag_pinterest, R.drawable.icon_pinterest_home_audiobook_flag);
                break;
            case 19:
            case 20:
                holder.setImageResource(R.id.iv_flag_pinterest, R.drawable.icon_pinterest_home_ebook_flag);
                break;
            default:
                holder.setImageResource(R.id.iv_flag_pinterest, 0);
                break;
        }
    }

    /**
     * Builds a ViewPageInfo for the discover page, with the previous page read from preferences
     * and the item as a product of type "4", and hands it to EventReporter.
     */
    private void trackPageView(SafePinterest item) {
        if (null == item) {
            return;
        }
        // bucketNo
        String bucketNo = PrefUtils.getString("discover_bucket_id");
        // Same guard as in bindItem, so a call from anywhere else still needs tracing on and a
        // non-empty tag id.
        if (tracingEnabled && tagId != null && !TextUtils.isEmpty(tagId)) {
            ViewPageInfo viewPageInfo = new ViewPageInfo();
            // 当前页面信息
            PageInfo pageInfo = new PageInfo();
            pageInfo.pageId = "discover";
            pageInfo.pageEvent = "发现";
            // 上一个页面信息
            PageInfo lastPageInfo = (PageInfo) PrefUtils.getObject("last_page_trace_info", PageInfo.class);
            PvUvProductInfo pvUvProductInfo = new PvUvProductInfo();
            pvUvProductInfo.productId = item.getChipId() + "";
            pvUvProductInfo.productType = "4";
            pvUvProductInfo.whaleId = item.getWhaleId();
            viewPageInfo.pageInfo = pageInfo;
            viewPageInfo.lastPageInfo = lastPageInfo;
            viewPageInfo.pvUvProductInfo = pvUvProductInfo;
            PageViewArgs pvArgs = new PageViewArgs();
            pvArgs.tagId = tagId;
            pvArgs.bucketNo = bucketNo;
            pvArgs.tagName = tagName;
            // Tag id, tag name and bucket number travel as one JSON string in the args field.
            viewPageInfo.args = GsonUtils.getGson().toJson(pvArgs);
            EventReporter.getInstance(getContext()).savePageViewEvent(viewPageInfo);
        }
    }

    /**
     * Sets the cover's layout size before loading, so the card keeps its final height while the
     * image is still loading.
     */
    private void bindCover(final BaseViewHolder holder, final SafePinterest item, final CardView cardPinterest) {
        boolean isVideo = item.getType() == 2 || item.getType() == 3;
        boolean hasWebP = !TextUtils.isEmpty(item.getWebpUrl());
        boolean hasGif = !TextUtils.isEmpty(item.getGifUrl());
        // GIF covers are used only on Wi-Fi; WebP covers are used on any network.
        boolean isWifiOrAdhoc = NetworkUtils.isWifiConnected();
        ImageView imageView = holder.getView(R.id.iv_pinterest);
        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        // Half the screen after three 10dp gaps, e.g. a 1080px screen at 3x density gives (1080 -
        // 90) / 2 = 495px.
        float newWidth = (ScreenUtil.getScreenWidth() - DensityUtil2.dp2px(10.0F) * 3) / 2;
        lp.width = (int) newWidth;
        float newHeight;
        // The aspect ratio must come from the image that will really be shown, so animated covers
        // (WebP or GIF) use the GIF dimensions and all others use the static ones.
        if (isVideo && (hasWebP || (hasGif && isWifiOrAdhoc))) {
            // E.g. a 400x600 GIF at width 495 gives scale 1.2375 and height 742; a zero source
            // width gives an infinite height, which the cap turns into maxImageHeight.
            float scale = newWidth / item.getGifWidth();
            newHeight = item.getGifHeight() * scale;
        } else {
            float scale = newWidth / item.getImgWidth();
            newHeight = item.getImgLength() * scale;
        }
        if (newHeight > maxImageHeight) {
            newHeight = maxImageHeight;
        }
        lp.height = (int) newHeight;
        imageView.setLayoutParams(lp);

        // Passed on so loadStaticImage can request a downscaled decode at the displayed size.
        Point imageSize = new Point(lp.width, lp.height);

        if (isVideo) {
            if (hasWebP) {
                // The WebP request has no listener, so the card turns white and the overlay shows
                // at once, not after the load.
                Glide.with(getContext()).load(item.getWebpUrl()).into(imageView);
                cardPinterest.setCardBackgroundColor(Color.WHITE);
                holder.setVisible(R.id.rl_invisible_pinterest, true);
            } else if (hasGif && isWifiOrAdhoc) {
                loadGifImage(holder, item, cardPinterest, imageView);
            } else {
                loadStaticImage(holder, item, cardPinterest, imageView, imageSize);
            }
        } else {
            loadStaticImage(holder, item, cardPinterest, imageView, imageSize);
        }
    }

    /**
     * Skips the memory cache but keeps all disk caching, so a rebind decodes again from disk and
     * does not hold full bitmaps in memory; the listener holds only weak references to the views
     * and item.
     */
    private void loadStaticImage(final BaseViewHolder holder, final SafePinterest item, final CardView cardPinterest, ImageView imageView, Point imageSize) {
        int sizeX = (int) (imageSize.x * imageScale);
        int sizeY = (int) (imageSize.y * imageScale);
        RequestBuilder<Drawable> builder = Glide.with(contextRef.get()).load(item.getImgUrl()).override(sizeX, sizeY);
        builder.apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(true))
                .listener(new CardImageListener(cardPinterest, holder.getView(R.id.rl_invisible_pinterest), item))
                .into(imageView);
    }

    private void loadGifImage(final BaseViewHolder holder, final SafePinterest item, final CardView cardPinterest, ImageView imageView) {
        // The anonymous listener captures the holder and card directly, unlike CardImageListener
        // used for static covers.
        Glide.with(contextRef.get()).asGif().load(item.getGifUrl())
                .listener(new RequestListener<GifDrawable>() {
                    @Override
                    public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target,
                                                   DataSource dataSource,
                                                   boolean isFirstResource) {
                        return handleGifReady(resource, model, target, dataSource, isFirstResource);
                    }

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target,
                                                boolean isFirstResource) {
                        cardPinterest.setCardBackgroundColor(Color.WHITE);
                        holder.setVisible(R.id.rl_invisible_pinterest, true);
                        // Returning false lets Glide still place its error or placeholder handling
                        // into the target.
                        return false;
                    }

                    public boolean handleGifReady(GifDrawable resource, Object model, Target<GifDrawable> target,
                                                  DataSource dataSource,
                                                  boolean isFirstResource) {
                        // REMOTE means the GIF was just fetched, so the colour fades out; a cache
                        // hit snaps straight to white with no animation.
                        if (dataSource == DataSource.REMOTE) {
                            animateCardColor(item.getImgRgb(), cardPinterest, holder.getView(R.id.rl_invisible_pinterest));
                        } else {
                            cardPinterest.setCardBackgroundColor(Color.WHITE);
                            holder.setVisible(R.id.rl_invisible_pinterest, true);
                        }
                        return false;
                    }
                }).into(imageView);
    }

    /**
     * Over 800ms, fades the card from the item's colour to white while the overlay's alpha goes
     * from 0 to 1.
     */
    private void animateCardColor(String prgb, CardView cardPinterest, View rlInvisiblePinterest) {
        AppLogger.logInfo("PinterestAdapter", "setRGBGradualChange in 1");
        AnimatorSet set = new AnimatorSet();
        ValueAnimator cardColorAnimator = ObjectAnimator.ofInt(cardPinterest, "cardBackgroundColor",
                Color.parseColor(prgb), Color.WHITE);
        ValueAnimator alphaAnimator = ObjectAnimator.ofFloat(rlInvisiblePinterest, View.ALPHA, 0.0F, 1.0F);
        // Without ArgbEvaluator the packed colour int would be interpolated as a plain number,
        // producing wrong colours partway through.
        cardColorAnimator.setEvaluator(new ArgbEvaluator());
        alphaAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                rlInvisiblePinterest.setVisibility(View.VISIBLE);
            }
        });
        set.setDuration(800);
        set.playTogether(cardColorAnimator, alphaAnimator);
        set.start();
    }

    /**
     * Counts of 10000 and up become tens of thousands with one decimal, e.g. 12345 gives "1.2W";
     * 9999 stays "9999". String.format uses the default locale, so the separator may be a comma.
     */
    private String formatCount(int count) {
        if (count >= 10000) {
            float fcount = count / 10000f;
            return String.format("%.1f", fcount) + "W";
        } else {
            return String.valueOf(count);
        }
    }

    /**
     * Calls the base recycle first, then cancels Glide work so a late result cannot land in a
     * reused view.
     */
    public void recycleItem(@NonNull BaseViewHolder holder) {
        super.onViewRecycled(holder);
        clearImages(holder);
    }

    /**
     * Clears both the cover and the avatar requests; a null holder is ignored and any exception is
     * printed and swallowed.
     */
    private void clearImages(BaseViewHolder holder) {
        if (holder == null) {
            return;
        }
        try {
            ImageView imageView = holder.getView(R.id.iv_pinterest);
            ImageView headView = holder.getView(R.id.iv_head_pinterest);
            if (imageView != null) {
                Glide.with(contextRef.get()).clear(imageView);
            }
            if (headView != null) {
                Glide.with(contextRef.get()).clear(headView);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Walks every adapter position, but only holders currently laid out are found;
     * findViewHolderForAdapterPosition returns null for the rest, which clearImages skips.
     */
    public void release(boolean isFullQuit) {
        int cnt = getItemCount();
        AppLogger.logInfo("PinterestAdapter", "total cnt:" + cnt);
        for (int idx = 0; idx < cnt; idx++) {
            BaseViewHolder holder = getRecyclerViewOrNull() == null ? null : (BaseViewHolder) getRecyclerViewOrNull().findViewHolderForAdapterPosition(idx);
            clearImages(holder);
        }
        // Only a full quit empties the data list, with no change notification, just before the
        // adapter is detached below.
        if (isFullQuit) {
            if (null != getData()) {
                getData().clear();
            }
        }
        RecyclerView rv = getRecyclerViewOrNull();
        if (null != rv) {
            // Detaching the layout manager and adapter and removing child views drops the
            // RecyclerView's references to this adapter and its item views.
            rv.setLayoutManager(null);
            rv.setAdapter(null);
            rv.removeAllViewsInLayout();
            rv.removeAllViews();
        }
    }

    /**
     * Handles static cover loads with only weak references, so a pending Glide request does not
     * keep the card, overlay or item reachable.
     */
    static class CardImageListener implements RequestListener<Drawable> {
        private WeakReference<CardView> cardRef;
        private WeakReference<View> viewRef;
        private WeakReference<SafePinterest> pinterestRef;

        public CardImageListener(CardView cardPinterest, View rlInvisiblePinterest, SafePinterest item) {
            cardRef = new WeakReference<>(cardPinterest);
            viewRef = new WeakReference<>(rlInvisiblePinterest);
            pinterestRef = new WeakReference<>(item);
        }
        @Override
        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
            return handleDrawableReady(resource, model, target, dataSource, isFirstResource);
        }

        @Override
        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
            // When any reference has been cleared there is nothing left to update, so the callback
            // returns and leaves the failure to Glide.
            if (isReleased()) {
                return false;
            }
            cardRef.get().setCardBackgroundColor(Color.WHITE);
            viewRef.get().setVisibility(View.VISIBLE);
            return false;
        }

        public boolean handleDrawableReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
            if (isReleased()) {
                return false;
            }
            // Mirrors the GIF path: a network load fades the colour, while a cache hit goes
            // straight to white with the overlay shown.
            if (dataSource == DataSource.REMOTE) {
                animateCardColor(pinterestRef.get().getImgRgb(), cardRef.get(), viewRef.get());
            } else {
                cardRef.get().setCardBackgroundColor(Color.WHITE);
                viewRef.get().setVisibility(View.VISIBLE);
            }
            return false;
        }

        /**
         * Same 800ms fade of card colour and overlay alpha as the adapter's own method, kept here
         * because this class is static and cannot reach it.
         */
        private void animateCardColor(String prgb, CardView cardPinterest, View rlInvisiblePinterest) {
            AppLogger.logInfo("PinterestAdapter", "setRGBGradualChange in 2");
            AnimatorSet set = new AnimatorSet();
            ValueAnimator cardColorAnimator = ObjectAnimator.ofInt(cardPinterest, "cardBackgroundColor",
                    Color.parseColor(prgb), Color.WHITE);
            ValueAnimator alphaAnimator = ObjectAnimator.ofFloat(rlInvisiblePinterest, View.ALPHA, 0.0F, 1.0F);
            cardColorAnimator.setEvaluator(new ArgbEvaluator());
            alphaAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    rlInvisiblePinterest.setVisibility(View.VISIBLE);
                }
            });
            set.setDuration(800);
            set.playTogether(cardColorAnimator, alphaAnimator);
            set.start();
        }

        /**
         * True if any reference was never set or has been cleared; the callbacks check this before
         * they dereference anything.
         */
        private boolean isReleased() {
            return cardRef == null || viewRef == null || pinterestRef == null ||
                    cardRef.get() == null || viewRef.get() == null || pinterestRef.get() == null;
        }
    }
}
