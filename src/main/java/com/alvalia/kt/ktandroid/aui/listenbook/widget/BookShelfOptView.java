/*
 * Shows whether one audiobook is on the user's shelf and adds or removes it when tapped. The
 * caller first passes the book id, title and current state through setBookInfo, and may also pass
 * the detail data that the click analytics event needs. A tap checks login first. It then either
 * asks for confirmation and runs the remove task, or runs the add task directly. Each task's
 * success path updates the label and icon through setTvAddToShelf, shows a toast and posts a
 * BookShelfEvent with the book id and new state on the default EventBus, while failures only show
 * a toast.
 */
package com.alvalia.kt.ktandroid.aui.listenbook.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import com.alvalia.ds.sdtrace.event.SensorsEventTracker;
import com.alvalia.kt.corelibrary.net.HttpResult;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.corelibrary.net.TaskListener3;
import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.corelibrary.widget.dialog.ConfirmDialog;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.eventbean.BookShelfEvent;
import com.alvalia.kt.ktandroid.helper.LoginHelper;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.task.audiobook.console.SafeAudioBookDetail;
import com.alvalia.kt.ktandroid.task.bookshelf.AddBookRackTask;
import com.alvalia.kt.ktandroid.task.bookshelf.RemoveBookRackTask;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.greenrobot.eventbus.EventBus;

/**
 * 有声书详情-加入/移出书架操作view
 */

public class BookShelfOptView extends LinearLayout {


    private static String TAG = "BookShelfOptView";

    private TextView addToShelfText;
    private ImageView addToShelfIcon;

    private String bookId;
    private String bookTitle;
    /**
     * Holds the current shelf state and is changed only through setTvAddToShelf; toggleShelf reads
     * it to choose between removing and adding.
     */
    private boolean added;

    /**
     * Optional; when it is null, a logged-out tap still starts login but no one is notified.
     */
    private LoginRequiredListener shelfListener;

    public BookShelfOptView(Context context) {
        super(context);
        initView();
    }

    public BookShelfOptView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BookShelfOptView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * 初始化view
     */
    private void initView() {
        // Inflates the layout into this view itself, so the findViewById calls below find its
        // children.
        inflate(getContext(), R.layout.layout_book_shelf_opt_view, this);
        ButterKnife.bind(this);
        addToShelfText = findViewById(R.id.tv_add_to_shelf);
        addToShelfIcon = findViewById(R.id.iv_add_to_shelf);
        findViewById(R.id.ll_container).setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The shelf action runs on every tap, but the analytics event below is sent only
                // when setSafeBookDetailData supplied detail data that has its analytics block.
                toggleShelf();
                if (bookDetail != null && bookDetail.shenceDataInfo != null) {
                    SensorsEventTracker.trackItemOperate("加入书架",
                            "听书详情页",
                            String.valueOf(bookDetail.shenceDataInfo.whaleId),
                            bookDetail.title,
                            "有声书",
                            bookDetail.shenceDataInfo.secondTagNames,
                            null,
                            null,
                            bookDetail.shenceDataInfo.isFreeTry,
                            bookDetail.shenceDataInfo.vipTypeNamesOfFree);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Set only by setSafeBookDetailData and read only by the click analytics in initView, so shelf
     * actions work without it.
     */
    private SafeAudioBookDetail bookDetail;
    /**
     * 设置书籍ID、书名及是否已加入书架
     */
    public void setBookInfo(String bookId, String bookTitle, boolean added) {
        // Must run before the first tap, because toggleShelf and both tasks read bookId and
        // bookTitle; the shown state is applied at once through setTvAddToShelf.
        this.bookId = bookId;
        this.bookTitle = bookTitle;
        setTvAddToShelf(added);
    }

    /**
     * 适用于SAFE有声书详情数据
     */
    public void setSafeBookDetailData(SafeAudioBookDetail bookDetail) {
        this.bookDetail = bookDetail;
    }

    /**
     * 设置是否加入书架
     */
    public void setTvAddToShelf(boolean added) {
        // Keeps the flag and the label and icon in step; the task callbacks call this with true
        // after a successful add and false after a successful removal.
        this.added = added;
        if (added) {
            addToShelfText.setText("已加书架");
            addToShelfIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_book_detail_add_to_shelf_yellow_sel));
        } else {
            addToShelfText.setText("加入书架");
            addToShelfIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_book_detail_add_to_shelf_yellow));
        }
    }

    private void toggleShelf() {
        // A logged-out user is sent to LoginHelper.startWxLogin and the listener is told; no shelf
        // request is made on this tap.
        if (!UserInfoUtil.isLoggedIn()) {
             LoginHelper.startWxLogin(getContext(), false);
            if (shelfListener != null) {
                shelfListener.onLoginRequired();
            }
            return;
        }
        // Removal needs confirmation: only the confirm button calls removeFromShelf, and no cancel
        // handler is passed, so the state changes only if the remove task succeeds.
        if (added) {
            new ConfirmDialog(getContext()).showCancelAndConfirm(false, "", "确定将 " + bookTitle + " 移出书架吗?",
                    "取消", "确定", null, new OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View view) {
                            removeFromShelf(bookId);
                            SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        }
                    });
            return;
        }
        // Adding is sent without confirmation.
        addToShelf(bookId);
    }

    /**
     * 将符合要求的书加入到书架
     *
     * @param bookId 书籍ID
     */
    public void addToShelf(String bookId) {
        // A request counts as successful only when it returns a non-null HttpResult whose
        // isSuccess is true; any other result, and onTaskFailure, show the same failure toast and
        // leave the state unchanged.
        new AddBookRackTask(getContext(), new TaskListener3() {
            @Override
            public void onTaskStart(TaskListener taskListener) {
            }

            @Override
            public void onTaskComplete(TaskListener taskListener, Object obj, Exception e) {
                // The result object is cast to HttpResult, matching the HttpResult.class passed to
                // the task; the exception argument is passed along but not checked.
                handleResult(taskListener, (HttpResult) obj, e);
            }

            public void handleResult(TaskListener<HttpResult> listener, HttpResult result, Exception exception) {
                if (result != null && result.isSuccess()) {
                    setTvAddToShelf(true);
                    ToastUtil.show(getContext(), "已加入书架，可以到书架中查看");
                    // The event uses this view's bookId field, not the method parameter;
                    // toggleShelf passes that same field, so the two match on that path.
                    EventBus.getDefault().post(new BookShelfEvent(2, BookShelfOptView.this.bookId, true));
                } else {
                    ToastUtil.show(getContext(), "加入书架失败，请重新尝试");
                }
            }

            @Override
            public void onTaskFailure(String errMsg) {
                ToastUtil.show(getContext(), "加入书架失败，请重新尝试");
            }

            @Override
            public void onCancel() {
            }
        }, HttpResult.class, bookId, "1").execute();
    }

    /**
     * 将书从书架移除
     *
     * @param bookId 书籍ID
     */
    private void removeFromShelf(String bookId) {
        new RemoveBookRackTask(getContext(), new TaskListener3() {
            @Override
            public void onTaskStart(TaskListener taskListener) {
            }

            @Override
            public void onTaskComplete(TaskListener taskListener, Object obj, Exception e) {
                // Same handling as the add task: a non-null, successful HttpResult is required,
                // and the exception is not checked.
                handleResult(taskListener, (HttpResult) obj, e);
            }

            public void handleResult(TaskListener<HttpResult> taskListener, HttpResult httpResult, Exception e) {
                if (httpResult != null && httpResult.isSuccess()) {
                    setTvAddToShelf(false);
                    ToastUtil.show(getContext(), "从书架移出成功");
                    // Carries false as the new state, with the field bookId as in the add path.
                    EventBus.getDefault().post(new BookShelfEvent(2, BookShelfOptView.this.bookId, false));
                } else {
                    ToastUtil.show(getContext(), "从书架移出失败，请重新尝试");
                }
            }

            @Override
            public void onTaskFailure(String errMsg) {
                ToastUtil.show(getContext(), "从书架移出失败，请重新尝试");
            }

            @Override
            public void onCancel() {
            }
        }, HttpResult.class, bookId, "1").execute();
    }

    /**
     * 设置书架操作需要登录时的回调
     */
    public void setShelfCb(LoginRequiredListener shelfCb) {
        // A later call replaces any earlier listener, and passing null turns the notification off.
        this.shelfListener = shelfCb;
    }

    /**
     * 需要登录时的回调
     */
    public interface LoginRequiredListener {
        /**
         * Called after the login flow has been started for a logged-out user's tap.
         */
        void onLoginRequired();
    }
}
