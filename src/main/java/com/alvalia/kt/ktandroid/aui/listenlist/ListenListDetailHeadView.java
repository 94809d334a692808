/*
 * Header of the listen-list screen. It inflates its own layout and fills the cover, blurred
 * background, title, description, owner and track count from the loaded detail bean. It also
 * routes taps on its controls. Play-all, back, manage, share and profile actions all go through
 * the owning activity. That activity must be set with setDetailActivity before any of them run,
 * and before setData, which uses it to load the avatar. Until setData runs, detailBean is null,
 * and share, manage, profile and play-all do nothing beyond an early return.
 */
package com.alvalia.kt.ktandroid.aui.listenlist;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.api.ApiPaths;
import com.alvalia.kt.ktandroid.aui.listenlist.Dialog.ListenListManagerDialog;
import com.alvalia.kt.ktandroid.aui.personalhome.PersonalHomeActivity;
import com.alvalia.kt.ktandroid.share.a.ShareItem;
import com.alvalia.kt.ktandroid.share.a.ShareLinkInfo;
import com.alvalia.kt.ktandroid.share.c.a.WebShareContent;
import com.alvalia.kt.ktandroid.share.dialog.ShareNewDialog;
import com.alvalia.kt.ktandroid.share.util.ShareItems;
import com.alvalia.kt.ktandroid.task.listenlist.ListenListDetailBean;
import com.alvalia.kt.util.util.BitmapBlurUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.socialize.media.UMImage;

public class ListenListDetailHeadView extends FrameLayout implements View.OnClickListener {
    private ImageView backgroundView;
    private ImageView coverView;
    private TextView listenCountView;
    private TextView titleView;
    private TextView descView;
    private ImageView headView;
    private TextView nickNameView;
    private TextView playAllView;
    private TextView playAllCountView;
    private ImageView playView;
    private ImageView backView;
    private ImageView managerView;
    private ImageView shareView;
    /**
     * Owning screen; supplies the list id, the fragment manager and the playback helpers.
     */
    private ListenListDetailActivity activity;
    /**
     * The bean last passed to setData; null until the first successful load.
     */
    private ListenListDetailBean detailBean;


    public ListenListDetailHeadView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public ListenListDetailHeadView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ListenListDetailHeadView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with this view as parent, so the layout's children are attached here and can be
        // found by the lookups below.
        inflater.inflate(R.layout.item_listen_list_head, this);

        backgroundView = findViewById(R.id.iv_backgroud);
        coverView = findViewById(R.id.iv_listen_image);
        listenCountView = findViewById(R.id.tv_listen_list_conter);
        titleView = findViewById(R.id.tv_listen_list_title);
        descView = findViewById(R.id.tv_listen_list_decs);
        nickNameView = findViewById(R.id.tv_listen_list_head);
        playAllView = findViewById(R.id.tv_player_all);
        playAllCountView = findViewById(R.id.tv_player_all_conter);
        playView = findViewById(R.id.iv_player);
        backView = findViewById(R.id.iv_back);
        managerView = findViewById(R.id.iv_manager);
        shareView = findViewById(R.id.iv_share);
        headView = findViewById(R.id.iv_head);
        // All view lookups must finish before listeners are attached to them.
        bindClickListeners();
    }

    private void bindClickListeners() {
        playAllView.setOnClickListener(this);
        playAllCountView.setOnClickListener(this);
        playView.setOnClickListener(this);
        backView.setOnClickListener(this);
        managerView.setOnClickListener(this);
        shareView.setOnClickListener(this);
        headView.setOnClickListener(this);
        nickNameView.setOnClickListener(this);
    }


    public void setData(ListenListDetailBean detailBean) {
        this.detailBean = detailBean;
        // Uses the activity as context, so setDetailActivity must already have been called.
        ImageLoaderUtils.loadWithPlaceholder(activity, detailBean.getUser().getAvatar(), headView, R.drawable.default_head_pic_100_100);
        ImageLoaderUtils.loadTransformed(getContext(), detailBean.getImgUrl(), R.drawable.default_pic_686_272, 8, coverView);
        listenCountView.setText(detailBean.getListenCount());
        titleView.setText(detailBean.getTitle());
        nickNameView.setText(detailBean.getUser().getNickName());
        // An empty or null description hides the text view instead of leaving a blank line.
        if (TextUtils.isEmpty(detailBean.getDesc())) {
            descView.setVisibility(View.GONE);
        } else {
            descView.setText(detailBean.getDesc());
            descView.setVisibility(VISIBLE);
        }
        if (detailBean.isCanShare()) {
            shareView.setVisibility(View.VISIBLE);
        } else {
            shareView.setVisibility(View.GONE);
        }
        // Track count in parentheses, e.g. "(12)" for twelve entries.
        playAllCountView.setText("(" + detailBean.getPlaylistInfos().size() + ")");
        // The cover is loaded a second time as a bitmap through the application context and
        // blurred for the background; the visible cover is handled by loadTransformed above.
        Glide.with(BaseApplication.mAppContext).asBitmap().load(detailBean.getImgUrl()).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                applyBlurredBackground(resource, transition);
            }

            public void applyBlurredBackground(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> bitmapTransition) {
                if (bitmap != null) {
                    // Runs when Glide delivers the bitmap; the blurred result becomes the
                    // background image.
                    Bitmap backBmp = BitmapBlurUtil.blur(bitmap, 0.4f, 15f);
                    backgroundView.setImageBitmap(backBmp);
                }
            }

        });
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The three play controls share one action, as do the avatar and the nickname.
        switch (v.getId()) {
            case R.id.iv_player:
            case R.id.tv_player_all:
            case R.id.tv_player_all_conter:
                playAll();
                break;
            case R.id.iv_back:
                activity.finish();
                break;
            case R.id.iv_manager:
                showManagerDialog();
                break;
            case R.id.iv_share:
                share();
                break;
            case R.id.iv_head:
            case R.id.tv_listen_list_head:
                if (detailBean != null) {
                    PersonalHomeActivity.launch(activity, detailBean.getUser().getUid() + "");
                }
                break;
        }
        // Every click is reported to the analytics helper after the action, including ids not
        // matched above.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void share() {
        if (detailBean == null) {
            return;
        }
        // The share link is the base share URL with the activity's list id appended.
        String shareUrl = ApiPaths.LISTEN_LIST_SHARE_URL + activity.id;
        // Falls back to a fixed recommendation text when the list has no description.
        WebShareContent shareContent = new WebShareContent(detailBean.getTitle(), TextUtils.isEmpty(detailBean.getDesc()) ? "这个听单很不错，推荐给你~" : detailBean.getDesc(),
                shareUrl, new UMImage(getContext(), detailBean.getImgUrl()));

        new ShareNewDialog.ShareDialogBuilder(shareContent)
                .setShareItems(ShareItems.getDefaultShareItems())
                .setShareOption(new ShareLinkInfo(activity.id, "26", null))
                .setTitle(shareUrl)
                .setShareCallback((requestCode, shareItem) -> {//分享结果
                    onShareResult(requestCode, shareItem);
                }).build()
                .showDialog(activity);
    }

    //分享结果
    private static void onShareResult(int flag, ShareItem shareItem) {

    }

    private void showManagerDialog() {
        if (detailBean == null) {
            return;
        }
        // The dialog gets the list id, the activity and whether the list is empty, so it can act
        // on this screen.
        ListenListManagerDialog dialog = new ListenListManagerDialog();
        dialog.setListId(activity.id);
        dialog.setDetailActivity(activity);
        dialog.setEmptyList(detailBean.getPlaylistInfos().isEmpty());
        dialog.show(activity.getSupportFragmentManager());
    }

    /**
     * Mirrors a row tap for the first entry: start playback, highlight row 0, then refresh the
     * music bar. With an empty list, startPlay only logs and selectListItem ignores row 0.
     */
    private void playAll() {
        if (detailBean == null) {
            AppLogger.logError("ListenListDetailHeadView", "play list is null");
            return;
        }
        activity.startPlay(getContext(), detailBean.getPlaylistInfos(), 0,activity.listenListWhaleId);
        activity.selectListItem(0,true,true);
        activity.audioBarReloadData();
    }


    public ListenListDetailActivity getDetailActivity() {
        return activity;
    }

    public void setDetailActivity(ListenListDetailActivity activity) {
        this.activity = activity;
    }

}
