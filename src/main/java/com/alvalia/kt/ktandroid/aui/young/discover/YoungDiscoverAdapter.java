/*
 * Binds a multi-type discover feed into a load-more list. A type delegate maps each item's show
 * type to one of four layouts, and convert fills the row for that type. For the two cover types,
 * loadCover sizes the image to a half-screen column, capped at a maximum height. It then loads an
 * animated WebP, a GIF (only on Wi-Fi) or a downscaled bitmap through Glide. When a GIF or bitmap
 * arrives from the network, animateCardColor fades the card from the image's placeholder colour to
 * white while revealing the overlay. Other sources switch both at once.
 */
package com.alvalia.kt.ktandroid.aui.young.discover;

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
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.IdRes;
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
import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.discover.DiscoverUtils;
import com.alvalia.kt.ktandroid.task.youngmine.YoungDiscoverResult;
import com.alvalia.kt.ktandroid.widget.followbutton.SDFollowButton;
import com.alvalia.kt.util.util.DensityUtil2;
import com.alvalia.kt.util.util.NetworkUtils;
import com.alvalia.kt.util.util.ScreenUtil;

import java.util.List;

public class YoungDiscoverAdapter extends
        BaseDelegateMultiAdapter<YoungDiscoverResult, BaseViewHolder> implements LoadMoreModule {

    //静态图加载时的缩放比例
    private static float imageScale = 0.7f;
    /**
     * Upper bound on a cover's height in pixels; taller images are clipped to this so one item
     * cannot stretch a column.
     */
    private int maxImageHeight = DensityUtil2.dp2px(380f);

    public YoungDiscoverAdapter() {
        // The item's showType is used directly as the view type, so it must equal one of the four
        // keys registered below.
        this.setMultiTypeDelegate(new BaseMultiTypeDelegate<YoungDiscoverResult>() {
            @Override
            public int getItemType(List<? extends YoungDiscoverResult> data, int position) {
                return data.get(position).getShowType();
            }
        });
        this.getMultiTypeDelegate()
                .addItemType(1, R.layout.item_recommend_delete_layout)
                .addItemType(5, R.layout.item_pinterest_layout)
                .addItemType(9, R.layout.item_recommend_follow_layout)
                .addItemType(13, R.layout.item_recommend_layout);
        // Registers these ids so the library's child-click listener fires for them; what happens
        // on click is decided by whoever sets that listener.
        this.addChildClickViewIds(new int[]{R.id.ll_title, R.id.ll_like, R.id.rr_person});
    }

    @Override
    protected void convert(BaseViewHolder holder, YoungDiscoverResult data) {
        // Looked up for every row but only used by cases 5 and 13, the two cover layouts.
        CardView cardView = holder.getView(R.id.cd_parent_pinterest);
        switch (holder.getItemViewType()) {
            case 1:
                // The name is cut to 6 characters before the action text is appended, so the
                // highlight range 0..length covers exactly the shown name.
                String nickName = DiscoverUtils.ellipsize(data.getFuser().getNickName(), 6);
                setHighlightText(holder, R.id.tv_title,
                        nickName + DiscoverUtils.getActionText(data.getType()), 0, nickName.length());
                loadAvatar(holder, data);
                break;
            case 5:
                // imgRgb fills the card while the cover loads and must be a string
                // Color.parseColor accepts, such as a #RRGGBB value.
                cardView.setCardBackgroundColor(Color.parseColor(data.getTchip().getImgRgb()));
                bindPinterest(holder, data);
                loadCover(holder, data, cardView, R.id.iv_pinterest);
                DiscoverUtils.setFlagIcon(holder, R.id.iv_flag_pinterest, data.getTchip().getType());
                // The like row is hidden for chip types 16 and 17 and shown otherwise; both
                // branches set it because holders are recycled.
                if(data.getTchip().getType() != 16 && data.getTchip().getType() != 17){
                    holder.setVisible(R.id.ll_like, true);
                }else{
                    holder.setVisible(R.id.ll_like, false);
                }
                break;
            case 9:
                ImageView portrait = (ImageView) holder.getView(R.id.iv_recommend_followed_head);
                ImageLoaderUtils.loadWithPlaceholder(portrait.getContext(), data.getTuser().getAvatar(), portrait,
                        R.drawable.default_head_pic_200_200);
                String followedFromName = DiscoverUtils.ellipsize(data.getFuser().getNickName(), 6);
                setHighlightText(holder, R.id.tv_title,
                        followedFromName + DiscoverUtils.getActionText(data.getType()), 0,
                        followedFromName.length());
                holder.setText(R.id.tv_recommend_content, data.getTuser().getSignature());

                SDFollowButton sdFollowButton = holder.getView(R.id.sdf_recommend_follow);
                // The follow button gets the user id as a string plus the current follow state.
                sdFollowButton.setData(String.valueOf(data.getTuser().getUserId()), data.getTuser().isIsFollowed());
                sdFollowButton.setAlwaysShow(true);
                sdFollowButton.setFollowListener(new SDFollowButton.FollowListener() {
                    @Override
                    public void onFollow(boolean isFollowed) {

                    }

                    @Override
                    public void updateState(boolean isFollowed) {
                        // Writes the new state back into the bean so a later rebind of this row
                        // shows it instead of the stale value.
                        data.getTuser().setIsFollowed(isFollowed);
                    }
                });
                loadAvatar(holder, data);
                holder.setText(R.id.tv_recommend_followed_nickname, data.getTuser().getNickName());
                break;
            case 13:
                cardView.setCardBackgroundColor(Color.parseColor(data.getTchip().getImgRgb()));
                //标志icon
                DiscoverUtils.setFlagIcon(holder, R.id.iv_recommend_flag, data.getTchip().getType());
                //作品加载
                loadCover(holder, data, cardView, R.id.iv_recommend_cover);
                //标题
                String nickName3 = DiscoverUtils.ellipsize(data.getFuser().getNickName(), 6);
                setHighlightText(holder, R.id.tv_title,
                        nickName3 + DiscoverUtils.getActionText(data.getType()), 0,
                        nickName3.length());
                holder.setText(R.id.tv_recommend_content, data.getTchip().getTitle());
                //留言
                bindComment(holder, data);
                //头像
                loadAvatar(holder, data);
                break;
        }
    }

    private void setHighlightText(BaseViewHolder holder, @IdRes int id, String text,
                                  int nameStart, int nameEnd) {
        SpannableString spannableString = new SpannableString(text);
        // INCLUSIVE_EXCLUSIVE means text inserted at the start joins the coloured span but text
        // inserted at the end does not.
        ForegroundColorSpan nameForegroundColorSpan = new ForegroundColorSpan(Color.parseColor("#7293cb"));
        spannableString.setSpan(nameForegroundColorSpan, nameStart, nameEnd,
                SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
        holder.setText(id, spannableString);
    }

    /**
     * 加载头像
     */
    private void loadAvatar(BaseViewHolder holder, YoungDiscoverResult data) {
        // Fills iv_head_pinterest with the acting user's avatar; bindPinterest fills the same id
        // with the chip owner's portrait, and case 5 only calls bindPinterest.
        ImageView portrait = (ImageView) holder.getView(R.id.iv_head_pinterest);
        ImageLoaderUtils.loadWithPlaceholder(portrait.getContext(), data.getFuser().getAvatar(), portrait,
                R.drawable.default_head_pic_100_100);
    }

    /**
     * 留言
     */
    private void bindComment(BaseViewHolder holder, YoungDiscoverResult data) {
        // Only type 3 shows the comment line; setGone with false makes it visible, true removes it
        // from layout.
        if (data.getType() == 3) {
            holder.setText(R.id.tv_recommend_comment, data.getCommentName());
            holder.setGone(R.id.tv_recommend_comment, false);
        } else {
            holder.setGone(R.id.tv_recommend_comment, true);
        }
    }


    private void bindPinterest(BaseViewHolder holder, YoungDiscoverResult data) {
        holder.setImageResource(R.id.iv_praise_pinterest,
                data.getTchip().isIsLike() ? R.drawable.icon_public_like_new :
                        R.drawable.icon_public_unlike_like);
        holder.setText(R.id.tv_title_pinterest, data.getTchip().getTitle());
        holder.setText(R.id.tv_praise_pinterest, DiscoverUtils.formatCount(data.getTchip().getLikeCount()));
        holder.setText(R.id.tv_from_pinterest, data.getTchip().getOwnerName());
        // The overlay starts hidden on each bind; the load callbacks in loadStaticImage and
        // loadGifImage reveal it later.
        holder.setVisible(R.id.rl_invisible_pinterest, false);
        //头像
        ImageView portrait = (ImageView) holder.getView(R.id.iv_head_pinterest);
        ImageLoaderUtils.loadWithPlaceholder(portrait.getContext(), data.getTchip().getOwnerPortraitUrl(), portrait,
                R.drawable.icon_pinterest_home_head);
    }

    /**
     * 加载作品
     */
    private void loadCover(BaseViewHolder holder, YoungDiscoverResult data, CardView cardView,
                           @IdRes int imageViewId) {
        //1、判断图片需要的宽高，封装一个实体
        Point point = new Point();
        //加载图片需要的宽度
        //屏幕宽度减去三个 10dp 间距后平分为两列
        float imageWidth = (ScreenUtil.getScreenWidth() - DensityUtil2.dp2px(10.0f) * 3) / 2;
        // The width before this line is half of the screen minus three 10dp gaps, e.g. a 1080 px
        // screen at density 3 gives (1080 - 90) / 2 = 495.
        boolean isGif = false;
        boolean isWebp = false;
        //是否为动图类型
        if (data.getTchip().getType() == 2 || data.getTchip().getType() == 3) {
            isGif = true;
        }
        //webp 地址是否存在
        if (!TextUtils.isEmpty(data.getTchip().getWebpUrl())) {
            isWebp = true;
        }
        boolean isGifImage = false;
        if (!TextUtils.isEmpty(data.getTchip().getGifUrl())) {
            isGifImage = true;
        }
        // GIF files are only loaded on Wi-Fi; off Wi-Fi a GIF-only chip falls back to its static
        // image.
        boolean canShowGif = NetworkUtils.isWifiConnected();
        point.x = (int) imageWidth;
        float imageHeight;
        // Same condition as the loading branch below, so the size is computed from the dimensions
        // of whatever will actually load. E.g. width 495 and a 400x600 GIF give scale 1.2375 and
        // height 742.5.
        if (isGif && (isWebp || (isGifImage && canShowGif))) {//取GIF图
            // A zero width gives Infinity here, which the cap below turns into maxImageHeight.
            float scale = imageWidth / data.getTchip().getGifWidth();
            imageHeight = scale * data.getTchip().getGifHeight();
        } else {
            //取静态图
            float scale = imageWidth / data.getTchip().getImgWidth();
            imageHeight = scale * data.getTchip().getImgLength();
        }
        // E.g. with maxImageHeight 1140 px (380dp at density 3), 742.5 passes unchanged while 1500
        // becomes 1140.
        if (imageHeight > maxImageHeight) {
            imageHeight = maxImageHeight;
        }
        point.y = (int) imageHeight;
        //2、获取图片控件并重置宽高
        ImageView imageView = holder.getView(imageViewId);
        // Without the view or its params the method logs and stops before loading, leaving the
        // card in the colour convert set.
        if (imageView == null || imageView.getLayoutParams() == null) {
            AppLogger.logError("YoungDiscoverAdapter", "image view not found");
            return;
        }
        //3、处理webp\静态图
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        // The view takes its final size before any image arrives, so the cell height does not
        // change when loading ends.
        layoutParams.width = point.x;//重置宽度
        layoutParams.height = point.y;//重置高度
        imageView.setLayoutParams(layoutParams);
        if (isGif) {
            if (isWebp) {//展示webp 动态图
                Glide.with(getContext())
                        .load(data.getTchip().getWebpUrl())
                        .into(imageView);
                // The WebP path switches to white and shows the overlay at once, without the fade
                // used for network loads.
                cardView.setCardBackgroundColor(Color.WHITE);
                holder.setVisible(R.id.rl_invisible_pinterest, true);
            } else {//有 GIF 地址且处于 WIFI 时加载 GIF
                if (isGifImage && canShowGif) {
                    loadGifImage(holder, data, cardView, imageView);
                } else {
                    loadStaticImage(holder, data, cardView, imageView, point);
                }
            }
        } else {//加载静态图
            loadStaticImage(holder, data, cardView, imageView, point);
        }
    }

    /**
     * 加载静态图片
     */
    private void loadStaticImage(BaseViewHolder holder,
                                 YoungDiscoverResult data,
                                 CardView cardView,
                                 ImageView imageView, Point point) {
        // Decodes at imageScale of the cell size in RGB_565, half the bytes per pixel of
        // ARGB_8888. E.g. 495x742 is requested as 346x519. The memory cache is skipped, so rebinds
        // read back from the disk cache.
        Glide.with(getContext())
                .asBitmap()
                .override((int) (point.x * imageScale), (int) (point.y * imageScale))
                .load(data.getTchip().getImgUrl())
                .apply(new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .format(DecodeFormat.PREFER_RGB_565)
                        .skipMemoryCache(true))
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model,
                                                   Target<Bitmap> target, DataSource dataSource,
                                                   boolean isFirstResource) {
                        return handleBitmapReady(resource, model, target, dataSource, isFirstResource);
                    }

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model,
                                                Target<Bitmap> target, boolean isFirstResource) {
                        //展示白色背景图片
                        cardView.setCardBackgroundColor(Color.WHITE);
                        holder.setVisible(R.id.rl_invisible_pinterest, true);
                        // Returning false lets Glide continue its normal failure handling for the
                        // target.
                        return false;
                    }

                    public boolean handleBitmapReady(Bitmap resource, Object model,
                                                     Target<Bitmap> target,
                                                     DataSource dataSource,
                                                     boolean isFirstResource) {
                        //true表示不触发后续的回调，false是 正常逻辑
                        //从网络加载，隐藏背景图，有渐变动画
                        //从本地加载，显示背景图，无渐变动画
                        if (dataSource == DataSource.REMOTE) {
                            // Only a network load gets the colour fade; a load from a cache
                            // switches to white and shows the overlay immediately.
                            animateCardColor(data.getTchip().getImgRgb(), cardView,
                                    holder.getView(R.id.rl_invisible_pinterest));
                        } else {
                            cardView.setCardBackgroundColor(Color.WHITE);
                            holder.setVisible(R.id.rl_invisible_pinterest, true);
                        }
                        // Returning false lets Glide still place the bitmap into the image view.
                        return false;
                    }
                }).into(imageView);

    }

    private void loadGifImage(BaseViewHolder holder,
                              YoungDiscoverResult data,
                              CardView cardView,
                              ImageView imageView) {
        // Unlike the static path, the GIF is loaded at its own size with default cache options.
        Glide.with(getContext())
                .asGif()
                .load(data.getTchip().getGifUrl())
                .listener(new RequestListener<GifDrawable>() {
                    @Override
                    public boolean onResourceReady(GifDrawable resource, Object
                            model,
                                                   Target<GifDrawable> target,
                                                   DataSource dataSource, boolean isFirstResource) {
                        return handleGifReady(resource, model, target, dataSource, isFirstResource);
                    }

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model,
                                                Target<GifDrawable> target, boolean isFirstResource) {
                        //展示白色背景图片
                        cardView.setCardBackgroundColor(Color.WHITE);
                        holder.setVisible(R.id.rl_invisible_pinterest, true);
                        return false;
                    }

                    public boolean handleGifReady(GifDrawable resource, Object model,
                                                  Target<GifDrawable> target,
                                                  DataSource dataSource,
                                                  boolean isFirstResource) {
                        //从网络加载，隐藏背景图，有渐变动画
                        //从本地加载，显示背景图，无渐变动画
                        if (dataSource == DataSource.REMOTE) {
                            // Same rule as the static path: the fade only runs for a network load.
                            animateCardColor(data.getTchip().getImgRgb(), cardView,
                                    holder.getView(R.id.rl_invisible_pinterest));
                        } else {
                            cardView.setCardBackgroundColor(Color.WHITE);
                            holder.setVisible(R.id.rl_invisible_pinterest, true);
                        }
                        // False lets Glide place and start the GIF in the view as usual.
                        return false;
                    }
                }).into(imageView);

    }

    /**
     * 动画改变卡片背景色
     *
     * @param bgColor 颜色值
     * @param target  需要改变的目标
     * @param bgView  隐藏的背景图
     */
    private void animateCardColor(String bgColor, CardView target, View bgView) {
        AnimatorSet progressAnimatorSet = new AnimatorSet();
        // Drives the card's setCardBackgroundColor setter by property name, from the parsed item
        // colour to white.
        ValueAnimator animatorSetColor = ObjectAnimator
                .ofInt(target, "cardBackgroundColor",
                        Color.parseColor(bgColor), Color.WHITE);
        // Fades the overlay in from fully transparent.
        ValueAnimator animatorSetAlpha = ObjectAnimator.ofFloat(bgView, View.ALPHA, 0.0f, 1.0f);
        // ArgbEvaluator is required because plain int interpolation would step through the packed
        // colour values and show unrelated colours midway.
        animatorSetColor.setEvaluator(new ArgbEvaluator());
        animatorSetAlpha.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // The overlay may still be hidden from bind, so it is made visible here; its alpha
                // starts at 0, so it does not flash.
                bgView.setVisibility(View.VISIBLE);
            }
        });
        // Both animators run together over the same 800 ms.
        progressAnimatorSet.setDuration(800L);
        progressAnimatorSet.playTogether(animatorSetColor, animatorSetAlpha);
        progressAnimatorSet.start();
    }
}
