/*
 * Renders the control strip of an audiobook download screen: a mode toggle, a down icon and a
 * bottom download-manager bar with a count badge and a storage line. Clicks become CommandEvent
 * posts on the default EventBus. DownloadInfoEvent replies, delivered on the main thread to
 * onEvent, set downloadStatus and pick which show method redraws the bar. downloadStatus and
 * currentDownloadCount are shared between the click handlers and onEvent. The view registers with
 * the bus on construction and stays registered until dismiss is called.
 */
package com.alvalia.kt.ktandroid.widget.audiobook;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.utils.StorageInfo;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.event.CommandEvent;
import com.alvalia.kt.ktandroid.event.DownloadInfoEvent;
import com.alvalia.kt.util.util.ByteUnitUtil;
import com.alvalia.kt.corelibrary.util.ToastUtil;

import java.text.DecimalFormat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AudioBookDownloadControlView extends RelativeLayout {

    private TextView tvControl;

    private TextView tvBottomCount;

    private TextView tvBottomMian;

    private TextView tvBottomSub;

    private ImageView ivDown;

    private LinearLayout llBottom;

    /**
     * Peer view consulted only by the mode toggle's click handler through isCanDownload; while it
     * is null, every toggle tap falls through to the toast branch.
     */
    private AudioBookDownloadView audioBookDownloadView;

    public void setAudioBookDownloadView(AudioBookDownloadView audioBookDownloadView) {
        this.audioBookDownloadView = audioBookDownloadView;
    }

    /**
     * Badge count shown by showSingleView; incremented once per TYPE_SINGLE reply and reset to 0
     * by showInitView, both on TYPE_DOWN and at construction.
     */
    private int currentDownloadCount = 0;

    /**
     * Current selection mode, written both by the toggle click (through switchDownloadStatusView)
     * and by onEvent; it decides the command type posted and which label showMutilView gives the
     * toggle.
     */
    private AudioBookDownloadView.DownloadStatus downloadStatus = AudioBookDownloadView.DownloadStatus.SINGLE;

    public AudioBookDownloadControlView(@NonNull Context context) {
        this(context, null);
    }

    public AudioBookDownloadControlView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors delegate here, so registration with the default bus happens once
     * per instance; EventBus rejects a second register of the same subscriber, and dismiss is the
     * matching unregister.
     */
    public AudioBookDownloadControlView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        EventBus.getDefault().register(this);
    }

    public void showDownSelectViews(boolean isShow) {
        ivDown.setVisibility(isShow ? VISIBLE : GONE);
        tvControl.setVisibility(isShow ? VISIBLE : GONE);
    }

    public void showDownloadManagerView(boolean isShow) {
        llBottom.setVisibility(isShow ? VISIBLE : GONE);
    }

    private void initView() {
        LayoutInflater inflater =
                (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(
                R.layout.custom_audiobook_download_control, this, true);

        tvBottomMian = (TextView) layout.findViewById(R.id.tv_bottom_mian);
        tvBottomCount = (TextView) layout.findViewById(R.id.tv_bottom_count);
        tvBottomSub = (TextView) layout.findViewById(R.id.tv_bottom_sub);
        llBottom = (LinearLayout) layout.findViewById(R.id.ll_bottom);
        ivDown = (ImageView) layout.findViewById(R.id.iv_down);
        tvControl = (TextView) layout.findViewById(R.id.tv_control);

        // setOnClickListener also makes llBottom clickable; bottomUnEnable later turns that off to
        // block this handler.
        llBottom.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                postDownloadEvent();
            }
        });

        ivDown.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                postDownEvent();
            }
        });

        tvControl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The mode is advanced before the event is built, so the posted type names the new
                // mode: from SINGLE the tap posts TYPE_MULTI, from MULTI it posts TYPE_FULL, and
                // from FULL it goes back to TYPE_MULTI.
                if (audioBookDownloadView != null && audioBookDownloadView.isCanDownload()) {
                    switchDownloadStatusView();
                    CommandEvent commandEvent = new CommandEvent();
                    switch (downloadStatus) {
                        case SINGLE:
                            commandEvent.setType("TYPE_SINGLE");
                            break;
                        case MULTI:
                            commandEvent.setType("TYPE_MULTI");
                            break;
                        case FULL:
                            commandEvent.setType("TYPE_FULL");
                            break;
                    }
                    EventBus.getDefault().post(commandEvent);
                } else {
                    ToastUtil.show("您已经下载完所有文件");
                }

            }
        });

        // Sets the starting label, hides the zero badge and enables the bar, so the view is usable
        // before any DownloadInfoEvent arrives.
        showInitView();
    }

    private void postDownloadEvent() {
        CommandEvent commandEvent = new CommandEvent();
        commandEvent.setType("TYPE_DOWNLOAD");
        EventBus.getDefault().post(commandEvent);
    }

    private void postDownEvent() {
        CommandEvent commandEvent = new CommandEvent();
        commandEvent.setType("TYPE_DOWN");
        EventBus.getDefault().post(commandEvent);
    }

    /**
     * Runs on the main thread because every branch writes to views; types other than the four
     * listed leave state and views unchanged. TYPE_MULTI and TYPE_FULL share showMutilView, which
     * reads downloadStatus, so the status is set before that call.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DownloadInfoEvent event) {
        String type = event.getType();
        long fileSize = event.getSelectedSize();
        int selectedCount = event.getSelectedCount();
        switch (type) {
            case "TYPE_DOWN":
                downloadStatus = AudioBookDownloadView.DownloadStatus.SINGLE;
                showInitView();
                break;
            case "TYPE_SINGLE":
                downloadStatus = AudioBookDownloadView.DownloadStatus.SINGLE;
                // Each TYPE_SINGLE reply adds one to the badge, e.g. three replies after a reset
                // show 3.
                currentDownloadCount++;
                showSingleView();
                break;
            case "TYPE_MULTI":
                downloadStatus = AudioBookDownloadView.DownloadStatus.MULTI;
                showMutilView(fileSize, selectedCount);
                break;
            case "TYPE_FULL":
                downloadStatus = AudioBookDownloadView.DownloadStatus.FULL;
                showMutilView(fileSize, selectedCount);
                break;
        }
    }

    /**
     * Cycles SINGLE to MULTI, then alternates MULTI and FULL; SINGLE is re-entered only through a
     * TYPE_DOWN or TYPE_SINGLE reply in onEvent. The label set here matches the one showMutilView
     * chooses for the same new status.
     */
    private void switchDownloadStatusView() {
        switch (downloadStatus) {
            case SINGLE:
                tvControl.setText("全选");
                downloadStatus = AudioBookDownloadView.DownloadStatus.MULTI;
                break;
            case MULTI:
                tvControl.setText("取消");
                downloadStatus = AudioBookDownloadView.DownloadStatus.FULL;
                break;
            case FULL:
                tvControl.setText("全选");
                downloadStatus = AudioBookDownloadView.DownloadStatus.MULTI;
                break;

        }

    }

    /**
     * Nothing else in the class unregisters, so this must be called when the view is discarded;
     * afterwards onEvent no longer receives replies.
     */
    public void dismiss() {
        EventBus.getDefault().unregister(this);
    }

    private void showSingleView() {
        tvControl.setText("多选");
        if (tvBottomCount != null) {
            // A zero count hides the badge rather than showing 0.
            if (currentDownloadCount == 0) {
                tvBottomCount.setText(currentDownloadCount + "");
                tvBottomCount.setVisibility(View.GONE);
            } else {
                tvBottomCount.setText(currentDownloadCount + "");
                tvBottomCount.setVisibility(VISIBLE);
            }
        }

        tvBottomMian.setText("下载管理");
        // Free space from StorageInfo is passed with 1073741824 (2^30) to match the G suffix, then
        // formatted to one decimal place, e.g. 5.27 shows as 5.3.
        double freeSize = ByteUnitUtil.toUnit(StorageInfo.getAvailableSize(), 1073741824);
        String freeSizeStr = new DecimalFormat("0.0").format(freeSize);
        String sub = "剩余" + freeSizeStr + "G" + "可用";
        if (tvBottomSub != null) {
            tvBottomSub.setText(sub);
        }
        bottomEnable();
    }

    private void showInitView() {
        tvControl.setText("多选");
        // The count is reset before the badge check, so this path always hides the badge.
        currentDownloadCount = 0;
        if (tvBottomCount != null) {
            if (currentDownloadCount == 0) {
                tvBottomCount.setText(currentDownloadCount + "");
                tvBottomCount.setVisibility(View.GONE);
            } else {
                tvBottomCount.setText(currentDownloadCount + "");
                tvBottomCount.setVisibility(VISIBLE);
            }
        }

        tvBottomMian.setText("下载管理");
        double freeSize = ByteUnitUtil.toUnit(StorageInfo.getAvailableSize(), 1073741824);
        String freeSizeStr = new DecimalFormat("0.0").format(freeSize);
        String sub = "剩余" + freeSizeStr + "G" + "可用";
        if (tvBottomSub != null) {
            tvBottomSub.setText(sub);
        }
        bottomEnable();
    }

    private void showMutilView(long selectedSize, int selectedCount) {
        // Any status other than MULTI, which here means FULL, gets the second label.
        if (downloadStatus == AudioBookDownloadView.DownloadStatus.MULTI) {
            tvControl.setText("全选");
        } else {
            tvControl.setText("取消");
        }

        // The badge is hidden in this mode; the selected count appears in the main label instead.
        tvBottomCount.setVisibility(GONE);

        if (selectedCount > 0) {
            tvBottomMian.setText("确认下载(" + selectedCount + ")");

            DecimalFormat decimalFormat = new DecimalFormat("0.0");
            String selectedSizeStr = decimalFormat.format(ByteUnitUtil.toUnit(selectedSize, 1048576));

            // Remaining space is what would be left after the selection, e.g. 2 GiB free with 2.5
            // GiB selected gives a negative remain, which disables the bar below.
            long remain = StorageInfo.getAvailableSize() - selectedSize;
            String remainStr = decimalFormat.format(ByteUnitUtil.toUnit(remain, 1073741824));

            String sub = "预计新添加" + selectedSizeStr + "M" + "," + "剩余" + remainStr + "G" + "可用";
            if (tvBottomSub != null) {
                tvBottomSub.setText(sub);
            }
            if (remain <= 0) {
                bottomUnEnable();
            } else {
                bottomEnable();
            }
        } else {
            tvBottomMian.setText("下载管理");

            double freeSize = ByteUnitUtil.toUnit(StorageInfo.getAvailableSize(), 1073741824);
            String freeSizeStr = new DecimalFormat("0.0").format(freeSize);
            String sub = "剩余" + freeSizeStr + "G" + "可用";
            if (tvBottomSub != null) {
                tvBottomSub.setText(sub);
            }

            // An empty selection disables the bar while showing the same free-space line as the
            // single mode, where the bar stays enabled.
            bottomUnEnable();
        }
    }

    /**
     * setClickable(false) stops taps on llBottom from reaching postDownloadEvent; only the
     * background differs from bottomEnable, as both set white text.
     */
    private void bottomUnEnable() {
        llBottom.setClickable(false);
        llBottom.setBackground(getResources().getDrawable(R.drawable.bg_audio_book_down_manager_unable));
        tvBottomMian.setTextColor(getResources().getColor(R.color.white));
        tvBottomSub.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * Restores clickability after bottomUnEnable; called from showInitView, showSingleView and
     * from showMutilView when the selection still leaves free space.
     */
    private void bottomEnable() {
        llBottom.setClickable(true);
        llBottom.setBackground(getResources().getDrawable(R.drawable.selector_ic_audiobook_download_manager));
        tvBottomMian.setTextColor(getResources().getColor(R.color.white));
        tvBottomSub.setTextColor(getResources().getColor(R.color.white));
    }

}
