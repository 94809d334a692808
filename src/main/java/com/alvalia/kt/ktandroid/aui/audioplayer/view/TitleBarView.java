/*
 * The player's top bar with back, share and a bookshelf toggle. Back and share go to
 * OnTitleBarActionListener, and nothing but analytics happens when no listener is set. The shelf
 * toggle is handled here: it needs a logged-in user, asks for confirmation before removing, then
 * runs AddBookRackTask or RemoveBookRackTask. On completion it updates the icon, shows a toast and
 * posts a BookShelfEvent on the default EventBus. setParams has to supply the model before the
 * shelf button does anything, because its visibility and the book id come from that model.
 */
package com.alvalia.kt.ktandroid.aui.audioplayer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alvalia.ds.sdtrace.event.SensorsEventTracker;
import com.alvalia.kt.corelibrary.net.HttpResult;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.corelibrary.net.TaskListener3;
import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.corelibrary.util.DensityUtils;
import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.corelibrary.widget.dialog.ConfirmDialog;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.eventbean.BookShelfEvent;
import com.alvalia.kt.ktandroid.helper.LoginHelper;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.rom.RomUtils;
import com.alvalia.kt.ktandroid.music.model.MusicModel;
import com.alvalia.kt.ktandroid.music.player.PlayUtils;
import com.alvalia.kt.ktandroid.task.bookshelf.AddBookRackTask;
import com.alvalia.kt.ktandroid.task.bookshelf.RemoveBookRackTask;
import com.alvalia.kt.ktandroid.widget.ShareDistributorView;
import com.alvalia.kt.corelibrary.keyboard.StatusBarUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * description: 播放器控制操作栏
 */

public class TitleBarView extends RelativeLayout implements View.OnClickListener {

    private ImageView backButton, shelfButton;

    private RelativeLayout container; //最外布局
    /**
     * Taken from the model's lessonId; used for the shelf tasks and the posted event.
     */
    private String bookId;
    private MusicModel model;
    private ShareDistributorView shareView;

    private final String TAG = "TitleBarView";

    private OnTitleBarActionListener actionListener;

    public TitleBarView(Context context) {
        super(context);

        init(context);
    }

    public TitleBarView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        init(context);
    }

    public TitleBarView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);

        init(context);
    }

    /**
     * The model must be non-null. It is stored before setTvAddToShelf runs because that method
     * reads model.musicType. The initial shelf state is taken from the model's vip flag.
     */
    public void setParams(MusicModel musicModel) {
        bookId = musicModel.lessonId;
        model = musicModel;
        setTvAddToShelf(musicModel.vip);
    }

    /**
     * 初始化标题栏
     *
     * @param context 上下文对象
     */
    private void init(final Context context) {
        inflate(context, R.layout.layout_audio_player_titlebar, this);

        setBackgroundColor(getResources().getColor(R.color.transparent));

        backButton = findViewById(R.id.iv_back);
        shareView = findViewById(R.id.id_share);
        shelfButton = findViewById(R.id.iv_to_shelf);

        container = findViewById(R.id.rl_container);
        if (container != null) {
            // Posted so it runs after the view is attached. The top margin is set to the status
            // bar height, plus 10 dp when RomUtils.isEmui() is true, so the bar sits below the
            // status bar. Any exception is printed and the layout is left unchanged.
            container.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(container.getLayoutParams());

                        layoutParams.setMargins(0,
                                StatusBarUtil.getStatusBarHeight()
                                        + (RomUtils.isEmui() ? DensityUtils.dpToPx(10.0) : 0),
                                0, 0); // control your margin as you want
                        container.setLayoutParams(layoutParams);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        backButton.setOnClickListener(this);
        shelfButton.setOnClickListener(this);
        shareView.setOnClickListener(this);
        // The share entry is hidden while UserInfoUtil.isYoungMode() is true.
        if (UserInfoUtil.isYoungMode())
            //未成年模式隐藏分享入口
            shareView.setVisibility(GONE);
        else
            shareView.setVisibility(VISIBLE);
    }

    /**
     * TitleBarView控件的点击事件
     *
     * @param v 点击的view
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // With no listener set, even the shelf toggle is skipped and the click is only tracked.
        if (actionListener == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        if (v.getId() == backButton.getId()) {
            actionListener.onBack();
        } else if (v.getId() == shelfButton.getId()) {
            toggleShelf(); //加入/移除书架
            // The tracking runs whenever the model and scInfo exist, even if toggleShelf stopped
            // early for login.
            if (model != null && model.scInfo != null) {
                trackClick("加入书架");
                SensorsEventTracker.trackItemOperate("加入书架", "听书播放页", model.articleWhaleId, model.articleTitle, "有声书", model.scInfo.secondTagNames, null, null, model.scInfo.isFreeTry, model.scInfo.vipTypeNamesOfFree);
            }
        } else if (v.getId() == shareView.getId()) {
            actionListener.onShare();
            if (model != null) {
                trackClick("分享按钮");
                PlayUtils.traceAvPlayCount(getContext(), model, null, "13");
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Dereferences model, so callers check it for null first.
     */
    private void trackClick(String eventName) {
        SensorsEventTracker.trackAudioPlayer(model.articleWhaleId, eventName, "", "");
    }

    public void setBarListener(OnTitleBarActionListener l) {
        actionListener = l;
    }

    private boolean addedToShelf = false; //默认未加入书架

    /**
     * The icon reflects the flag only when musicType is 112. For any other type, or before a model
     * is set, the button is hidden, and nothing in this class shows it again.
     */
    public void setTvAddToShelf(boolean addedToShelf) {
        this.addedToShelf = addedToShelf;

        if (model != null && model.musicType == 112) {
            shelfButton.setImageDrawable(getResources().getDrawable(addedToShelf ?
                    R.drawable.ic_lb_play_shelf_added : R.drawable.ic_lb_play_shelf_no_add));
        } else {
            shelfButton.setVisibility(View.GONE);
        }
    }

    /**
     * 根据情况 执行加/移除书架操作
     */
    private void toggleShelf() {
        // A user who is not logged in is sent to login, and the shelf state is left as it is.
        if (!UserInfoUtil.isLoggedIn()) {
            LoginHelper.startWxLogin(getContext(), false); //登录操作
            return;
        }

        if (model == null) {
            AppLogger.logErrorAndSave(true, TAG, "model is null");
            return;
        }
        if (model.scInfo != null) {
            SensorsEventTracker.trackItemOperate("加入书架", "听书播放页", model.scInfo.whaleId, model.articleTitle, "有声书", model.scInfo.secondTagNames, null, null, model.scInfo.isFreeTry, model.scInfo.vipTypeNamesOfFree);
        }

        PlayUtils.traceAvPlayCount(getContext(), model, null, "12");
        // Removal waits for the user to confirm in a dialog; adding starts at once.
        if (addedToShelf) {
            new ConfirmDialog(getContext())
                    .showCancelAndConfirm(false, "", "确定将 " + model.lessonTitle + " 移出书架吗?",
                            "取消", "确定", null,
                            new OnClickListener() {
                                @Override
                                @SensorsDataInstrumented
                                public void onClick(View v) {
                                    // Reads the bookId field, which setParams set from the model.
                                    removeFromBookShelf(bookId); //移出书架
                                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                }
                            });
        } else {
            addToBookShelf(bookId); //加入书架
        }
    }

    /**
     * 移入书架
     *
     * @param bookId 书籍id
     */
    public void addToBookShelf(String bookId) {
        // The completion handler sets the icon to added, shows a toast and posts the event without
        // reading result or e. The start, cancel and failure callbacks do nothing.
        new AddBookRackTask(getContext(), new TaskListener3<HttpResult>() {
            @Override
            public void onTaskStart(TaskListener l) {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onTaskFailure(String err) {

            }

            @Override
            public void onTaskComplete(TaskListener l, HttpResult result, Exception e) {
                handleComplete(l, result, e);
            }

            private void handleComplete(TaskListener<HttpResult> l, HttpResult result, Exception e) {
                setTvAddToShelf(true);
                ToastUtil.showToast(getContext(), "已加入书架");
                // Carries the book id and true on the default EventBus, so other subscribers can
                // refresh their shelf state.
                org.greenrobot.eventbus.EventBus.getDefault().post(new BookShelfEvent(2, TitleBarView.this.bookId, true));
            }
        }, HttpResult.class, bookId, "1").execute();
    }

    /**
     * 移出书架
     *
     * @param bookId 书籍id
     */
    private void removeFromBookShelf(String bookId) {
        // Mirrors addToBookShelf: on completion the icon shows not-added and the event carries
        // false.
        new RemoveBookRackTask(getContext(), new TaskListener3<HttpResult>() {
            @Override
            public void onTaskStart(TaskListener l) {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onTaskFailure(String err) {

            }

            @Override
            public void onTaskComplete(TaskListener l, HttpResult result, Exception e) {
                handleComplete(l, result, e);
            }

            private void handleComplete(TaskListener<HttpResult> l, HttpResult result, Exception e) {
                setTvAddToShelf(false);
                ToastUtil.showToast(getContext(), "已移出书架");
                org.greenrobot.eventbus.EventBus.getDefault().post(new BookShelfEvent(2, TitleBarView.this.bookId, false));
            }
        }, HttpResult.class, bookId, "1").execute();
    }

    /**
     * TitleBarView动作回调
     */
    public interface OnTitleBarActionListener {
        /**
         * Called when the share entry is tapped, if a listener is set.
         */
        void onShare(); //分享

        void onBack();
    }
}
