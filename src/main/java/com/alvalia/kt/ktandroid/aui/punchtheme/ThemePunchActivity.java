/*
 * Shows a theme check-in page where the user writes a reflection, attaches photos, a video or an
 * audio recording, and publishes it. Static launch methods check login, phone binding and,
 * optionally, a ban flag before starting the screen with intent extras. onCreate resets the static
 * limits, builds the views and calls getData, whose result sets the limits and header items and,
 * by punch flag, which panels show. Picked or recorded media go into mediaItems and are uploaded
 * through a lazily created TransferLauncher whose listener writes progress, names and failures
 * back into that same list; commitData checks everything against the limits and runs the publish
 * task.
 */
package com.alvalia.kt.ktandroid.aui.punchtheme;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.alvalia.ds.sdtrace.event.SensorsEventTracker;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.corelibrary.util.DurationFormatUtils;
import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.corelibrary.widget.dialog.ConfirmDialog;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.membercheckin.AudioPlayHelper;
import com.alvalia.kt.ktandroid.aui.memberpunch.MemberPunchDetailActivity;
import com.alvalia.kt.ktandroid.aui.punchtheme.adapter.ThemeMediaAdapter;
import com.alvalia.kt.ktandroid.aui.punchtheme.adapter.ThemeMyPublishedAdapter;
import com.alvalia.kt.ktandroid.aui.punchtheme.adapter.ThemePunchHeadAdapter;
import com.alvalia.kt.ktandroid.aui.punchtheme.audio.AudioRecorder;
import com.alvalia.kt.ktandroid.aui.punchtheme.audio.ThemePunchUtils;
import com.alvalia.kt.ktandroid.aui.punchtheme.bean.MediaItem;
import com.alvalia.kt.ktandroid.aui.punchtheme.bean.RelationItem;
import com.alvalia.kt.ktandroid.aui.punchtheme.bean.TextWatcherAdapter;
import com.alvalia.kt.ktandroid.aui.punchtheme.view.AudioRecordView;
import com.alvalia.kt.ktandroid.aui.punchtheme.view.MediaSelectBtnView;
import com.alvalia.kt.ktandroid.aui.punchtheme.view.ThemePunchHeadView;
import com.alvalia.kt.ktandroid.base.activity.BaseActivity;
import com.alvalia.kt.ktandroid.eventbean.MemberCheckInSucessEvent;
import com.alvalia.kt.ktandroid.task.memberpunch.MemberCheckInEventBean;
import com.alvalia.kt.ktandroid.task.themepunch.ThemePunchGetBanResult;
import com.alvalia.kt.ktandroid.task.themepunch.ThemePunchGetBanTask;
import com.alvalia.kt.ktandroid.task.themepunch.ThemePunchPageResult;
import com.alvalia.kt.ktandroid.task.themepunch.ThemePunchPageTask;
import com.alvalia.kt.ktandroid.task.themepunch.ThemePunchPublishResult;
import com.alvalia.kt.ktandroid.task.themepunch.ThemePunchPublishTask;
import com.alvalia.kt.ktandroid.helper.BindPhoneChecker;
import com.alvalia.kt.ktandroid.helper.ImageCompressor;
import com.alvalia.kt.ktandroid.helper.LoginHelper;
import com.alvalia.kt.ktandroid.helper.StringUtils;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.helper.transfer.TransferItem;
import com.alvalia.kt.ktandroid.helper.transfer.TransferLauncher;
import com.alvalia.kt.ktandroid.helper.transfer.TransferListener;
import com.alvalia.kt.ktandroid.helper.transfer.TransferListenerAdapter;
import com.alvalia.kt.ktandroid.widget.HomeLabelGridSpacingItemDecoration;
import com.alvalia.kt.util.util.DensityUtil;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 说明: 主题打卡页面
 */
public class ThemePunchActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "ThemePunchActivity";

    /**
     * Intent extra keys read in onCreate and written by startActivityIntent; the show-head-only
     * key carries the allowBan argument of startActivityIntent, not a separate value.
     */
    public static final String ID_PUNCH_ID = "punch_id";
    public static final String ID_FEED_ID = "feed_id";
    public static final String ID_DATE = "punch_date";
    public static final String ID_SHOW_HEDAD_ONLY = "show_head_only";
    public static final String ID_JUMP_TYPE = "jump_type";
    /**
     * Values for the jump-type extra: after a successful publish, only CS_JP_DA opens the member
     * punch detail screen.
     */
    public static int CS_JP_NONE = 0; //默认无事
    public static int CS_JP_DA = 1; //跳转详情
    /**
     * The limits below are static and mutable, so every instance shares them; resetConditionLimits
     * restores defaults in onCreate and getData overwrites them with the server's punch
     * conditions. MAX_TEXT_CNT is not touched by either and also sizes the input's length filter.
     */
    public static int MIN_PIC_CNT = 0; //最低图片张数
    public static int MAX_PIC_CNT = 9; //最多图片张数
    public static int MIM_TEXT_CNT = 1; //最低文字字数
    public static int MAX_TEXT_CNT = 1000; //最多文字字数
    public static int MIN_AUDIO_DURA = 1; //最低音频时长
    public static int MAX_AUDIO_DURA = 600; //最高音频时长
    public static int MIN_VIDEO_DURA = 1; //最低视频时长
    public static int MAX_VIDEO_DURA = 180; //最高视频时长
    /**
     * Media kind required by the server's conditions; commitData compares it with 4 (photos), 2
     * (audio) and 3 (video) to pick which minimum applies, and it is passed to every button-state
     * update.
     */
    public static int MEDIA_SEL_TYPE = 1; //多媒体上传类型
    private String punchId;
    private String feedId;
    private long punchDate;
    private int jumpType;
    /**
     * When true, the edit panel, the own-post list and the member panel are hidden after data
     * loads, leaving only the header.
     */
    private boolean showHeadOnly;
    private AudioRecordView audioRecordView;
    private EditText inputEdit;
    private TextView lengthText;
    private RecyclerView recyclerMedia;
    private MediaSelectBtnView picSelectBtn, videoSelectBtn, audioSelectBtn;
    private ThemeMediaAdapter mediaAdapter;
    /**
     * Selected and recorded media in display order. The adapter is handed this list, and upload
     * callbacks locate and update items in it, so the indexes ThemePunchUtils returns refer to
     * positions in this list.
     */
    private ArrayList<MediaItem> mediaItems = new ArrayList<>();
    private ThemePunchHeadView punchHeadView;
    private CheckBox privateCheckBox;
    private LinearLayout memberPunchLayout;
    private TextView publishButton;
    /**
     * Page information from the last successful getData; while it is null, onClick lets publishing
     * go ahead and commitData falls back to audit policy 1 and an empty title.
     */
    private ThemePunchPageResult.InformationBean punchInfo;
    private TextView conditionsText; //打卡条件.
    private LinearLayout punchEditLayout;
    private ConfirmDialog confirmDialog;
    private RecyclerView myPublishedRecycler;
    private RelativeLayout noDataView;
    private ThemeMyPublishedAdapter myPublishedAdapter;
    /**
     * Created on the first upload and released in onDestroy.
     */
    private TransferLauncher uploadHelper;
    private boolean canSupplementCard = true;
    /**
     * Copy of the server's punch flag; commitData sends true as the publish task's content
     * argument when it is 3.
     */
    private int punchFlag;
    /**
     * Routes clicks of the three media buttons by comparing view ids. Video and audio first ask
     * validateMediaType whether that kind may join the current items and stop on false. They then
     * pause any playing music before opening the video picker (request code 9011, longest then
     * shortest duration) or starting a recording.
     */
    private MediaSelectBtnView.ClickCallback selectBtnListener = new MediaSelectBtnView.ClickCallback() {
        @Override
        public void onItemClick(int itemId) {
            if (itemId == picSelectBtn.getId()) {
                pickPictures();
            } else if (itemId == videoSelectBtn.getId()) {
                // 3: 视频
                if (!ThemePunchUtils.validateMediaType(3, mediaItems, ThemePunchActivity.this)) {
                    AppLogger.logError(TAG, "already confirm on media type");
                    return;
                }
                ThemePunchUtils.pauseMusicIfPlaying(ThemePunchActivity.this);
                ThemePunchUtils.launchVideoPicker(ThemePunchActivity.this, 9011, MAX_VIDEO_DURA, MIN_VIDEO_DURA);
            } else if (itemId == audioSelectBtn.getId()) {
                // 2: 音频
                if (!ThemePunchUtils.validateMediaType(2, mediaItems, ThemePunchActivity.this)) {
                    AppLogger.logError(TAG, "already confirm on media type");
                    return;
                }
                ThemePunchUtils.pauseMusicIfPlaying(ThemePunchActivity.this);
                startAudioRecord();
            }
        }

    };
    private TransferListener uploadListener = new TransferListenerAdapter() {
        @Override
        public void onIdsChanged(List<String> ids) {
            AppLogger.logInfo(TAG, "onCompleted:" + StringUtils.joinWithComma(ids));
        }

        // Progress goes to ThemePunchUtils, which returns the indexes in mediaItems it changed;
        // only those rows are refreshed, and an empty or null result refreshes nothing.
        @Override
        public void onItemProgress(TransferItem item, long progress, long total) {
            AppLogger.logInfo(TAG, "onProgress:" + item.getPath() + "," + progress + "," + total);
            ArrayList<Integer> updateIndexes = ThemePunchUtils.updateItemDuration(mediaItems, item, progress, total);
            if (updateIndexes != null && updateIndexes.size() > 0) {
                mediaAdapter.notifyPositionsChanged(updateIndexes);
            }
        }

        // A video's cover image is uploaded separately under its coverUrl path. When the first
        // item is a video and the finished path equals that cover, the access URL is stored in
        // statusText without refreshing any row; every other finished transfer updates the
        // matching items' names and refreshes those rows.
        @Override
        public void onItemComplete(TransferItem item) {
            AppLogger.logInfo(TAG, "onSuccess:" + item.getPath() + ",access url:" + item.getAccessUrl());
            MediaItem theMediaItem = null;
            if (mediaItems != null && mediaItems.size() > 0) {
                theMediaItem = mediaItems.get(0);
            }

            if (theMediaItem != null && theMediaItem.type == 3 && TextUtils.equals(theMediaItem.coverUrl, item.getPath())) {
                theMediaItem.statusText = item.getAccessUrl();
                AppLogger.logInfo(TAG, "video thum updata ok:" + item.getAccessUrl());
            } else {
                ArrayList<Integer> updateIndexes = ThemePunchUtils.updateItemNames(mediaItems, item);
                if (updateIndexes != null && updateIndexes.size() > 0) {
                    mediaAdapter.notifyPositionsChanged(updateIndexes);
                }
            }
        }

        // The error type is written onto matching items so their rows can be redrawn as failed;
        // the adapter's retry action then resets the item and uploads it again.
        @Override
        public void onItemFailed(TransferItem item, String errType, String error) {
            AppLogger.logInfo(TAG, "onFail:" + item.getPath() + "," + errType + "," + error);
            ArrayList<Integer> updateIndexes = ThemePunchUtils.updateItemExtra(mediaItems, item, errType);
            if (updateIndexes != null && updateIndexes.size() > 0) {
                mediaAdapter.notifyPositionsChanged(updateIndexes);
            }
        }
    };

    /**
     * These overrides switch off base-activity behaviour for this screen: sliding, event bus
     * registration and wrapping the content in a swipe-refresh layout.
     */
    @Override
    protected boolean enableSliding() {
        return false;
    }

    @Override
    protected boolean isEnableEventBus() {
        return false;
    }

    @Override
    protected boolean isAddContentToSwipeRefreshLayout() {
        return false;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_theme_punch;
    }

    @Override
    protected CharSequence getTitleText() {
        return "主题打卡";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Extras are read before anything else because the limits, views and getData all depend on
        // them.
        punchId = getIntent().getStringExtra(ID_PUNCH_ID);
        feedId = getIntent().getStringExtra(ID_FEED_ID);
        punchDate = getIntent().getLongExtra(ID_DATE, 0);
        // A missing or non-positive date becomes the current time, so the launch overload that
        // passes 0 is treated as today.
        if (punchDate <= 0) {
            punchDate = System.currentTimeMillis();
        }
        showHeadOnly = getIntent().getBooleanExtra(ID_SHOW_HEDAD_ONLY, false);
        jumpType = getIntent().getIntExtra(ID_JUMP_TYPE, 0);

        AppLogger.logInfo(TAG, "punch id is:" + punchId + "," + feedId + "," + punchDate + "," + showHeadOnly + "," + jumpType);
        // Order matters: limits return to defaults so values left by an earlier instance don't
        // apply before the server answers, initViews must run before initMyPublished and
        // initMediaGrid use its views, and getData runs last because its callback writes into all
        // of them.
        resetConditionLimits();
        initViews();
        initMyPublished();
        initMediaGrid();
        getData();
    }

    /**
     * Restores every server-controlled limit to its default: media type 1, text minimum 1, 0 to 9
     * photos, 1 to 600 audio and 1 to 180 video.
     */
    private static void resetConditionLimits() {
        MEDIA_SEL_TYPE = 1;
        MIM_TEXT_CNT = 1;
        MIN_PIC_CNT = 0;
        MAX_PIC_CNT = 9;
        MIN_AUDIO_DURA = 1;
        MAX_AUDIO_DURA = 600;
        MIN_VIDEO_DURA = 1;
        MAX_VIDEO_DURA = 180;
    }

    @Override
    public void reloadData() {
        super.reloadData();
        getData();
    }

    /**
     * Looks up every view used later and wires the publish click. The text watcher keeps the
     * counter at current length over MAX_TEXT_CNT, for example 12 typed characters shows 12/1000.
     */
    private void initViews() {
        audioRecordView = (AudioRecordView) findViewById(R.id.arv_record);
        picSelectBtn = createSelectBtn(R.id.btn_selec_pic, R.drawable.ic_tp_pic_normal, "照片");
        videoSelectBtn = createSelectBtn(R.id.btn_selec_video, R.drawable.ic_tp_video_normal, "视频");
        audioSelectBtn = createSelectBtn(R.id.btn_record_audio, R.drawable.ic_tp_voice_record_normal, "录音");
        inputEdit = (EditText) findViewById(R.id.et_input_xinde);
        lengthText = (TextView) findViewById(R.id.tv_length_xinde);
        recyclerMedia = (RecyclerView) findViewById(R.id.recycler_media);
        punchHeadView = (ThemePunchHeadView) findViewById(R.id.tphv_head);
        privateCheckBox = (CheckBox) findViewById(R.id.cb_private);
        memberPunchLayout = (LinearLayout) findViewById(R.id.ll_member_punch);
        publishButton = (TextView) findViewById(R.id.tv_tp_publish);
        publishButton.setOnClickListener(this);
        conditionsText = (TextView) findViewById(R.id.tv_conditions);
        findViewById(R.id.main_scroll_view).setOverScrollMode(View.OVER_SCROLL_NEVER);

        inputEdit.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                lengthText.setText(s.length() + "/" + MAX_TEXT_CNT);
            }
        });

        punchEditLayout = (LinearLayout) findViewById(R.id.ll_punch_edit);
        noDataView = (RelativeLayout) findViewById(R.id.rl_no_data_view);
    }

    /**
     * The own-post list starts hidden; getData shows it only for punch flag 2 with a non-empty
     * feed. Its adapter gets its own AudioPlayHelper for playback.
     */
    private void initMyPublished() {
        myPublishedRecycler = (RecyclerView) findViewById(R.id.recycler_myself);
        myPublishedRecycler.setLayoutManager(new LinearLayoutManager(this));
        myPublishedRecycler.setVisibility(View.GONE);
        myPublishedAdapter = new ThemeMyPublishedAdapter(new AudioPlayHelper(this));
        myPublishedRecycler.setAdapter(myPublishedAdapter);
    }

    /**
     * All three media buttons share selectBtnListener, which tells them apart by view id, and
     * start with the normal icon in #333333.
     */
    private MediaSelectBtnView createSelectBtn(int id, int iconId, String text) {
        MediaSelectBtnView btn = (MediaSelectBtnView) findViewById(id);
        btn.setCb(selectBtnListener);
        btn.setIconAndColor(iconId, "#333333");
        btn.setText(text);
        return btn;
    }

    private void initMediaGrid() {
        // Three-column grid of attached media; the adapter starts with no items and receives
        // mediaItems later through setItems.
        recyclerMedia.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerMedia.addItemDecoration(new HomeLabelGridSpacingItemDecoration(3, DensityUtil.dip2px(2.0F), DensityUtil.dip2px(4.0F)));
        mediaAdapter = new ThemeMediaAdapter(this, null);
        recyclerMedia.setAdapter(mediaAdapter);
        // Removing an item recomputes which media buttons are clickable, retry resets the item and
        // uploads it again, and clearing all items opens the photo picker.
        mediaAdapter.setListener(new ThemeMediaAdapter.MediaActionListener() {
            @Override
            public void onItemRemoved(MediaItem item) {
                ThemePunchUtils.updateButtonClickable(MEDIA_SEL_TYPE, picSelectBtn, videoSelectBtn, audioSelectBtn, mediaItems, MAX_PIC_CNT, audioRecordView.isRecording());
            }

            @Override
            public void onItemRetry(MediaItem item) {
                item.reset();
                uploadMediaItem(item);
            }

            @Override
            public void onItemsCleared() {
                pickPictures();
            }

        });

        // The length filter stops input beyond MAX_TEXT_CNT characters, so the counter cannot
        // exceed the maximum.
        inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_TEXT_CNT) {
        }});
        lengthText.setText("0/" + MAX_TEXT_CNT);
    }

    @Override
    protected void onDestroy() {
        // Stops playback and recording, deletes the unsaved recording file and detaches
        // uploadListener so transfers still running no longer call back into this activity.
        super.onDestroy();
        if (mediaAdapter != null) {
            mediaAdapter.stopAudio();
        }
        if (audioRecordView != null) {
            audioRecordView.stopRecorder();
            audioRecordView.deleteRecordFile();
        }
        if (uploadHelper != null) {
            uploadHelper.getManager().setListener((TransferListener) null);
            uploadHelper = null;
        }

    }

    /**
     * Checks run in order and stop at the first failure: a live context and non-empty punch id,
     * login (calling LoginHelper.startWxLogin if absent), phone binding, then the optional ban
     * lookup. The context must be a FragmentActivity for the phone-binding cast to succeed.
     */
    private static void checkAndStart(final Context context, final String punchId, final String feedId, final long punchDate, boolean allowBan, final int jumpType) {
        if (ThemePunchUtils.isContextDestroyed(context) || TextUtils.isEmpty(punchId)) {
            AppLogger.logError(TAG, "this punch id is null or context null");
            return;
        }
        if (!UserInfoUtil.isLoggedIn()) {
            AppLogger.logError(TAG, "this has not login");
            LoginHelper.startWxLogin(context, false);
            return;
        }
        if (!BindPhoneChecker.checkBindPhone((FragmentActivity) context)) {
            return;
        }
        // Without the ban lookup the screen opens in show-head-only mode, because the true passed
        // here lands in the show-head-only extra.
        if (!allowBan) {
            startActivityIntent(context, punchId, feedId, punchDate, true, jumpType);
            return;
        }
        TaskListener<ThemePunchGetBanResult> taskListener = new TaskListener<ThemePunchGetBanResult>() {

            @Override
            public void onTaskStart(TaskListener<ThemePunchGetBanResult> listener) {

            }

            @Override
            public void onTaskComplete(TaskListener<ThemePunchGetBanResult> listener, ThemePunchGetBanResult result, Exception exception) {
                handleResult(listener, result, exception);
            }

            @Override
            public void onCancel() {

            }

            // Only a successful result whose information has banFlag true blocks the launch with a
            // toast; a null result, a failure or missing information all open the full editing
            // screen.
            public void handleResult(TaskListener<ThemePunchGetBanResult> listener, ThemePunchGetBanResult result, Exception exception) {
                if (result == null || !result.isSuccess() || result.data.information == null || !result.data.information.banFlag) {
                    startActivityIntent(context, punchId, feedId, punchDate, false, jumpType);
                } else {
                    ToastUtil.showToast(context, "您已被封禁，无法打卡");
                }
            }

        };
        // The lookup runs asynchronously, so the screen starts from the callback rather than from
        // this method.
        new ThemePunchGetBanTask(context, taskListener, ThemePunchGetBanResult.class).execute(false);
    }

    private static void startActivityIntent(Context context, String punchId, String feedId, long punchDate, boolean allowBan, int jumpType) {
        Intent intent = new Intent(context, ThemePunchActivity.class);
        intent.putExtra(ID_PUNCH_ID, punchId);
        intent.putExtra(ID_FEED_ID, feedId);
        intent.putExtra(ID_DATE, punchDate);
        intent.putExtra(ID_SHOW_HEDAD_ONLY, allowBan);
        intent.putExtra(ID_JUMP_TYPE, jumpType);
        // An Application context has no activity task, so FLAG_ACTIVITY_NEW_TASK is required for
        // startActivity to work from it.
        if (context instanceof Application) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Full launch with the ban lookup and a caller-chosen jump type.
     */
    public static void launch(Context context, String punchId, String feedId, long punchDate, int jumpType) {
        checkAndStart(context, punchId, feedId, punchDate, true, jumpType);
    }

    public static void launch(Context context, String punchId, String feedId) {
        // Passes date 0, which onCreate turns into now, and asks for the detail screen after
        // publishing.
        checkAndStart(context, punchId, feedId, 0, true, CS_JP_DA);
    }

    public static void launch(Context context, String punchId, long punchDate) {
        // Skips the ban lookup, which opens the header-only view, and never jumps after
        // publishing.
        checkAndStart(context, punchId, "", punchDate, false, CS_JP_NONE);
    }

    @Override
    public void onClick(View v) {
        // Publishing goes ahead when page data is missing or the flag is 1 or 3; any other flag,
        // such as 2, only shows the already-checked-in toast.
        if (v.getId() == publishButton.getId()) {
            // 1: 未打卡, 3: 可重新提交
            if (punchInfo != null && punchInfo.punchFlag != 1 && punchInfo.punchFlag != 3) {
                AppLogger.logInfo(TAG, "there alread punch");
                ToastUtil.showToast(this, "今日已打卡~");
            } else {
                commitData();
            }
        }
    }

    private void pickPictures() {
        // 4: 图片
        if (!ThemePunchUtils.validateMediaType(4, mediaItems, this)) {
            AppLogger.logError(TAG, "already confirm on media type");
            return;
        }
        int selectCnt = mediaItems != null ? mediaItems.size() : 0;
        if (selectCnt < MAX_PIC_CNT) {
            ThemePunchUtils.launchImagePicker(this, 9010, MAX_PIC_CNT - selectCnt);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles both picker request codes; 9011 marks every returned item as a video.
        if (requestCode == 9010 || requestCode == 9011) {
            // Only a result carrying data with result code RESULT_CODE_ITEMS holds the picker's
            // selection, under "extra_result_items". Any other result leaves the list unchanged.
            if (data != null && resultCode == ImageGridActivity.RESULT_CODE_ITEMS) {
                ArrayList<ImageItem> resultItems = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                boolean isVideo = requestCode == 9011;
                for (int i = 0; resultItems != null && i < resultItems.size(); ++i) {
                    AppLogger.logError(TAG, "select item pic or video:" + resultItems.get(i).toString());
                    MediaItem selItem = ThemePunchUtils.toMediaItem(this, resultItems.get(i), isVideo);
                    // A photo already in the list is appended as a copy carrying over the existing
                    // item's state and is not compressed or uploaded again; new photos and every
                    // video are compressed and uploaded.
                    if (requestCode == 9010 && ThemePunchUtils.indexOfMediaItem(mediaItems, selItem) >= 0) {
                        MediaItem theItem = ThemePunchUtils.copyMediaItemState(mediaItems, selItem);
                        mediaItems.add(theItem);
                    } else {
                        mediaItems.add(selItem);
                        compressAndUpload(selItem);
                    }
                }
                // Button state and adapter are refreshed once after the whole batch rather than
                // per item.
                ThemePunchUtils.updateButtonClickable(MEDIA_SEL_TYPE, picSelectBtn, videoSelectBtn, audioSelectBtn, mediaItems, MAX_PIC_CNT, audioRecordView.isRecording());
                mediaAdapter.setItems(mediaItems);
            }
        }
    }

    private void startAudioRecord() {
        // Without permission it requests storage and recording access under code 9001 and returns;
        // onRequestPermissionsResult calls this method again once every result is granted. A call
        // while already recording is ignored.
        if (!AudioRecorder.hasRecordPermission(this)) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO}, 9001);
            return;
        }

        if (audioRecordView.isRecording()) {
            AppLogger.logError(TAG, "already recording");
            return;
        }

        // The current limits are applied at every start, so values set by getData take effect on
        // the next recording.
        audioRecordView.setDurationLimits(MAX_AUDIO_DURA, MIN_AUDIO_DURA);
        audioRecordView.setCb(new AudioRecordView.RecordCallback() {
            @Override
            public void onRecordStarted(String path) {
                ThemePunchUtils.updateButtonClickable(MEDIA_SEL_TYPE, picSelectBtn, videoSelectBtn, audioSelectBtn, mediaItems, MAX_PIC_CNT, audioRecordView.isRecording());
            }

            @Override
            public void onRecordStopped(String path, long duration, int errorCode) {
                AppLogger.logInfo(TAG, "record rlt:" + path + "," + duration + "," + errorCode);
                audioSelectBtn.setIconAndColor(R.drawable.ic_tp_voice_record_normal, "#333333");
                if (errorCode != 0) {
                    ToastUtil.showToast(ThemePunchActivity.this, "录制音频失败");
                } else {
                    MediaItem mediaItem = ThemePunchUtils.createMediaItem(path, duration);
                    mediaItems.add(mediaItem);
                    mediaAdapter.setItems(mediaItems);
                    ThemePunchUtils.updateButtonClickable(MEDIA_SEL_TYPE, picSelectBtn, videoSelectBtn, audioSelectBtn, mediaItems, MAX_PIC_CNT, audioRecordView.isRecording());
                    uploadMediaItem(mediaItem);
                }
            }
        });
        audioRecordView.startRecord();
        // The icon switches to the selected state after startRecord; onRecordStopped switches it
        // back.
        audioSelectBtn.setIconAndColor(R.drawable.ic_tp_voice_record_selected, "#7B8DEB");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 9001) {
            // The first denied permission shows its toast and ends the handling. Recording is
            // retried only when results are present and no entry is denied.
            if (grantResults.length == 0) {
                return;
            }
            for (int i = 0; i < grantResults.length; ++i) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    if (permissions[i] != null && permissions[i].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        ToastUtil.showToast(this, "无存储权限");
                    } else if (permissions[i] != null && permissions[i].equals(Manifest.permission.RECORD_AUDIO)) {
                        ToastUtil.showToast(this, "无音频录制权限");
                    }
                    return;
                }
            }
            startAudioRecord();
        }
    }

    public void getData() {
        // Does nothing when the punch id is empty. Task start hides any error view and shows
        // loading; cancel shows the error view.
        if (TextUtils.isEmpty(punchId)) {
            AppLogger.logError(TAG, "punch id is empty:" + punchId);
            return;
        }
        TaskListener<ThemePunchPageResult> listener = new TaskListener<ThemePunchPageResult>() {
            @Override
            public void onTaskStart(TaskListener<ThemePunchPageResult> listener) {
                vHelper.hideErrorView();
                vHelper.showLoadingDialog();
            }

            @Override
            public void onTaskComplete(TaskListener<ThemePunchPageResult> listener, ThemePunchPageResult result, Exception exception) {
                handleResult(listener, result, exception);
            }

            @Override
            public void onCancel() {
                vHelper.showErrorView();
            }

            public void handleResult(TaskListener<ThemePunchPageResult> listener, ThemePunchPageResult result, Exception exception) {
                vHelper.hideLoadingDialog();
                // A null or failed result, or one without information, shows the error view and
                // changes nothing else, so limits and panels keep their current values.
                if (result == null || !result.isSuccess() || result.data.information == null) {
                    vHelper.showErrorView();
                    return;
                }
                vHelper.showContentView();

                ThemePunchPageResult.InformationBean pageInfo = result.data.information;
                punchInfo = pageInfo;
                // Server conditions replace the static limits and decide which media buttons show,
                // the adapter's photo maximum and the condition text; without condition info the
                // current values stay in effect.
                if (pageInfo.punchConditionInfo != null) {
                    ThemePunchPageResult.PunchConditionInfoBean conditionInfo = pageInfo.punchConditionInfo;
                    canSupplementCard = conditionInfo.isSupplementCard == 1; //是否可补卡
                    MEDIA_SEL_TYPE = conditionInfo.userPunchConditions;
                    MIM_TEXT_CNT = conditionInfo.conditionsTextMin;
                    MIN_PIC_CNT = conditionInfo.conditionsPictureMin;
                    MAX_PIC_CNT = conditionInfo.conditionsPictureMax;
                    MIN_AUDIO_DURA = conditionInfo.conditionsVoiceMin;
                    MAX_AUDIO_DURA = conditionInfo.conditionsVoiceMax;
                    MIN_VIDEO_DURA = conditionInfo.conditionsVideoMin;
                    MAX_VIDEO_DURA = conditionInfo.conditionsVideoMax;
                    ThemePunchUtils.updateButtonVisibility(MEDIA_SEL_TYPE, picSelectBtn, videoSelectBtn, audioSelectBtn);
                    mediaAdapter.setMaxCount(MAX_PIC_CNT);
                    conditionsText.setText(ThemePunchUtils.buildConditionText(conditionInfo));
                }
                vHelper.setTitle((CharSequence) pageInfo.pageTitle);

                if (pageInfo.topicView != null) {
                    ThemePunchPageResult.TopicViewBean topicViewBean = pageInfo.topicView;
                    String topicTitle = pageInfo.topicView.title;
                    // && binds tighter than ||, so hasInformation is true when there are relation
                    // contents or a title. The header hides only when both are absent and there is
                    // no detail URL.
                    boolean hasInformation = topicViewBean.relationContents != null && topicViewBean.relationContents.size() > 0 || !TextUtils.isEmpty(topicTitle);
                    if (!hasInformation && TextUtils.isEmpty(topicViewBean.contentDetailUrl)) {
                        punchHeadView.setVisibility(View.GONE);
                    } else {
                        // Both inserts go to index 0, so the title ends up first: with a title, a
                        // URL and two relations the list is title, URL item, relation, relation.
                        ArrayList<RelationItem> relationItems = RelationItem.buildItems(topicViewBean.relationContents);
                        if (!TextUtils.isEmpty(topicViewBean.contentDetailUrl)) {
                            relationItems.add(0, new ThemePunchHeadAdapter.UrlPunchItem(topicViewBean.contentDetailUrl));
                        }
                        if (!TextUtils.isEmpty(topicTitle)) {
                            RelationItem tpItem = new RelationItem();
                            tpItem.type = -2; // 标题项
                            tpItem.title = topicTitle;
                            relationItems.add(0, tpItem);
                        }
                        punchHeadView.setItems(topicTitle, relationItems);
                    }
                } else {
                    punchHeadView.setVisibility(View.GONE);
                }

                AppLogger.logError(TAG, "punch flag:" + pageInfo.punchFlag);
                punchFlag = pageInfo.punchFlag;
                // Flag 2 means already checked in: the edit panel hides, the button shows the
                // checked-in state and the user's own feed is listed when it converts to a
                // non-empty event bean.
                if (pageInfo.punchFlag == 2) {
                    publishButton.setBackgroundResource(R.drawable.bg_tp_bottom_already_publish);
                    publishButton.setText("已打卡");
                    MemberCheckInEventBean ckInEventBean = ThemePunchUtils.toCheckInEventBean(pageInfo.userPunchFeedInfo);
                    if (ckInEventBean != null && !ckInEventBean.isEmptyItem()) {
                        AppLogger.logError(TAG, "already punch show myself");
                        ArrayList<MemberCheckInEventBean> myPublished = new ArrayList<MemberCheckInEventBean>();
                        myPublished.add(ckInEventBean);
                        myPublishedRecycler.setVisibility(View.VISIBLE);
                        myPublishedAdapter.setList(myPublished);
                    } else {
                        AppLogger.logError(TAG, "already punch myself is null");
                        myPublishedRecycler.setVisibility(View.GONE);
                    }
                    punchEditLayout.setVisibility(View.GONE);
                } else if (pageInfo.punchFlag == 3) {
                    publishButton.setText("提交动态");
                    ThemePunchPageResult.UserPunchFeedInfoBean userPunchFeedInfo = pageInfo.userPunchFeedInfo;
                    if (userPunchFeedInfo != null && TextUtils.isEmpty(feedId)) {
                        AppLogger.logError(TAG, "punch check failed:" + userPunchFeedInfo.punchId + "," + userPunchFeedInfo.feedId);
                        feedId = userPunchFeedInfo.feedId;
                    }
                    myPublishedRecycler.setVisibility(View.GONE);
                    punchEditLayout.setVisibility(View.VISIBLE);
                } else {
                    myPublishedRecycler.setVisibility(View.GONE);
                    AppLogger.logError(TAG, "canSupplementCard is:" + canSupplementCard);
                    if (!DurationFormatUtils.isSameDay(punchDate, System.currentTimeMillis())) {
                        AppLogger.logError(TAG, "this is not today");
                        punchEditLayout.setVisibility(View.GONE);
                        memberPunchLayout.setVisibility(View.GONE);
                    } else {
                        punchEditLayout.setVisibility(View.VISIBLE);
                    }
                }

                // Head-only mode overrides the branches above and hides all editing and own-post
                // views.
                if (showHeadOnly) {
                    punchEditLayout.setVisibility(View.GONE);
                    myPublishedRecycler.setVisibility(View.GONE);
                    memberPunchLayout.setVisibility(View.GONE);
                }
                // The empty view appears only when the header, edit panel and own-post list all
                // ended up hidden.
                if (punchHeadView.getVisibility() == View.GONE && punchEditLayout.getVisibility() == View.GONE
                        && myPublishedRecycler.getVisibility() == View.GONE) {
                    AppLogger.logInfo(TAG, "this show empty view");
                    noDataView.setVisibility(View.VISIBLE);
                } else {
                    noDataView.setVisibility(View.GONE);
                }
            }
        };
        new ThemePunchPageTask(this, listener, ThemePunchPageResult.class, punchId, feedId, punchDate).execute();
    }

    private void uploadMediaItem(MediaItem mediaItem) {
        // Items without a path are skipped. The launcher is created once with manager type 1 and
        // uploadListener, then reused for every later item.
        if (mediaItem == null || TextUtils.isEmpty(mediaItem.path)) {
            AppLogger.logError(TAG, "item or path is null");
            return;
        }

        if (uploadHelper == null) {
            uploadHelper = new TransferLauncher();
            uploadHelper.setManagerType(1);
            uploadHelper.getManager().setListener(uploadListener);
        }

        List<String> files = new ArrayList<String>();
        // A photo with a compressed file uploads that file instead of the original; every other
        // item sends its own path.
        if (mediaItem.type == 4 && !TextUtils.isEmpty(mediaItem.thumbPath)) {
            // the upload's callbacks find the item by this path
            mediaItem.uploadPath = mediaItem.thumbPath;
            files.add(mediaItem.thumbPath);
        } else {
            files.add(mediaItem.path);
        }

        // The item's type doubles as the transfer type.
        uploadHelper.start(this, files, mediaItem.type);

        // 视频需另传封面图
        if (mediaItem.type == 3 && !TextUtils.isEmpty(mediaItem.coverUrl)) {
            List<String> thumfile = new ArrayList<String>();
            thumfile.add(mediaItem.coverUrl);
            uploadHelper.start(this, thumfile, 4);
        }
    }

    public void commitData() {
        // Checks run in order and stop at the first failure with a toast: punch id, active
        // recording, text length, the media minimum for the required kind, then that every item
        // finished uploading.
        if (TextUtils.isEmpty(punchId)) {
            AppLogger.logError(TAG, "punch id is empty:" + punchId);
            return;
        }

        if (audioRecordView.isRecording()) {
            ToastUtil.showToast(this, "请先完成音频录制");
            return;
        }

        String inputText = inputEdit.getText().toString();
        // A minimum of 0 or less disables the text check. Example: with a minimum of 5, input of 4
        // characters shows the toast and 5 passes.
        if (MIM_TEXT_CNT > 0 && (TextUtils.isEmpty(inputText) || inputText.length() < MIM_TEXT_CNT)) {
            ToastUtil.showToast(this, "请输入不少于" + MIM_TEXT_CNT + "个字的打卡心得");
            return;
        }

        // These minimums count items: photos need at least MIN_PIC_CNT entries, while audio and
        // video need just one item whenever their minimum duration is positive.
        if (MEDIA_SEL_TYPE == 4 && MIN_PIC_CNT > 0 && (mediaItems == null || mediaItems.size() < MIN_PIC_CNT)) {
            ToastUtil.showToast(this, "上传图片不得少于" + MIN_PIC_CNT + "张");
            return;
        }

        if (MEDIA_SEL_TYPE == 2 && MIN_AUDIO_DURA > 0 && (mediaItems == null || mediaItems.size() < 1)) {
            ToastUtil.showToast(this, "请上传一段不得少于" + MIN_AUDIO_DURA + "秒的音频");
            return;
        }

        if (MEDIA_SEL_TYPE == 3 && MIN_VIDEO_DURA > 0 && (mediaItems == null || mediaItems.size() < 1)) {
            ToastUtil.showToast(this, "请上传一段不得少于" + MIN_VIDEO_DURA + "秒的视频");
            return;
        }

        if (!ThemePunchUtils.areAllItemsValid(mediaItems)) {
            ToastUtil.showToast(this, "请等待多媒体文件上传成功后再发表");
            return;
        }

        // Without page data the audit policy defaults to 1.
        int auditPolicy = 1;
        if (punchInfo != null) {
            auditPolicy = punchInfo.auditPolicy;
        }

        String imgsUrl = "";
        // Type 1 sends no joined item names; for types 2 and 3 the first item's duration is sent,
        // truncated to int.
        int mediaType = ThemePunchUtils.getMediaType(mediaItems);
        if (mediaType != 1) {
            imgsUrl = ThemePunchUtils.joinItemNames(mediaItems);
        }
        int duration = 0;
        if (mediaType == 2 || mediaType == 3) {
            duration = (int) ThemePunchUtils.getFirstMediaDuration(mediaItems);
        }
        String videosUrl = ThemePunchUtils.getFirstVideoUrl(mediaItems);
        String punchTitle = "";
        if (punchInfo != null) {
            punchTitle = punchInfo.punchTitle;
        }
        // True only when the server reported flag 3; passed to the publish task as its content
        // argument.
        boolean content = punchFlag == 3;
        TaskListener<ThemePunchPublishResult> listener = new TaskListener<ThemePunchPublishResult>() {
            @Override
            public void onTaskStart(TaskListener<ThemePunchPublishResult> listener) {
                vHelper.showLoadingDialog();
            }

            @Override
            public void onTaskComplete(TaskListener<ThemePunchPublishResult> listener, ThemePunchPublishResult result, Exception exception) {
                handleResult(listener, result, exception);
            }

            @Override
            public void onCancel() {

            }

            // Success posts a MemberCheckInSucessEvent with the punch id, records the tracking
            // event, opens the detail screen only for CS_JP_DA and closes this screen. Failure
            // shows the server message, or a fixed text when there is no result, and keeps
            // everything entered.
            public void handleResult(TaskListener<ThemePunchPublishResult> listener, ThemePunchPublishResult result, Exception exception) {
                vHelper.hideLoadingDialog();
                if (result != null && result.isSuccess()) {
                    AppLogger.logError(TAG, "publish ok");
                    ToastUtil.showToast(ThemePunchActivity.this, "打卡成功");
                    //通知会员打卡页面已打卡
                    EventBus.getDefault().post(new MemberCheckInSucessEvent(punchId));
                    SensorsEventTracker.trackLightChaserPunchIn();
                    if (jumpType == CS_JP_DA) {
                        MemberPunchDetailActivity.launch(ThemePunchActivity.this, punchId);
                    }
                    finish();
                } else {
                    AppLogger.logError(TAG, "publish failed");
                    String errorMsg = result != null ? result.getMessage() : "打卡失败";
                    ToastUtil.showToast(ThemePunchActivity.this, errorMsg);
                }
            }
        };
        new ThemePunchPublishTask(this, listener, ThemePunchPublishResult.class, auditPolicy, punchId, feedId, content,
                punchTitle, inputText, mediaType,  privateCheckBox.isChecked(), imgsUrl, videosUrl, duration).execute();
    }

    private void compressAndUpload(final MediaItem item) {
        // Only photos (4) and videos (3) are compressed, from the photo's path or the video's
        // cover. The callback stores the first output as thumbPath when present and uploads the
        // item either way; for a video, uploadMediaItem sends the video path and cover, not
        // thumbPath. A non-zero return from the compressor is only logged.
        if (item.type != 4 && item.type != 3) {
            AppLogger.logInfo(TAG, "this has no pic");
            return;
        }
        List<String> sourcePaths = new ArrayList<>();
        sourcePaths.add(item.type == 4 ? item.path : item.coverUrl);
        int ret = ImageCompressor.compressPathsSafely(this, sourcePaths, new Consumer<List<File>>() {
            @Override
            public void accept(List<File> outputFiles) throws Exception {
                File file = null;
                if (outputFiles != null && outputFiles.size() > 0) {
                    file = outputFiles.get(0);
                }
                if (file != null) {
                    item.thumbPath = file.getAbsolutePath();
                }
                uploadMediaItem(item);
            }
        });
        if (ret != 0) {
            AppLogger.logError(TAG, "compress pic failed");
        }
    }

    @Override
    protected void onSafeBack() {
        // Closes directly unless there is unsaved input, in which case showLeaveConfirm's dialog
        // decides.
        if (showLeaveConfirm()) {
            return;
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key always goes through onSafeBack and is consumed; other keys keep default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onSafeBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean needMusicBar() {
        return false;
    }

    private boolean showLeaveConfirm() {
        // Returns false, letting the caller finish, only when the text is empty, no media are
        // attached and nothing is recording. Otherwise it shows a confirm dialog and returns true;
        // cancel only dismisses it, while confirm dismisses it and finishes.
        if (TextUtils.isEmpty(inputEdit.getText().toString()) && (mediaItems == null || mediaItems.size() <= 0)
                && !audioRecordView.isRecording()) {
            return false;
        }
        confirmDialog = new ConfirmDialog(this);
        confirmDialog.showBaseConfirmDialog(false, "温馨提示", "确认离开？打卡内容将无法保存",
                ConfirmDialog.ContentAlignType.SINGLE_CENTER_MULTI_CENTER, "取消", "确认离开", false, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissConfirm();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissConfirm();
                        finish();
                    }
                });
        return true;
    }

    private void dismissConfirm() {
        // The dismissal goes through a chain of getters, so any exception is caught and printed;
        // the field is cleared only when dismissal succeeds.
        try {
            if (confirmDialog != null) {
                confirmDialog.getBottomButtonDialog().getBaseDialog().dismiss();
                confirmDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
