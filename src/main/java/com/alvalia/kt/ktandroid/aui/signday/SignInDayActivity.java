/*
 * Shows a swipeable pager of daily sign images fetched by DaySignTask, and lets the user like,
 * save or share the image on the current page, with the saved or shared image built as a poster.
 * onCreate wires the views, then loadData runs the request; bindResult reverses the list, binds
 * the last item and builds the pager, and each page selection after that calls bindInfo and
 * loadCurrentBitmap again. The fields currentSignInfo, currentId, liked, likeCount, imageUrl and
 * currentBitmap always describe the page on screen, and the like, save and share handlers read
 * them. When the current item has a jump target, a pop-in entry is shown over the page, and a
 * bubble is shown beside it once per activity instance.
 */
package com.alvalia.kt.ktandroid.aui.signday;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.alvalia.ds.sdtrace.recorder.TraceRecorder;
import com.alvalia.kt.corelibrary.utils.ImageLoader;
import com.alvalia.kt.corelibrary.util.Logger;
import com.alvalia.kt.corelibrary.util.ToastHelper;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.login.WxLoginActivity;
import com.alvalia.kt.ktandroid.aui.pinterest.helper.FloatingBubble;
import com.alvalia.kt.ktandroid.aui.pinterest.router.SkipRouter;
import com.alvalia.kt.ktandroid.aui.signday.adapter.SignDayImageAdapter;
import com.alvalia.kt.ktandroid.base.activity.BaseActivity;
import com.alvalia.kt.ktandroid.util.PosterComposer;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.util.ImageSaver;
import com.alvalia.kt.ktandroid.sdk.SDGlobalTrace;
import com.alvalia.kt.ktandroid.sdk.SDKEventUtil;
import com.alvalia.kt.ktandroid.share.ShareManager;
import com.alvalia.kt.ktandroid.share.dialog.BaseShareDialog;
import com.alvalia.kt.ktandroid.share.dialog.NormalShareDialog;
import com.alvalia.kt.ktandroid.task.daysign.DaySignResult;
import com.alvalia.kt.ktandroid.task.daysign.DaySignResult.DataBean.InformationBean;
import com.alvalia.kt.ktandroid.task.daysign.DaySignTask;
import com.alvalia.kt.ktandroid.task.discover.LikeTask;
import com.alvalia.kt.ktandroid.task.likeaction.LikeActionResult;
import com.alvalia.kt.ktandroid.widget.webviewdialog.CustomDialog;
import com.alvalia.kt.util.util.DisplayUtil;
import com.alvalia.kt.util.util.SizeUtils;
import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SignInDayActivity extends BaseActivity implements View.OnClickListener {

    private static final String logTag = "SignInDayActivity";

    /**
     * 日签详情的内容类型
     */
    private final String contentType = "5";
    /**
     * Set to false when a drag starts and to true once the pager settles; if it is still false
     * when the pager goes idle, the drag moved no page, which is read as hitting an edge.
     */
    private boolean pageSettled;

    private LinearLayout shareLayout;
    private LinearLayout saveLayout;
    private LinearLayout likeLayout;
    private LinearLayout bottomLayout;

    private TextView likeCountText;
    private ImageView shareIcon;
    private ImageView saveIcon;
    private ImageView likeIcon;
    private TextView shareText;
    private TextView saveText;


    /**
     * Local copy of the current page's like count, changed at once on tap and written back into
     * the bean so it survives paging away and back.
     */
    private int likeCount;
    private boolean liked;
    /**
     * Kept in reversed server order, so the last index is the page opened first; pager positions
     * index straight into this list.
     */
    private List<InformationBean> signResults;
    private ViewPager contentPager;
    private SignDayImageAdapter imageAdapter;
    /**
     * String form of the current item's id; stays null until the first bind, and share returns
     * early while it is null.
     */
    private String currentId;
    private CustomDialog saveDialog;
    private ArrayAdapter dialogAdapter;
    private ImageView backButton;
    private ImageSaver albumSaver;
    /**
     * Prefers the activity image URL and falls back to the plain image URL; only used as a save
     * guard and as the prefix of the saved file name.
     */
    private String imageUrl;
    /**
     * Raw image of the current page, null until its load finishes; save and share compose the
     * poster from it.
     */
    private Bitmap currentBitmap;
    /**
     * Last position passed to onPageSelected, stored before any range check; the edge toast reads
     * it.
     */
    private int currentPosition;
    /**
     * The bean of the page on screen; loadCurrentBitmap compares against it by identity to drop
     * late loads.
     */
    private InformationBean currentSignInfo;

    private FrameLayout sellItemLayout;
    private ImageView sellItemImage;
    private View sellItemHolder;

    private LinearInterpolator interpolator;
    /**
     * Created lazily and reused by every showSkipEntry call.
     */
    private AnimatorSet animatorSet;
    private FloatingBubble sellBubble;
    /**
     * Makes playSkipBubble run its body at most once per activity instance.
     */
    private boolean firstShow = true;

    /**
     * Looks up every view and routes the like, save, share, back and skip-entry clicks to onClick;
     * it must run before loadData, since binding a result touches these views.
     */
    private void initViews2() {
        likeCountText = findViewById(R.id.tv_like_count);
        likeLayout = findViewById(R.id.ll_like);
        shareIcon = findViewById(R.id.iv_share);
        saveIcon = findViewById(R.id.iv_save);
        likeIcon = findViewById(R.id.iv_like);
        shareText = findViewById(R.id.tv_share);
        saveText = findViewById(R.id.tv_save);
        contentPager = findViewById(R.id.vp_content);
        saveLayout = findViewById(R.id.ll_save);
        shareLayout = findViewById(R.id.ll_share);
        bottomLayout = findViewById(R.id.ll_bottom);
        backButton = findViewById(R.id.iv_back);
        likeLayout.setOnClickListener(this);
        saveLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
        albumSaver = new ImageSaver();
        // The saver is set up here and released in onDestroy, so the two calls bracket the
        // activity's life.
        albumSaver.init();

        sellItemHolder = findViewById(R.id.sell_item_holder);
        sellItemImage = findViewById(R.id.iv_sell_item);
        sellItemLayout = findViewById(R.id.fl_sell_item);
        sellItemLayout.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views first, then the request, since the request callback binds into the views.
        initViews2();
        loadData();
    }

    @Override
    public void reloadData() {
        // Runs the same request again, for example after the error view was shown.
        super.reloadData();
        loadData();
    }


    private void loadData() {
        // The loading view is shown at task start and hidden on completion whether the result
        // bound or the error view was shown; a null result, a failed result and an exception all
        // lead to the error view.
        new DaySignTask(this, new TaskListener<DaySignResult>() {
            @Override
            public void onTaskComplete(TaskListener<DaySignResult> taskListener, DaySignResult daySignResult, Exception e) {
                if(daySignResult != null && daySignResult.isSuccess()){
                    bindResult(daySignResult);
                }else{
                    getViewHelper().showError();
                }
                getViewHelper().hideLoading();
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onTaskStart(TaskListener<DaySignResult> taskListener) {
                getViewHelper().showLoading();

            }
        }, DaySignResult.class).execute();

    }

    private void bindResult(DaySignResult result) {
        // A missing data object, a missing list or an empty list shows the empty view, and then
        // nothing is bound and no pager is built.
        if(result.getData()==null||result.getData().getInformation()==null
                ||result.getData().getInformation().isEmpty()){
            getViewHelper().showEmpty();
            return;
        }
        signResults = result.getData().getInformation();
        //翻转List
        Collections.reverse(signResults);
        // Binds the same item the pager is about to open on, so the bottom bar is right before any
        // page-change event fires.
        currentSignInfo = signResults.get(signResults.size() - 1);
        bindInfo(currentSignInfo);
        loadCurrentBitmap();
        setupPager();
    }

    /**
     * Copies like state, id and image URL from the bean into the fields, then refreshes the like
     * bar and the skip entry, and records a page trace plus an exposure and a view event for this
     * id.
     */
    private void bindInfo(InformationBean daySignInfo) {
        currentSignInfo = daySignInfo;
        liked = daySignInfo.isIsLike();
        likeCount = daySignInfo.getLikeCount();
        //日签id
        this.currentId = "" + daySignInfo.getId();
        imageUrl = daySignInfo.getActivityImgUrl();
        if (imageUrl == null || imageUrl.length() == 0) {
            imageUrl = daySignInfo.getImgUrl();
        }
        refreshLikeCount();
        updateSkipEntry();
        SDGlobalTrace.tracePage(this, 5, "" + daySignInfo.getId());
        TraceRecorder.getInstance(BaseApplication.instance).recordExposure(String.valueOf(UserInfoUtil.getUserId()), "signature", String.valueOf(daySignInfo.getId()));
        TraceRecorder.getInstance(BaseApplication.instance).recordView(String.valueOf(UserInfoUtil.getUserId()), "signature", String.valueOf(daySignInfo.getId()));
    }

    /**
     * Captures the bean being loaded so the callback can compare it with whatever page is current
     * when the image arrives.
     */
    private void loadCurrentBitmap() {
        final InformationBean loadingInfo = currentSignInfo;
        // Cleared first so no other page's image remains; a late result for another page is dropped.
        currentBitmap = null;
        ImageLoader.loadBitmap(SignInDayActivity.this, loadingInfo.getImgUrl(), new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> glideAnimation) {
                // The identity check drops a bitmap that arrives after the user has swiped to
                // another page, so a stale image is never saved or shared for the new page.
                if (resource != null && loadingInfo == currentSignInfo) {
                    currentBitmap = resource;
                }
            }
        });
    }

    /**
     * The entry shows only when there is a current bean, its jump id is nonzero and its jump image
     * URL is non-empty; any other case hides it.
     */
    private void updateSkipEntry() {
        if (currentSignInfo == null) {
            hideSkipEntry();
            return;
        }

        final long skipId = currentSignInfo.getSkipId();
        String img = currentSignInfo.getSkipImgUrl();
        if (skipId == 0) {
            hideSkipEntry();
            return;
        }
        if (img == null || img.length() == 0) {
            hideSkipEntry();
            return;
        }
        showSkipEntry();
    }


    /**
     * The holder is removed from layout, while the clickable frame only turns invisible, and a
     * bubble still on screen is closed.
     */
    private void hideSkipEntry() {
        sellItemHolder.setVisibility(View.GONE);
        sellItemLayout.setVisibility(View.INVISIBLE);
        if (sellBubble != null && sellBubble.isShowing()) {
            sellBubble.dismiss();
        }
    }

    /**
     * Loads the entry image with a placeholder, then starts the pop-in animation once layout has
     * run.
     */
    private void showSkipEntry() {
        sellItemHolder.setVisibility(View.VISIBLE);
        sellItemLayout.setVisibility(View.VISIBLE);
        ImageLoader.loadImage(this, currentSignInfo.getSkipImgUrl(), sellItemImage, R.drawable.default_pic_180_240);

        if (animatorSet == null) {
            animatorSet = new AnimatorSet();
        }
        if (interpolator == null) {
            interpolator = new LinearInterpolator();
        }

        // Posting to the decor view runs the block after the pending layout pass, so the measured
        // width and height used for the pivot are real sizes and not zero.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                int measuredWidth = sellItemLayout.getMeasuredWidth();
                int measuredHeight = sellItemLayout.getMeasuredHeight();

                // The pivot at bottom centre makes the entry grow up from its base; a 120 by 160
                // frame gets pivot (60, 160).
                sellItemLayout.setPivotX(measuredWidth / 2);
                sellItemLayout.setPivotY(measuredHeight);
                Logger.debug(logTag, "measuredWidth = " + measuredWidth);
                Logger.debug(logTag, "measuredHeight = " + measuredHeight);

                // Both axes scale from 0.2 to 1 together over 400 ms with a linear curve.
                ObjectAnimator animator1 = ObjectAnimator.ofFloat(sellItemLayout, "scaleX", 0.2f, 1f);
                ObjectAnimator animator2 = ObjectAnimator.ofFloat(sellItemLayout, "scaleY", 0.2f, 1f);

                animator1.setInterpolator(interpolator);
                animator2.setInterpolator(interpolator);

                animatorSet.setDuration(400);
                animatorSet.playTogether(animator1, animator2);
                animatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // The bubble waits for the scale-up to end, so it is placed against the
                        // entry at full size.
                        playSkipBubble();
                    }
                });
                animatorSet.start();
            }
        });
    }

    /**
     * 显示气泡
     */
    private void playSkipBubble() {
        if (!firstShow) {
            return;
        }
        firstShow = false;

        // Posted again so the screen location read below reflects the finished layout.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                sellBubble = new FloatingBubble(SignInDayActivity.this, android.R.id.content);
                int[] locations = new int[2];
                //获取控件在屏幕上的位置
                sellItemLayout.getLocationOnScreen(locations);
                // The bubble sits up and to the left of the entry; for a frame at (500, 1000) of
                // size 100 by 80, x becomes 500 - 50 - dp2px(5) and y becomes 1000 - 40 - 20 =
                // 940.
                locations[0] = locations[0] - sellItemLayout.getMeasuredWidth() / 2 - SizeUtils.dp2px(5f);
                locations[1] = locations[1] - sellItemLayout.getMeasuredHeight() / 2 - sellItemLayout.getMeasuredHeight() / 4;
                sellBubble.show(locations, DisplayUtil.getBaseSize() * 4, R.drawable.app_sign_in_day_img_fenxiangqipao);
            }
        });
    }

    /**
     * Passes the current bean's jump type and the jump id as a string to the router; with no bean
     * it does nothing.
     */
    private void onSkipClick() {
        if (currentSignInfo == null) {
            return;
        }
        final int skipType = currentSignInfo.getSkipType();
        final String skipId = "" + currentSignInfo.getSkipId();
        SkipRouter.navigate(this, skipType, skipId);
    }

    @Override
    public void onClick(View v) {
        // A logged-out user is sent to login, and no like state or request changes.
        if (v == likeLayout) {
            if (!UserInfoUtil.isLoggedIn()) {
                WxLoginActivity.launch(this, false);
                return;
            }
            SDKEventUtil.onEvent(this, "DaySignLike");
            toggleLike();
        } else if (v == shareLayout) {
            share();
        } else if (v == saveLayout) {
            // A failure while saving is reported to the user with a toast.
            try {
                saveImage();
            } catch (Exception e) {
                Logger.error(logTag, "saveImage failed: " + e);
                ToastUtil.show("保存失败");
            }
        } else if (v == backButton) {
            finish();
        } else if (v == sellItemLayout) {
            onSkipClick();
        }
    }

    /**
     * Builds the pager from the image URLs in the same reversed order as signResults, so page
     * index i shows signResults[i].
     */
    private void setupPager() {
        if (signResults == null) return;
        List<String> urls = new ArrayList<>();
        for (int i = 0; i < signResults.size(); i++) {
            urls.add(signResults.get(i)
                    .getImgUrl());
        }
        imageAdapter = new SignDayImageAdapter(this, urls);
        contentPager.setAdapter(imageAdapter);
        contentPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Stored before the checks, so an out-of-range position still reaches
                // showEdgeToast.
                currentPosition = position;
                if (position < 0) {
                    return;
                }
                if (signResults == null || position > signResults.size() - 1) {
                    return;
                }
                // Rebinding updates like state, id, image URL and the skip entry for the new page.
                // The bitmap loaded next is what save and share compose the poster from.
                bindInfo(signResults.get(position));
                // Starts the new page's load right after bindInfo has switched currentSignInfo, so
                // the identity check in the load callback matches this page.
                loadCurrentBitmap();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Dragging clears the flag and settling sets it; reaching idle with it still
                // cleared means the drag ended with no page change.
                switch (state) {
                    case ViewPager.SCROLL_STATE_IDLE:
                        if (pageSettled == false) {
                            // 滑动到边缘了
                            Log.e(logTag, "已经到边缘了 position = " + currentPosition + "signResultList.size() = " + signResults.size());
                            showEdgeToast(currentPosition);
                        }
                        pageSettled = true;
                        break;
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        pageSettled = false;
                        break;
                    case ViewPager.SCROLL_STATE_SETTLING:
                        pageSettled = true;
                        break;
                }

            }
        });
        // A long press on a page opens the save dialog; the load callbacks are left empty.
        imageAdapter.setListener(new SignDayImageAdapter.SignDayImageListener() {

            @Override
            public void onLongPress() {
                showSaveDialog();
            }

            @Override
            public void onLoadSuccess() {

            }

            @Override
            public void onLoadError() {

            }

            @Override
            public void onLoadStart() {

            }
        });
        // Opens on the last index, matching the item bound in bindResult.
        contentPager.setCurrentItem(urls.size() - 1, true);
    }

    /**
     * A new adapter and dialog are built each time; the list holds one option, so position 0 is
     * the only one that saves, and the dialog closes whether or not saving threw.
     */
    private void showSaveDialog() {
        dialogAdapter = new ArrayAdapter(SignInDayActivity.this, R.layout.item_custom_dialog);
        dialogAdapter.add("保存到手机");
        saveDialog = new CustomDialog(SignInDayActivity.this) {
            @Override
            public void initViews() {
                ListView listView = (ListView) findViewById(R.id.lv_dialog);
                listView.setAdapter(dialogAdapter);
                listView.setOnItemClickListener((parent, view, position, id) -> {
                    if (position == 0) {
                        try {
                            saveImage();
                        } catch (Exception e) {
                            ToastUtil.show("保存失败");
                        }
                        saveDialog.closeDialog();

                    }

                });
            }
        };
        saveDialog.show();
    }

    /**
     * Called from onDestroy so a dialog still on screen is closed with the activity.
     */
    private void dismissSaveDialog() {
        if (saveDialog != null && saveDialog.isShowing()) {
            saveDialog.dismiss();
        }
    }

    /**
     * 超过日期，弹出Toast
     */
    private void showEdgeToast(int position) {
        if (signResults == null) {
            return;
        }
        if (signResults.size() == 1) {
            ToastUtil.show("没有更多了~");
            return;
        }
        if (position == signResults.size() - 1) {
            ToastUtil.show("不能看明天的日签哦~");
            return;
        }
        if (signResults.size() == 7 && position == 0) {
            ToastUtil.show("只能查看最近7天哦~");
            return;
        }
        if (position < 7) {
            ToastUtil.show("没有更多了~");
            return;
        }

    }

    /**
     * The download event is logged first, and the listener is replaced on every call, so the toast
     * belongs to the latest save.
     */
    public void saveImage() {
        SDKEventUtil.onEvent(this, "DaySignDownload");
        Bitmap posterBitmap = composePoster(currentBitmap);
        if (albumSaver != null) {
            albumSaver.setListener(new ImageSaver.ImageSaveListener() {

                @Override
                public void onStart() {
                }

                @Override
                public void onError(String errorMsg) {
                    ToastUtil.show("保存失败");
                }

                @Override
                public void onSucceed(String filePath) {
                    ToastUtil.show("已保存到相册");

                }
            });
            // The file name is the image URL followed by the current time in milliseconds, so
            // repeated saves of one page get different names.
            if (imageUrl != null) {
                albumSaver.save(SignInDayActivity.this, (imageUrl + System.currentTimeMillis()), posterBitmap);
            }
        }
    }

    /**
     * Opens a code image and a logo image from the assets folder, decodes both and hands them with
     * the page bitmap to PosterComposer; both streams close on exit, and an IOException while
     * opening returns null.
     */
    private Bitmap composePoster(Bitmap bitmap) {
        try (InputStream codeStream = this.getAssets().open("daysign" + "/logo_riqian_erweima.png");
             InputStream logoStream = this.getAssets().open("daysign" + "/logo_riqian_logo.png")) {
            bitmap = PosterComposer.compose(bitmap, BitmapFactory.decodeStream(codeStream), BitmapFactory.decodeStream(logoStream)
            );
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return bitmap;
    }

    /**
     * Nothing happens until a page has been bound.
     */
    public void share() {
        if (currentId == null) {
            Logger.error(logTag, "share currentNetId == null");
            return;
        }
        SDKEventUtil.onEvent(this, "DaySignShare");
        // The page's bitmap is null until it has loaded; then no poster is shared.
        Bitmap posterBitmap = currentBitmap == null ? null : composePoster(currentBitmap);

        if (posterBitmap != null) {
            NormalShareDialog dialog = NormalShareDialog.newInstance("示例阅读App", posterBitmap, posterBitmap, "" + currentId, "fromSignInDay");
            dialog.setShareListener(new UMShareListener() {
                @Override
                public void onStart(SHARE_MEDIA share_media) {
                }

                @Override
                public void onResult(SHARE_MEDIA share_media) {
                        // Reads currentId when the share result arrives, then requests share
                        // points with type 6 for that id.
                        BaseShareDialog.requestSharePoints(SignInDayActivity.this, 6, currentId);
                }

                @Override
                public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                }

                @Override
                public void onCancel(SHARE_MEDIA share_media) {
                }
            });
            dialog.showDialog(SignInDayActivity.this);
        } else {
            Logger.error(logTag, "数据出现错误");
        }
    }


    /**
     * Updates the bar at once, before the server answers: unliking lowers the count but never
     * below 0, liking raises it, and both values are written back into the bean. Example: liked
     * false, count 3 becomes liked true, count 4, and postLike(true) is sent.
     */
    private void toggleLike() {
        if (liked) {
            if (likeCount == 0) {
                likeCount = 0;
            } else {
                likeCount--;
            }
            // postLike runs before liked flips, so it gets the target state directly.
            postLike(false);
        } else {
            likeCount++;
            postLike(true);
        }
        liked = !liked;
        if (currentSignInfo != null) {
            currentSignInfo.setIsLike(liked);
            currentSignInfo.setLikeCount(likeCount);
        }
        refreshLikeCount();
    }


    /**
     * A count of 0 or less shows empty text instead of a number.
     */
    public void refreshLikeCount() {
        refreshLikeIcon();

        if (likeCountText == null) return;
        if (likeCount <= 0) {
            likeCountText.setText("");
        } else {
            likeCountText.setText("" + likeCount);
        }
    }

    private void refreshLikeIcon() {
        if (likeIcon == null) return;
        if (liked) {
            likeIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_riqian_realdianzan));
        } else {
            likeIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_riqian_dianzai));
        }
    }

    /**
     * isLike: true 点赞，false 取消点赞
     */
    private void postLike(boolean isLike) {

        // With no id, no request is sent, though the local toggle has already happened.
        if (currentId == null || currentId.length() < 1) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        // likeType is "1" to like and "0" to unlike, commentId is the current item id, and
        // likeContentType is this screen's fixed content type.
        params.put("likeType", isLike ? "1" : "0");
        params.put("commentId", currentId);
        params.put("likeContentType", contentType);
        new LikeTask(this, new TaskListener<LikeActionResult>() {
            @Override
            public void onTaskStart(TaskListener<LikeActionResult> listener) {
            }

            @Override
            public void onTaskComplete(TaskListener<LikeActionResult> listener, LikeActionResult result, Exception e) {
                // A null result shows a network error toast; a successful one may carry a points
                // message, shown only when it is non-empty.
                if (result == null) {
                    ToastHelper.show(getActivity(), "网络连接错误");
                    return;
                }
                if (result.isSuccess()) {
                    if (result.data != null && result.data.information != null) {
                        String obtainPointsMessage = result.data.information.obtainPointsMessage;
                        if (obtainPointsMessage != null && !TextUtils.isEmpty(obtainPointsMessage)) {
                            ToastHelper.show(getActivity(), obtainPointsMessage);
                        }
                    }
                }
            }

            @Override
            public void onCancel() {
            }
        }, LikeActionResult.class, params).execute();
    }



    @Override
    protected void onDestroy() {
        // Closes the save dialog and releases the album saver set up in initViews2.
        super.onDestroy();
        dismissSaveDialog();
        if (albumSaver != null) {
            albumSaver.release();
        }
    }

    public static void start(Context context) {
        if (context == null) {
            return;
        }
        // An Activity context starts the screen in its own task; any other context needs
        // FLAG_ACTIVITY_NEW_TASK, since it has no task to join.
        if (context instanceof Activity) {
            final Intent intent = new Intent(context, SignInDayActivity.class);
            context.startActivity(intent);
        } else {
            final Intent intent = new Intent(context, SignInDayActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_sign_in_day;
    }

    @Override
    protected boolean enableSliding() {
        return false;
    }

    @Override
    protected boolean showStandardToolBar() {
        return false;
    }

    @Override
    protected CharSequence getTitleText() {
        return "";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the share manager's delegate so the share flow gets the results of
        // activities it started from here.
        ShareManager.getDelegate().onActivityResult2(this, requestCode, resultCode, data);
    }
}
