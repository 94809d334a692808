/*
 * Binds feed items to one of four card layouts, chosen by each item's show type: an action notice,
 * an image card, a follow suggestion and a recommendation with cover. Cover images are sized to
 * half the screen width less three 10dp gaps, with height from the source aspect ratio capped at
 * maxImageHeight. They load through Glide as WebP, GIF or a downsampled bitmap. The card shows the
 * item's placeholder color until a network load finishes, then fades to white while the overlay
 * fades in. Recycling a holder clears its Glide requests so late results do not land in reused
 * views.
 */
package com.alvalia.kt.ktandroid.aui.homecourse.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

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
import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.discover.DiscoverUtils;
import com.alvalia.kt.ktandroid.task.discover.follow.FollowFragmentResult;
import com.alvalia.kt.ktandroid.widget.followbutton.SDFollowButton;
import com.alvalia.kt.util.util.DensityUtil2;
import com.alvalia.kt.util.util.NetworkUtils;
import com.alvalia.kt.util.util.ScreenUtil;

import java.util.List;

/**
 * 关注Adapter（有图片的浏览页，关注、推荐通用）
 */

public class HomeRecommendFragmentAdapter extends BaseDelegateMultiAdapter<FollowFragmentResult.DataBean.InformationBean, BaseViewHolder>
        implements LoadMoreModule {
    /**
     * Cap on cover height in pixels, computed once from 380dp when the adapter is built; taller
     * covers are clipped to this.
     */
    private int maxImageHeight = DensityUtil2.dp2px(380.0F);
    /**
     * Static, so shared by every instance; static covers are decoded at 70% of the view size, e.g.
     * a 494x380 view requests a 345x266 bitmap.
     */
    private static float imageScale = 0.7f;

    public HomeRecommendFragmentAdapter() {
        super();
        // The item's own show type is used directly as the view type, so the values must match
        // those registered below.
        setMultiTypeDelegate(new BaseMultiTypeDelegate<FollowFragmentResult.DataBean.InformationBean>() {
            @Override
            public int getItemType(List<? extends FollowFragmentResult.DataBean.InformationBean> data, int position) {
                return data.get(position).getShowType();
            }
        });
        // Show types 1, 5, 9 and 13 each map to a layout; bindItem handles exactly these four and
        // ignores anything else.
        getMultiTypeDelegate()
                .addItemType(1, R.layout.item_recommend_delete_layout)
                .addItemType(5, R.layout.item_pinterest_layout)
                .addItemType(9, R.layout.item_recommend_follow_layout)
                .addItemType(13, R.layout.item_recommend_layout);

        // Taps on these child views go to the adapter's child click listener rather than the item
        // click listener.
        addChildClickViewIds(R.id.ll_title, R.id.ll_like, R.id.rr_person);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, FollowFragmentResult.DataBean.InformationBean item) {
        bindItem(helper, item);
    }

    /**
     * Delegates to recycleImages, which itself calls super.onViewRecycled, so no second super call
     * is needed here.
     */
    @Override
    public void onViewRecycled(@NonNull BaseViewHolder holder) {
        recycleImages(holder);
    }

    protected void bindItem(BaseViewHolder helper, final FollowFragmentResult.DataBean.InformationBean item) {
        // Only types 5 and 13 use this card, as the placeholder-colored background behind the
        // cover.
        final CardView cd_parent_pinterest = helper.getView(R.id.cd_parent_pinterest);
        //默认不显示有新推送点，全部显示为普通显示即可
        helper.setGone(R.id.iv_is_push, true);
        // The view type here is the item's show type, set by the delegate in the constructor.
        switch (helper.getItemViewType()) {
            //删除资讯
            case 1:
                String action = DiscoverUtils.getActionText(item.getType());
                String nickName = DiscoverUtils.ellipsize(item.getFuser().getNickName(), 6);
                // Only the nickname prefix is colored: the span runs from 0 to the ellipsized
                // nickname's length, so the action text after it keeps the default color.
                setHighlightTitle(helper, R.id.tv_title, nickName + action, 0, nickName.length());
                loadHeadAvatar(helper, item);
                break;
            //有标题 有图片 显示样式
            case 5:
                // The placeholder color from the item shows behind the cover until loading
                // finishes; Color.parseColor throws on a string it cannot parse.
                cd_parent_pinterest.setCardBackgroundColor(Color.parseColor(item.getTchip().getImgRgb()));
                bindPinterest(helper, item);
                loadCover(helper, item, cd_parent_pinterest, R.id.iv_pinterest);
                DiscoverUtils.setFlagIcon(helper, R.id.iv_flag_pinterest, item.getTchip().getType());
                // Tchip types 16 and 17 hide the like area but keep its space; both branches are
                // needed because holders are reused across items.
                if (item.getTchip().getType() == 16 || item.getTchip().getType() == 17) {
                    helper.setVisible(R.id.ll_like, false);
                } else {
                    helper.setVisible(R.id.ll_like, true);
                }
                break;
            //关注 关注显示样式
            case 9:
                ImageView ivSubAvatar = helper.getView(R.id.iv_recommend_followed_head);
                ImageLoaderUtils.loadWithPlaceholder(ivSubAvatar.getContext(), item.getTuser().getAvatar(), ivSubAvatar,
                        R.drawable.default_head_pic_200_200);
                String followAction = DiscoverUtils.getActionText(item.getType());
                String followNickName = DiscoverUtils.ellipsize(item.getFuser().getNickName(), 6);
                setHighlightTitle(helper, R.id.tv_title, followNickName + followAction, 0, followNickName.length());
                helper.setText(R.id.tv_recommend_content, item.getTuser().getSignature());
                SDFollowButton sdFollowButton = helper.getView(R.id.sdf_recommend_follow);
                // The button gets the followed user's id as a string and the current followed
                // state.
                sdFollowButton.setData(String.valueOf(item.getTuser().getUserId()), item.getTuser().isIsFollowed());
                sdFollowButton.setAlwaysShow(true);
                // updateState writes the new state back into the item, so a later rebind of this
                // row shows it; onFollow does nothing.
                sdFollowButton.setFollowListener(new SDFollowButton.FollowListener() {
                    @Override
                    public void onFollow(boolean isFollowed) {
                    }

                    @Override
                    public void updateState(boolean isFollowed) {
                        item.getTuser().setIsFollowed(isFollowed);
                    }
                });
                // The actor's avatar goes into the shared head view, while the followed user's
                // avatar was loaded into its own view above.
                loadHeadAvatar(helper, item);
                helper.setText(R.id.tv_recommend_followed_nickname, item.getTuser().getNickName());
                break;
            //推荐 关注显示样式
            case 13:
                cd_parent_pinterest.setCardBackgroundColor(Color.parseColor(item.getTchip().getImgRgb()));
                DiscoverUtils.setFlagIcon(helper, R.id.iv_recommend_flag, item.getTchip().getType());
                loadCover(helper, item, cd_parent_pinterest, R.id.iv_recommend_cover);
                String action2 = DiscoverUtils.getActionText(item.getType());
                String nickName2 = DiscoverUtils.ellipsize(item.getFuser().getNickName(), 6);
                setHighlightTitle(helper, R.id.tv_title, nickName2 + action2, 0, nickName2.length());
                helper.setText(R.id.tv_recommend_content, item.getTchip().getTitle());
                // Toggles the comment line; it must run on every bind because a reused holder may
                // still show a previous item's comment.
                bindComment(helper, item);
                loadHeadAvatar(helper, item);
                break;
            default:
                break;
        }
    }

    /**
     * 加载头像
     */
    private void loadHeadAvatar(BaseViewHolder helper, FollowFragmentResult.DataBean.InformationBean item) {
        ImageView ivHeadPinterest = helper.getView(R.id.iv_head_pinterest);
        ImageLoaderUtils.loadWithPlaceholder(ivHeadPinterest.getContext(), item.getFuser().getAvatar(), ivHeadPinterest,
                R.drawable.default_head_pic_100_100);
    }

    /**
     * 用户评论
     */
    private void bindComment(BaseViewHolder helper, FollowFragmentResult.DataBean.InformationBean item) {
        // Only item type 3 carries a comment name to display; every other type hides the line
        // entirely.
        if (item.getType() == 3) {
            helper.setText(R.id.tv_recommend_comment, item.getCommentName());
            helper.setGone(R.id.tv_recommend_comment, false);
        } else {
            helper.setGone(R.id.tv_recommend_comment, true);
        }
    }

    /**
     * 绑定interest数据
     */
    private void bindPinterest(BaseViewHolder helper, FollowFragmentResult.DataBean.InformationBean item) {
        helper.setImageResource(R.id.iv_praise_pinterest, item.getTchip().isIsLike() ?
                R.drawable.icon_public_like_new :
                R.drawable.icon_public_unlike_like);
        helper.setText(R.id.tv_title_pinterest, item.getTchip().getTitle());
        helper.setText(R.id.tv_praise_pinterest, DiscoverUtils.formatCount(item.getTchip().getLikeCount()));
        helper.setText(R.id.tv_from_pinterest, item.getTchip().getOwnerName());
        // 图片加载完之前设为不可见
        helper.setVisible(R.id.rl_invisible_pinterest, false);
        ImageView ivHeadPinterest = helper.getView(R.id.iv_head_pinterest);
        // For image cards the head view shows the content owner's portrait, not the actor's avatar
        // as in other types.
        ImageLoaderUtils.loadWithPlaceholder(ivHeadPinterest.getContext(), item.getTchip().getOwnerPortraitUrl(), ivHeadPinterest,
                R.drawable.icon_pinterest_home_head);
    }

    /**
     * 加载图片
     */
    private void loadCover(final BaseViewHolder helper, final FollowFragmentResult.DataBean.InformationBean item, final CardView cardView, @IdRes int iv_pinterest) {
        // Tchip types 2 and 3 are animated content; the others load as a static image.
        final boolean isGif = (item.getTchip().getType() == 2 || item.getTchip().getType() == 3);
        final boolean hasWebp = !TextUtils.isEmpty(item.getTchip().getWebpUrl());
        final boolean hasGif = !TextUtils.isEmpty(item.getTchip().getGifUrl());
        final boolean isWifi = NetworkUtils.isWifiConnected();
        Point currentSize = new Point();
        // Example: a 1080px screen at 3x density has 10dp = 30px, so width = (1080 - 90) / 2 =
        // 495.
        float width = (ScreenUtil.getScreenWidth() - DensityUtil2.dp2px(10.0F) * 3) / 2;
        currentSize.x = (int) width;
        float tempHeight;
        // The size source must match the branch taken below, which uses the animated file when a
        // WebP exists or a GIF exists on Wi-Fi. Example: a 400x300 GIF at width 495 gives 300 *
        // 1.2375 = 371.25 px.
        if (isGif && (hasWebp || hasGif && isWifi)) {
            tempHeight = item.getTchip().getGifHeight() * (width / item.getTchip().getGifWidth());
        } else {
            tempHeight = item.getTchip().getImgLength() * (width / item.getTchip().getImgWidth());
        }
        // Heights above maxImageHeight are cut to it. A zero source width gives infinity, which
        // becomes the cap, or NaN for a zero height too, which casts to 0.
        currentSize.y = (int) (tempHeight > maxImageHeight ? maxImageHeight : tempHeight);
        final ImageView ivCover = helper.getView(iv_pinterest);
        ViewGroup.LayoutParams layoutParams = ivCover.getLayoutParams();
        layoutParams.width = currentSize.x;
        layoutParams.height = currentSize.y;
        // The view is sized before loading, so the row has its final height up front and the
        // static load can request a matching size.
        ivCover.setLayoutParams(layoutParams);
        // Animated content uses WebP when present on any network, GIF only on Wi-Fi, and otherwise
        // falls back to the static image.
        if (isGif) {
            // 加载gif
            if (hasWebp) {
                // 直接加载webp
                Glide.with(getContext()).load(item.getTchip().getWebpUrl()).into(ivCover);
                // The WebP request has no listener, so the card is turned white and the overlay
                // shown at once instead of after a fade.
                cardView.setCardBackgroundColor(Color.WHITE);
                helper.setVisible(R.id.rl_invisible_pinterest, true);
            } else if (hasGif && isWifi) {
                // wifi加载
                loadGif(helper, item, cardView, ivCover);
            } else {
                // 加载静态图
                loadImageWithGlide(helper, item, cardView, ivCover, currentSize);
            }
        } else {
            // 加载静态图
            loadImageWithGlide(helper, item, cardView, ivCover, currentSize);
        }
    }

    /**
     * 加载静态图
     *
     * @param cardView  圆角背景
     * @param ivCover   封面
     * @param imageSize 目标大小
     */
    private void loadImageWithGlide(final BaseViewHolder helper, final FollowFragmentResult.DataBean.InformationBean item, final CardView cardView, ImageView ivCover, Point imageSize) {
        // Context已失效时不加载
        if (ImageLoaderUtils.isContextInvalid(ivCover.getContext())) {
            return;
        }
        // Decodes at 70% of the view size in RGB_565, half the bytes per pixel of ARGB_8888. It
        // skips the memory cache but keeps full disk caching, so revisits read from disk.
        Glide.with(ivCover.getContext())
                .asBitmap()
                .override((int) (imageSize.x * imageScale), (int) (imageSize.y * imageScale))
                .load(item.getTchip().getImgUrl())
                .apply(new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .skipMemoryCache(true)
                        .format(DecodeFormat.PREFER_RGB_565))
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        cardView.setCardBackgroundColor(Color.WHITE);
                        helper.setVisible(R.id.rl_invisible_pinterest, true);
                        // Returning false lets Glide carry on with its normal failure handling on
                        // the target.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        // Only network loads fade in; disk or memory results show immediately, so
                        // scrolling back to a cached cover does not replay the animation.
                        if (dataSource == DataSource.REMOTE) {
                            animateCardColor(item.getTchip().getImgRgb(), cardView, helper.getView(R.id.rl_invisible_pinterest));
                        } else {
                            helper.setVisible(R.id.rl_invisible_pinterest, true);
                            cardView.setCardBackgroundColor(Color.WHITE);
                        }
                        // False lets Glide set the bitmap into the view itself.
                        return false;
                    }
                }).into(ivCover);
    }

    /**
     * 主动加载gif图片
     */
    private void loadGif(final BaseViewHolder helper, final FollowFragmentResult.DataBean.InformationBean item, final CardView cardView, ImageView ivCover) {
        if (ImageLoaderUtils.isContextInvalid(ivCover.getContext())) {
            return;
        }
        // Loads the full GIF with no size override and the same reveal logic as the static path.
        Glide.with(ivCover.getContext()).asGif().load(item.getTchip().getGifUrl()).listener(new RequestListener<GifDrawable>() {
            @Override
            public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                if (dataSource == DataSource.REMOTE) {
                    animateCardColor(item.getTchip().getImgRgb(), cardView, helper.getView(R.id.rl_invisible_pinterest));
                } else {
                    cardView.setCardBackgroundColor(Color.WHITE);
                    helper.setVisible(R.id.rl_invisible_pinterest, true);
                }
                return false;
            }

            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                cardView.setCardBackgroundColor(Color.WHITE);
                helper.setVisible(R.id.rl_invisible_pinterest, true);
                return false;
            }
        }).into(ivCover);
    }

    /**
     * card渐变动画
     *
     * @param color
     * @param cardView
     */
    private void animateCardColor(String color, CardView cardView, final View rlInvisable) {
        AnimatorSet animatorSet = new AnimatorSet();
        // ObjectAnimator drives setCardBackgroundColor by property name, from the placeholder
        // color to white.
        ValueAnimator cardColorAnimator = ObjectAnimator.ofInt(cardView, "cardBackgroundColor", Color.parseColor(color), Color.WHITE);
        ValueAnimator alphaAnimator = ObjectAnimator.ofFloat(rlInvisable, View.ALPHA, 0.0f, 1.0f);
        // ArgbEvaluator blends each color channel separately; plain int interpolation would pass
        // through unrelated colors.
        cardColorAnimator.setEvaluator(new ArgbEvaluator());
        // The overlay was set invisible during binding, so it is made visible when the fade
        // starts; alpha begins at 0, so it does not flash.
        alphaAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                rlInvisable.setVisibility(View.VISIBLE);
            }
        });
        // Both animations run together for 800 ms.
        animatorSet.setDuration(800);
        animatorSet.playTogether(cardColorAnimator, alphaAnimator);
        animatorSet.start();
    }

    /**
     * 标题中标色文字
     *
     * @param viewId        view的id
     * @param content       要标色的内容
     * @param highLightFrom 标色开始
     * @param highLightTo   标色结束
     */
    private void setHighlightTitle(BaseViewHolder helper, @IdRes int viewId, String content, int highLightFrom, int highLightTo) {
        SpannableString spannableString;
        spannableString = new SpannableString(content);
        // Fixed highlight color for the colored prefix.
        ForegroundColorSpan hightLightSpan = new ForegroundColorSpan(Color.parseColor("#7293cb"));
        // setSpan throws if the range exceeds the text; callers pass the nickname length, which
        // always fits inside nickname + action.
        spannableString.setSpan(hightLightSpan, highLightFrom, highLightTo, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        helper.setText(viewId, spannableString);
    }

    @Override
    public void setNewInstance(@Nullable List<FollowFragmentResult.DataBean.InformationBean> data) {
        // Delegates unchanged to the base adapter.
        super.setNewInstance(data);
    }

    /**
     * Public so callers can release a holder's images directly; it also performs the base recycle
     * step.
     */
    public void recycleImages(@NonNull BaseViewHolder holder) {
        super.onViewRecycled(holder);
        try {
            //进行监听的view根据id获取(这里需要复用的就是ImageView)
            ImageView ivPinterest = holder.getView(R.id.iv_pinterest);
            ImageView ivRecommendCover = holder.getView(R.id.iv_recommend_cover);
            ImageView ivSubAvatar = holder.getView(R.id.iv_head_pinterest);
            // Layouts lack some of these ids; a missing one is either returned as null and skipped
            // here, or raises an exception that the catch logs.
            if (ivPinterest != null) {
                //清理掉原先的
                Glide.with(holder.itemView.getContext()).clear(ivPinterest);
            }
            if (ivRecommendCover != null) {
                Glide.with(holder.itemView.getContext()).clear(ivRecommendCover);
            }
            if (ivSubAvatar != null) {
                Glide.with(holder.itemView.getContext()).clear(ivSubAvatar);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
