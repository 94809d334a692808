/*
 * Shows chapter reading progress in the e-book settings panel: a page seek bar, previous and next
 * chapter buttons, a chapter title and a floating page toast shown while dragging. The unlocked
 * flag gates every listener callback. lock() and unlock(), through startPaging() and
 * finishPaging(), disable and restore the bar and buttons, but a button locked on its own with
 * lockPrev or lockNext stays locked across unlock. setPageProgress installs both seek-bar
 * listeners, so drag and page callbacks exist only after its first call. The first thumb press
 * after a reset records the starting page on the bar as a last position the reader can tap to jump
 * back to.
 */
package com.alvalia.kt.ktandroid.aui.ebook.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.ktandroid.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import skin.support.content.res.SkinCompatResources;

public class EBookSettingProgressView extends FrameLayout {

    private ImageView prevButton;
    private ImageView nextButton;
    private TextView progressText;
    private TextView chapterTitleView;
    private EBookProgressSeekBar progressSeekBar;
    private EBookSetProgressToast progressToast;
    /**
     * Makes only the first thumb press after resetLastPosition record the return position; later
     * presses keep that first value.
     */
    private boolean lastPositionSaved;
    /**
     * prevLocked and nextLocked are independent of unlocked and survive lock/unlock cycles, so
     * unlock() can restore only the buttons not individually locked.
     */
    private boolean prevLocked;
    private boolean nextLocked;
    /**
     * Gates all listener callbacks; the seek bar starts disabled to match its false value.
     */
    private boolean unlocked;
    /**
     * Used as the bar maximum only until setPageProgress supplies the real page count.
     */
    private int totalPages = 897;
    private Context context;
    private ProgressListener listener;
    private RelativeLayout.LayoutParams toastLayoutParams;

    public EBookSettingProgressView(@NonNull Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    public EBookSettingProgressView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }

    public EBookSettingProgressView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.view_ebook_setting_progress, this);
        progressSeekBar = findViewById(R.id.seekbar_ebook_read_progress);
        progressSeekBar.setEnabled(false);
        progressSeekBar.setMax(totalPages);
        prevButton = findViewById(R.id.iv_view_ebook_setting_progress_pre);
        nextButton = findViewById(R.id.iv_view_ebook_setting_progress_next);
        progressText = findViewById(R.id.tv_view_ebook_setting_progress);
        chapterTitleView = findViewById(R.id.tv_view_ebook_setting_progress_chapter_title);
        prevButton.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The flag check also covers setUnLock, which changes the gate without touching
                // the buttons' clickable state.
                if (listener != null && unlocked) {
                    listener.onPrevClick();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        nextButton.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (listener != null && unlocked) {
                    listener.onNextClick();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Created once and reused: it is attached to the Activity's content view on each thumb
        // press and removed on release.
        progressToast = new EBookSetProgressToast(this.context);
        toastLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        toastLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
    }

    public void unlock() {
        if (!prevLocked) {
            unlockPrev();
        }
        if (!nextLocked) {
            unlockNext();
        }
        progressSeekBar.setEnabled(true);
        unlocked = true;
    }

    /**
     * Leaves prevLocked and nextLocked untouched, so unlock() can tell which buttons were locked
     * individually.
     */
    public void lock() {
        prevButton.setClickable(false);
        prevButton.setImageDrawable(SkinCompatResources.getDrawable(getContext(), R.drawable.icon_ebook_menu_pre_chapter_ban));
        nextButton.setClickable(false);
        nextButton.setImageDrawable(SkinCompatResources.getDrawable(getContext(), R.drawable.icon_ebook_menu_next_chapter_ban));
        progressSeekBar.setEnabled(false);
        unlocked = false;
    }

    /**
     * @param page            current page number
     * @param totalPageNumber total page number
     */
    public void setPageProgress(int page, final int totalPageNumber) {
        // Stored before the null check so the toast text uses the new total even if the bar is
        // missing.
        this.totalPages = totalPageNumber;
        if (null == progressSeekBar) {
            return;
        }
        progressSeekBar.setMax(totalPageNumber);
        progressSeekBar.setProgress(page);
        // Reads the progress back after setting it, so the text shows the value the bar clamped
        // to; for example, page 950 with a total of 900 shows "900/900".
        progressToast.setText(progressSeekBar.getProgress() + "/" + totalPageNumber);
        // Replaces the previous listeners on every call; the toast text reads the field
        // totalPages, so it follows the latest total.
        progressSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Page 0 is not shown: the bar is pushed to 1, and that nested callback's else
                // branch sets the toast and reports page 1.
                if (progress == 0) {
                    seekBar.setProgress(1);
                    progressToast.setText("1/" + totalPages);
                    if (listener != null && unlocked && seekBar.getProgress() == 0) {
                        listener.onPageChanged(1);
                    }
                } else {
                    progressToast.setText(progress + "/" + totalPages);
                    if (listener != null && unlocked) {
                        // Also fires for programmatic changes such as setCurPageNum or
                        // showPositionEnd whenever the view is unlocked.
                        listener.onPageChanged(progressSeekBar.getProgress());
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            @SensorsDataInstrumented
            public void onStopTrackingTouch(SeekBar seekBar) {
                SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
            }
        });
        progressSeekBar.setCustomEventListener(new EBookProgressSeekBar.ProgressListener() {
            int lastProgress;

            @Override
            public void onThumbPressed() {
                //手指首次作用于progressSeekBar时获取上次位置
                if (progressToast.getParent() != null) {
                    ((ViewGroup) progressToast.getParent()).removeView(progressToast);
                }
                ((Activity) context).addContentView(progressToast, toastLayoutParams);
                // The page under the thumb when the drag starts; it is recorded as the last
                // position only once until resetLastPosition.
                lastProgress = progressSeekBar.getProgress();
                if (!lastPositionSaved) {
                    progressSeekBar.setLastPosition(lastProgress);
                    lastPositionSaved = true;
                }
                AppLogger.logDebug("progressT", "lastPositionProgress：" + lastProgress);
            }

            @Override
            public void onThumbReleased() {
                // Releasing commits the drag: the toast is removed and the page is reported once
                // through onPageSelected, with 0 mapped to 1.
                if (progressToast.getParent() != null) {
                    ((ViewGroup) progressToast.getParent()).removeView(progressToast);
                }
                if (listener != null && unlocked) {
                    if (progressSeekBar.getProgress() > 0) {
                        listener.onPageSelected(progressSeekBar.getProgress());
                    } else {
                        listener.onPageSelected(1);
                    }
                }
            }

            @Override
            public void onLastPositionTapped(int lastPosition) {
                if (listener != null && unlocked) {
                    listener.onPageSelected(lastPosition);
                    // After jumping back, the marker is cleared, so the next drag records a fresh
                    // starting page.
                    resetLastPosition();
                }
            }
        });
    }

    public void setProgressTv(String str) {
        progressText.setText(str);
    }

    /**
     * Clears the saved-position flag and stops any drag on the bar, so the next press starts a new
     * record.
     */
    public void resetLastPosition() {
        lastPositionSaved = false;
        if (progressSeekBar != null) {
            progressSeekBar.stopDragging();
        }
    }

    /**
     * 锁上一章
     */
    public void lockPrev() {
        prevLocked = true;
        prevButton.setClickable(false);
        prevButton.setImageDrawable(SkinCompatResources.getDrawable(getContext(), R.drawable.icon_ebook_menu_pre_chapter_ban));
    }

    /**
     * 锁下一章
     */
    public void lockNext() {
        nextLocked = true;
        nextButton.setClickable(false);
        nextButton.setImageDrawable(SkinCompatResources.getDrawable(getContext(), R.drawable.icon_ebook_menu_next_chapter_ban));
    }

    public void unlockPrev() {
        prevLocked = false;
        prevButton.setClickable(true);
        prevButton.setImageDrawable(SkinCompatResources.getDrawable(getContext(), R.drawable.icon_ebook_setting_dialog_arrow_left));
    }

    public void unlockNext() {
        nextLocked = false;
        nextButton.setImageDrawable(SkinCompatResources.getDrawable(getContext(), R.drawable.icon_ebook_setting_dialog_arrow_right));
        nextButton.setClickable(true);
    }

    /**
     * 章节排版开始：排版完成前进度条和翻章按钮都不可用
     */
    public void startPaging() {
        lock();
    }

    /**
     * 章节排版完成，恢复可用（各自锁住的翻章按钮仍保持锁定）
     */
    public void finishPaging() {
        unlock();
    }

    /**
     * 当前位置在章节开头，进度条移到最左
     */
    public void showPositionStart() {
        // The listener then pushes progress 0 to 1 and, when unlocked, reports page 1.
        progressSeekBar.setProgress(0);
    }

    /**
     * 当前位置在章节中间，进度条保持由 setCurPageNum 设置的位置
     */
    public void showPositionMiddle() {
    }

    /**
     * 当前位置在章节末尾，进度条移到最右
     */
    public void showPositionEnd() {
        // The maximum equals the last total passed to setPageProgress; for example, a total of 12
        // moves the bar to 12.
        progressSeekBar.setProgress(progressSeekBar.getMax());
    }

    /**
     * Goes through the listener installed by setPageProgress, so it also reports onPageChanged
     * while unlocked.
     */
    public void setCurPageNum(int curNum) {
        if (progressSeekBar != null) {
            progressSeekBar.setProgress(curNum);
        }
    }

    public void setChapterTitle(String title) {
        if (chapterTitleView != null && title != null) {
            chapterTitleView.setText(title);
        }
    }

    /**
     * Changes only the callback gate; the bar's enabled state and the button images stay as they
     * are.
     */
    public void setUnLock(boolean unlock) {
        this.unlocked = unlock;
    }

    public void setListener(ProgressListener listener) {
        this.listener = listener;
    }

    /**
     * onPageChanged fires on every progress change, while onPageSelected fires once on release or
     * on a last-position tap.
     */
    public interface ProgressListener {
        void onPrevClick();

        void onNextClick();

        void onPageChanged(int pageNumber);

        void onPageSelected(int pageNumber);
    }

}
