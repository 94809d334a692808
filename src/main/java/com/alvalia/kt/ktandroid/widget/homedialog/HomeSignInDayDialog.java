/*
 * Shows a full-screen daily sign-in dialog that pages through images, opening on the last entry,
 * and lets the user follow an image's link, save it by long press, or share it. Entries come
 * either from a home-popup result passed to newInstance, or else from DaySignListTask once it
 * answers; in both cases initData binds the pager only after the list is filled. currentPosition
 * follows the pager and tells the close, arrow and share handlers which entry is in view. Sharing
 * runs in order: startAnimator shrinks the pager, its end calls openShare to hide the controls and
 * open the share panel, and closeShare restores the controls and scales the pager back.
 */
package com.alvalia.kt.ktandroid.widget.homedialog;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.alvalia.ds.sdtrace.event.EventReporter;
import com.alvalia.ds.sdtrace.eventbean.AnyClickArgs;
import com.alvalia.ds.sdtrace.eventbean.PopWindowClickArgs;
import com.alvalia.kt.corelibrary.util.GsonUtils;
import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.corelibrary.widget.dialog.BaseFragmentDialog;
import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.pinterest.action.HomeJumpUtils;
import com.alvalia.kt.ktandroid.eventbean.DaySignDialogShowEvent;
import com.alvalia.kt.ktandroid.eventbean.WXshareParamsEvent;
import com.alvalia.kt.ktandroid.helper.ActivityUtils;
import com.alvalia.kt.ktandroid.util.BitmapUtils;
import com.alvalia.kt.ktandroid.helper.ImageDownloader;
import com.alvalia.kt.ktandroid.helper.PrefUtils;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.model.daysign.DaySignInfo;
import com.alvalia.kt.ktandroid.share.a.ShareImageInfo;
import com.alvalia.kt.ktandroid.share.ShareActionListener;
import com.alvalia.kt.ktandroid.share.ShareClickListener;
import com.alvalia.kt.ktandroid.share.c.ShareContent;
import com.alvalia.kt.ktandroid.share.c.a.ImageShareContent;
import com.alvalia.kt.ktandroid.share.util.ShareClickUtil;
import com.alvalia.kt.ktandroid.share.util.ShareItems;
import com.alvalia.kt.ktandroid.share.dialog.ShareNewDialog;
import com.alvalia.kt.ktandroid.task.newdaysign.DaySignListTask;
import com.alvalia.kt.ktandroid.task.newdaysign.NewDaySignResult;
import com.alvalia.kt.ktandroid.task.vip.HomeDialogResult;
import com.alvalia.kt.ktandroid.widget.NoScrollViewPager;
import com.alvalia.kt.ktandroid.widget.homedialog.adapter.SignInDayAdapter;
import com.alvalia.kt.util.util.DateUtil;
import com.alvalia.kt.util.util.DensityUtil2;
import com.alvalia.kt.util.util.ScreenUtil;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * @description 每日签到图片
 *
 */

public class HomeSignInDayDialog extends BaseFragmentDialog implements View.OnClickListener {
    private static final String TAG = "HomeSignInDayDialog";
    /**
     * Index of the entry in view, or -1 until initData selects the last entry; the close and share
     * handlers check for -1 before indexing daySignList.
     */
    private int currentPosition = -1;
    /**
     * Entries backing the pager; filled by newInstance or by the list task, and the same list
     * object is given to the adapter in initData, so every handler indexes the pages through it.
     */
    private ArrayList<DaySignInfo> daySignList = new ArrayList<>();

    private ImageView iv_share;
    private ImageView iv_bottom;
    private LinearLayout ll_content_parent;
    private ImageView iv_close;
    private ImageView iv_turn_left;
    private ImageView iv_turn_right;
    private FrameLayout fl_parent;
    private NoScrollViewPager vp_content;
    private SignInDayAdapter adapter;
    private ImageDownloader downloadImgManager;
    /**
     * True from the end of the shrink animation (openShare) until closeShare; while set, image
     * clicks and long presses are ignored and the share button scales the pager back instead of
     * shrinking it.
     */
    private boolean isOpen;
    private View view_masking_click;
    private LinearLayout ll_left;
    private LinearLayout ll_right;
    private RelativeLayout rl_bottom;
    private LinearLayout ll_top;
    private TextView tv_first;
    /**
     * Set only by newInstance; in init it decides whether the entries are already present or must
     * be fetched.
     */
    private boolean isFromPop = false;

    /**
     * Popup result kept by newInstance; when it carries a popupId, image clicks and the close
     * button also report a popWindowClick event.
     */
    private HomeDialogResult homeDialogInfo;

    @Override
    protected void init(Bundle savedInstanceState, View rootView) {
        // Downloader used by long-press saving; its disposables are released in onDestroy, and its
        // listener only reacts to success, with a toast.
        downloadImgManager = new ImageDownloader();
        downloadImgManager.initDisposables();
        downloadImgManager.setSaveListener(new ImageDownloader.ImageSaveListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSucceed(String path) {
                ToastUtil.show(getActivity(), "已保存到相册");
            }

            @Override
            public void onError(String errorMsg) {

            }
        });
        // Views are looked up before either branch, because initData, whether called here or later
        // from the task callback, uses them.
        initView();
        if(!isFromPop){
            getDaySignList();
        }else {
            initData();
        }

    }

    /**
     * Builds the dialog from a home-popup result: the converted entries are copied into the list
     * and isFromPop is set, so init binds them at once without a network request.
     */
    public static HomeSignInDayDialog newInstance(HomeDialogResult homeDialogResult) {
        HomeSignInDayDialog dialog = new HomeSignInDayDialog();
        dialog.daySignList.clear();
        dialog.homeDialogInfo = homeDialogResult;

        if(dialog.daySignList != null)
            dialog.daySignList.addAll(homeDialogResult.transResult2DaySignInfo());

        dialog.isFromPop = true;

        return dialog;
    }

    /**
     * Fetches the entries asynchronously. A null result is ignored and a failed one shows its
     * message. A successful one replaces the list and calls initData only when data, information
     * and list are all present; otherwise the pager is never bound.
     */
    private void getDaySignList(){
        new DaySignListTask(getActivity(), new TaskListener<NewDaySignResult>() {
            @Override
            public void onTaskStart(TaskListener<NewDaySignResult> taskListener) {

            }

            @Override
            public void onTaskComplete(TaskListener<NewDaySignResult> taskListener, NewDaySignResult result, Exception error) {
                if (result == null) {
                    return;
                }
                if (result.isSuccess()) {
                    if (result.data != null && result.data.information != null && result.data.information.list != null) {
                        daySignList.clear();
                        daySignList.addAll(result.data.information.list);
                        initData();
                    }
                } else {
                    ToastUtil.show(getActivity(), result.getMessage());
                }
            }

            @Override
            public void onCancel() {

            }
        }, NewDaySignResult.class).execute();
    }

    private void initView() {
        // Stores today's date, formatted with the default locale's date format, under
        // DaySignInstanceData, then posts DaySignDialogShowEvent, each time the views are set up.
        DateFormat dateInstance = DateFormat.getDateInstance();
        PrefUtils.putValue("DaySignInstanceData", DateUtil.formatDate(System.currentTimeMillis(), dateInstance));
        EventBus.getDefault().post(new DaySignDialogShowEvent());

        iv_share = (ImageView) findViewById(R.id.iv_share);
        iv_share.setOnClickListener(this);
        iv_close = (ImageView) findViewById(R.id.iv_close);
        iv_close.setOnClickListener(this);
        iv_turn_left = (ImageView) findViewById(R.id.iv_turn_left);
        iv_turn_left.setOnClickListener(this);
        vp_content = (NoScrollViewPager) findViewById(R.id.vp_content);
        vp_content.setOnClickListener(this);
        iv_turn_right = (ImageView) findViewById(R.id.iv_turn_right);
        iv_turn_right.setOnClickListener(this);
        iv_bottom = (ImageView) findViewById(R.id.iv_bottom);
        iv_bottom.setOnClickListener(this);
        ll_content_parent = (LinearLayout) findViewById(R.id.ll_content_parent);
        ll_left = (LinearLayout) findViewById(R.id.ll_left);
        ll_right = (LinearLayout) findViewById(R.id.ll_right);
        rl_bottom = (RelativeLayout) findViewById(R.id.rl_bottom);
        ll_top = (LinearLayout) findViewById(R.id.ll_top);
        tv_first = (TextView) findViewById(R.id.tv_first);

        view_masking_click = findViewById(R.id.view_masking_click);
        view_masking_click.setOnClickListener(this);
    }

    private void initData() {
        // The pager opens on the last entry, so with zero or one entries there is nothing to its
        // left.
        if (daySignList == null || daySignList.isEmpty() || daySignList.size() == 1) {
            iv_turn_left.setVisibility(View.INVISIBLE);
        }

        if(daySignList != null && !daySignList.isEmpty()){
            // The caption comes from the last entry's copy; when that copy is empty, the caption
            // and its background keep their layout visibility.
            String copy = daySignList.get(daySignList.size() - 1).copy;
            if(!TextUtils.isEmpty(copy)){
                iv_bottom.setVisibility(View.VISIBLE);
                tv_first.setVisibility(View.VISIBLE);
                tv_first.setText(copy);
            }
            // Records a read event for the entry shown first; later pages report theirs in
            // onPageSelected.
            EventReporter.getInstance(BaseApplication.mAppContext).saveReadEvent(String.valueOf(UserInfoUtil.getUid()), "signature", String.valueOf(daySignList.get(daySignList.size() - 1).id), "");
        }

        // The right arrow starts hidden because the last entry, the rightmost page, is the one
        // selected.
        iv_turn_right.setVisibility(View.INVISIBLE);

        adapter = new SignInDayAdapter(getActivity(), daySignList);
        adapter.bindViewPage(vp_content);
        vp_content.setScroll(true);

        if(!daySignList.isEmpty()){
            // Stays -1 for an empty list, which makes the close handler report -1 and the share
            // button do nothing.
            currentPosition = daySignList.size() - 1;
        }

        vp_content.setCurrentItem(daySignList.size() - 1, false);
        vp_content.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                currentPosition = position;

                // With a single entry, the arrows and the caption keep the state initData gave
                // them.
                if(daySignList.size() > 1){
                    if(position > 0){
                        iv_turn_left.setVisibility(View.VISIBLE);
                    }else {
                        iv_turn_left.setVisibility(View.INVISIBLE);
                    }

                    if(position < (daySignList.size() - 1)){
                        iv_turn_right.setVisibility(View.VISIBLE);
                    }else {
                        iv_turn_right.setVisibility(View.INVISIBLE);
                    }
                    // Unlike initData, an empty copy here hides both the caption and its
                    // background image.
                    String copy = daySignList.get(position).copy;

                    if(!TextUtils.isEmpty(copy)){
                        iv_bottom.setVisibility(View.VISIBLE);
                        tv_first.setVisibility(View.VISIBLE);
                        tv_first.setText(copy);
                    }else {
                        iv_bottom.setVisibility(View.GONE);
                        tv_first.setVisibility(View.GONE);
                    }
                }


                // Reported for every selected page, including moves made through the arrow
                // buttons.
                EventReporter.getInstance(BaseApplication.mAppContext).saveReadEvent(String.valueOf(UserInfoUtil.getUid()), "signature", String.valueOf(daySignList.get(position).id), "");
            }
        });
        adapter.setListener(new SignInDayAdapter.SignInDayListener() {
            @Override
            public void onClick(int position) {
                // Ignored while the share panel is open. Otherwise it follows the entry's skip
                // target, then reports an anyClick with ate "0" and, for a popup-sourced dialog, a
                // popWindowClick with ote "3".
                if (isOpen) return;

                HomeJumpUtils.jump(getActivity(), daySignList.get(position).skipType, daySignList.get(position).skipTarget);
                //点击埋点
                AnyClickArgs args = new AnyClickArgs();
                args.pId = String.valueOf(daySignList.get(position).id);
                args.pt = "2";
                args.ate = "0";
                EventReporter.getInstance(BaseApplication.mAppContext).saveCommonClickEvent("HomeSignInDayDialog", "anyClick", "1", GsonUtils.getGson().toJson(args));
                if(homeDialogInfo != null && homeDialogInfo.getData() != null && homeDialogInfo.getData().getInformation() != null && homeDialogInfo.getData().getInformation().popupId != null){
                    PopWindowClickArgs mPopWindowClickArgs = new PopWindowClickArgs();
                    mPopWindowClickArgs.pod = homeDialogInfo.getData().getInformation().popupId + ":" + homeDialogInfo.getData().getInformation().popupType;
                    mPopWindowClickArgs.ote = "3";
                    EventReporter.getInstance(getContext()).saveCommonClickEvent("home", "popWindowClick", "1", GsonUtils.getGson().toJson(mPopWindowClickArgs));
                }
            }

            @Override
            public void onLongClick(int position) {
                if (isOpen) return;

                // Loads the full image without hardware bitmaps and hands it to the downloader,
                // whose success shows the saved toast; nothing is saved if the activity is gone
                // when the bitmap arrives.
                ImageLoaderUtils.loadBitmapNoHardware(getActivity(), daySignList.get(position).imageUrl, new SimpleTarget<Bitmap>(){
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        if (null != resource) {
                            if (getActivity() != null)
                                downloadImgManager.saveBitmap(getActivity(), daySignList.get(position).imageUrl, resource);
                        }
                    }
                });
            }
        });
        ViewGroup.LayoutParams layoutParams = vp_content.getLayoutParams();
        // Sizes the pager to the screen width minus 84dp, with a 375:640 width-to-height ratio.
        // For example, 1080 px at density 3 gives 1080 − 252 = 828 px wide and 828 × 640 / 375 =
        // 1413 px tall, because integer division drops the .12.
        layoutParams.width = ScreenUtil.getScreenWidth() - DensityUtil2.dp2px(84.0F);
        layoutParams.height = layoutParams.width * 640 / 375;
        vp_content.setLayoutParams(layoutParams);

    }


    @Override
    protected boolean cancelable() {
        // Tells the base dialog that it is not cancelable, so leaving goes through iv_close, which
        // also records the close event.
        return false;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.dialog_home_sign_in_day;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                // The close event carries the id of the entry in view, or -1 when no entry was
                // ever selected; ate "1" sets it apart from image clicks, which send "0".
                int id = -1;
                if(currentPosition != -1){
                    id = daySignList.get(currentPosition).id;
                }
                AnyClickArgs args = new AnyClickArgs();
                args.pId = String.valueOf(id);
                args.pt = "2";
                args.ate = "1";
                EventReporter.getInstance(BaseApplication.mAppContext).saveCommonClickEvent("HomeSignInDayDialog", "anyClick", "1", GsonUtils.getGson().toJson(args));

                this.dismissAllowingStateLoss();

                // The popup close report is sent after dismissal is requested, with ote "1" and
                // "3" as the third argument, where image clicks send "1".
                if(homeDialogInfo != null && homeDialogInfo.getData() != null && homeDialogInfo.getData().getInformation() != null && homeDialogInfo.getData().getInformation().popupId != null){
                    PopWindowClickArgs mPopWindowClickArgs = new PopWindowClickArgs();
                    mPopWindowClickArgs.pod = homeDialogInfo.getData().getInformation().popupId + ":" + homeDialogInfo.getData().getInformation().popupType;
                    mPopWindowClickArgs.ote = "1";
                    EventReporter.getInstance(getContext()).saveCommonClickEvent("home", "popWindowClick", "3", GsonUtils.getGson().toJson(mPopWindowClickArgs));
                }

                break;
            case R.id.iv_share:
                // The share button toggles. While open, it only scales the pager back. Otherwise
                // it starts the shrink, whose end opens the share panel, but only once an entry
                // has been selected.
                if (isOpen) {
                    stopAnimator();
                } else {
                    if (currentPosition != -1) {
                        startAnimator();
                    }
                }
                break;
            case R.id.iv_turn_left:

                // The arrows move one page with smooth scrolling, and the bounds checks keep the
                // index within 0 to size − 1. onPageSelected then sets the same position again and
                // updates the arrows and the caption.
                if (currentPosition > 0 && !daySignList.isEmpty()) {
                    currentPosition -= 1;
                    vp_content.setCurrentItem(currentPosition, true);
                }
                break;
            case R.id.iv_turn_right:
                if (currentPosition < daySignList.size() - 1 && !daySignList.isEmpty()) {
                    currentPosition += 1;
                    vp_content.setCurrentItem(currentPosition, true);
                }
                break;
            case R.id.view_masking_click:
                // Tapping the mask around the shrunken pager leaves share mode.
                if (isOpen) {
                    closeShare();
                    stopAnimator();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onStart() {
        // Makes the dialog window fill the screen in both dimensions, centered, each time the
        // dialog starts.
        super.onStart();
        // 宽度充满屏幕
        DisplayMetrics outMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.CENTER;
        getDialog().getWindow().setAttributes(params);
    }

    /**
     * 打开分享界面
     */
    private void openShare() {
        // Hides the surrounding controls and locks paging, so the entry being shared cannot change
        // while the panel is open.
        ll_top.setVisibility(View.INVISIBLE);
        rl_bottom.setVisibility(View.INVISIBLE);
        ll_left.setVisibility(View.INVISIBLE);
        ll_right.setVisibility(View.INVISIBLE);
        vp_content.setScroll(false);
        isOpen = true;
        // A position beyond the list still enters share mode, but no panel is shown.
        if(daySignList.size() - 1 < currentPosition) return;

        //分享
        DaySignInfo dayInfo = daySignList.get(currentPosition);
        showShareDialog(String.valueOf(dayInfo.id), dayInfo.imageUrl);
    }

    /**
     * 关闭分享界面
     */
    private void closeShare() {
        // Undoes openShare and startAnimator: hides the mask, shows the controls, re-enables
        // paging, clears isOpen and scales the pager back to full size.
        view_masking_click.setVisibility(View.GONE);
        ll_top.setVisibility(View.VISIBLE);
        rl_bottom.setVisibility(View.VISIBLE);
        ll_left.setVisibility(View.VISIBLE);
        ll_right.setVisibility(View.VISIBLE);
        vp_content.setScroll(true);
        isOpen = false;

        stopAnimator();
    }

    public void startAnimator() {
        // The mask is shown before the shrink so that a tap can leave share mode. The top-center
        // pivot keeps the image anchored to its top edge while it scales to 65% over 500 ms.
        view_masking_click.setVisibility(View.VISIBLE);
        vp_content.setPivotX(vp_content.getWidth() / 2);
        vp_content.setPivotY(0);
        ObjectAnimator sMiddle = ObjectAnimator.ofFloat(vp_content, "scaleX", 0.65f);
        ObjectAnimator mMiddle = ObjectAnimator.ofFloat(vp_content, "scaleY", 0.65f);
        AnimatorSet aMiddle = new AnimatorSet();
        aMiddle.setDuration(500);
        aMiddle.play(sMiddle).with(mMiddle);
        aMiddle.start();

        aMiddle.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The share panel opens only after the shrink has finished.
                openShare();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    public void stopAnimator() {
        // Animates the scale back to 1 from whatever scale the pager has, with the same top-center
        // pivot and the same 500 ms duration.
        vp_content.setPivotX(vp_content.getWidth() / 2);
        vp_content.setPivotY(0);
        ObjectAnimator sMiddle = ObjectAnimator.ofFloat(vp_content, "scaleX", 1f);
        ObjectAnimator mMiddle = ObjectAnimator.ofFloat(vp_content, "scaleY", 1f);
        AnimatorSet aMiddle = new AnimatorSet();
        aMiddle.setDuration(500);
        aMiddle.play(sMiddle).with(mMiddle);
        aMiddle.start();

        aMiddle.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    /**
     * 弹出分享面板
     *
     * @param resource 分享图片地址
     */
    private void showShareDialog(final String signId, String resource) {
        // Nothing is shown if the activity is no longer usable. The share title is the audited
        // nickname for signed-in users, or a generic friend label otherwise, followed by a fixed
        // recommendation text.
        if(!ActivityUtils.isContextInvalid(getActivity())) {
            String nickName;
            if(UserInfoUtil.isLoggedIn()) {
                nickName = UserInfoUtil.getAuditNickName();
            } else {
                nickName = "你的好友";
            }
            StringBuilder builder = new StringBuilder();
            builder.append(nickName);
            builder.append("推荐给你示例日签");
            ShareContent shareContent = new ImageShareContent(builder.toString(), new UMImage(getContext(), resource));

            //分享回调
            shareContent.setListener(new UMShareListener() {
                @Override
                public void onStart(SHARE_MEDIA share_media) {

                }

                @Override
                public void onResult(SHARE_MEDIA share_media) {
                    // A completed share awards points for content type 14 and this entry's id.
                    ShareClickUtil.awardSharePoints(BaseApplication.mAppContext, 14, signId);
                }

                @Override
                public void onError(SHARE_MEDIA share_media, Throwable throwable) {

                }

                @Override
                public void onCancel(SHARE_MEDIA share_media) {

                }
            });

            // Builds the panel with save-image items and a dimmed background. Its item callback,
            // cancel listener and dismiss listener each call closeShare, so the controls come back
            // however the panel closes.
            new ShareNewDialog.ShareDialogBuilder(shareContent)
                .setShareItems(ShareItems.getSaveImageShareItems())
                .setDimBackground(true)
                .setShareCallback((clickView, mShareItem) -> {
                    // Item codes "1" and "2" also store the entry id and type 14 under
                    // wx_share_param in the preferences.
                    closeShare();

                    if(mShareItem.shareExtra.getCode().equals("1") || mShareItem.shareExtra.getCode().equals("2")){
                        WXshareParamsEvent wxShareParamEvent = new WXshareParamsEvent();
                        wxShareParamEvent.setProductId(signId);
                        wxShareParamEvent.setProductType(14);
                        PrefUtils.putValue("wx_share_param", wxShareParamEvent);
                    }
                })
                .setCancelListener((ShareActionListener) () -> closeShare())
                .setDismissListener((ShareClickListener) () -> closeShare())
                .setShareTarget(new ShareImageInfo(resource))
                .build()
                .showDialog(getActivity());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the downloader's pending save work when the fragment is destroyed; the field is
        // null only if init never ran.
        if (downloadImgManager != null)
            downloadImgManager.disposeAll();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    /**
     * Merges the bundled asset daysign/logo_qr.png into the given bitmap through
     * BitmapUtils.mergeBitmap. It returns null if opening, decoding or merging throws, and the
     * asset stream is closed in every case.
     */
    public static Bitmap compoudBitmap(Context context, Bitmap bitmap) {
        Bitmap mergedBitmap = null;
        InputStream logoInput = null;
        try {
            logoInput = context.getAssets().open("daysign/logo_qr.png");
            mergedBitmap = BitmapUtils.mergeBitmap(bitmap, BitmapFactory.decodeStream(logoInput));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (logoInput != null) {
                try {
                    logoInput.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return mergedBitmap;
    }

}
