/*
 * Shows a bottom-anchored input dialog and submits its text as a new comment or a reply.
 * onCreateDialog builds the window and finds the send button and the edit field. onCreateView then
 * restores any saved draft and adds a watcher that shows the send button only while there is text;
 * it also focuses the field and picks the hint from userName. The draft lives in the static
 * editString, so it outlives each dialog instance until a comment succeeds or cleanLastComment
 * runs. Sending passes a click throttle, an empty check and a network check before a
 * SubmitNewCommentTask runs; its completion notifies listeners, shows a toast and dismisses the
 * dialog, and dismissal clears every callback and hides the keyboard.
 */
package com.alvalia.kt.ktandroid.widget.pinterestview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.corelibrary.util.ClickFilter;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.eventbean.CommentSuccessEvent;
import com.alvalia.kt.ktandroid.helper.NetworkHelper;
import com.alvalia.kt.ktandroid.task.comment.SelfCommentResult;
import com.alvalia.kt.ktandroid.task.comment.SubmitNewCommentTask;
import com.alvalia.kt.ktandroid.widget.commentlist.util.CommentStringUtil;
import com.alvalia.kt.util.util.ToastUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.greenrobot.eventbus.EventBus;

/**
 * 评论输入弹窗
 */

public class NewCommentDialogFragment extends DialogFragment implements View.OnClickListener {

    private static final String TAG = "NewCommentDialogFragment";
    private String mArticleId;//用来存放当前的articleId
    private OnDismissListener onDismissListener;
    private OnCommentListener onCommentListener;
    /**
     * Parent comment id passed to the task; setParCommentId sets it when the comment is a reply.
     */
    private String parCommentId;
    private Unbinder unbinder;
    /**
     * Unsent draft shared by all instances. It is written on each text change and on send, and
     * reset on success or by cleanLastComment.
     */
    public static String editString = "";
    private EditText dialogCommentEt;
    /**
     * A non-empty name makes initHint use the reply-style hint.
     */
    private String userName;
    private String commentType;
    private Button btnSend;
    //评论开始
    private OnCommentStartLisenter onCommentStartLisenter;
    //评论结束
    private OnCommentEndLisenter onCommentEndLisenter;

    /**
     * Optional; it is passed to the task only when non-empty.
     */
    private String sourceId;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initLayout needs the views found in onCreateDialog; if the edit field is not set yet, it
        // only logs an error and returns.
        initLayout();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(),R.style.MusicBottomDialog);//定义自己的主题
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        dialog.getWindow().getAttributes().windowAnimations = R.style.MusicBottomDialogAnim;//设置窗口弹出动画
        //去掉标题
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_comment_layout_new);
        initView(dialog);//初始化布局和view
        // A dim amount of zero leaves the content behind the dialog undimmed.
        dialog.getWindow().setDimAmount(0);
        dialog.setCanceledOnTouchOutside(true);

        Window mWindow = dialog.getWindow();
        if (mWindow != null) {
            WindowManager.LayoutParams lp = mWindow.getAttributes();
            // Anchors the window to the bottom edge of the screen.
            lp.gravity = Gravity.BOTTOM;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;  //宽度充满整个屏幕
            mWindow.setAttributes(lp);
        }

        // ButterKnife binds against the dialog, and the unbinder it returns is released in
        // onDestroyView.
        unbinder = ButterKnife.bind(this, dialog);
        return dialog;
    }




    private void initView(Dialog dialog) {
        btnSend = (Button) dialog.findViewById(R.id.btn_send);
        btnSend.setOnClickListener(this);
        dialogCommentEt = (EditText) dialog.findViewById(R.id.dialog_comment_et);
        dialogCommentEt.setOnClickListener(this);
    }

    /**
     * 初始化不变的布局
     */
    private void initLayout() {
        if (dialogCommentEt == null) {
            AppLogger.logError(TAG, "dlg comment edit is null");
            return;
        }
        AppLogger.error("edit String = " + editString);
        // A draft longer than 200 characters is not restored, and the send button then keeps the
        // visibility set in its layout.
        if (!TextUtils.isEmpty(editString) && editString.length() <= 200) {
            dialogCommentEt.setText(editString);
            dialogCommentEt.setSelection(editString.length());
            if (btnSend != null) {
                btnSend.setVisibility(View.VISIBLE);
            }
        }

        // Each text change copies the field into editString: non-empty text shows the send button
        // and saves the text, and empty text hides the button and clears the draft.
        dialogCommentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s)) {
                    if (btnSend != null) {
                        btnSend.setVisibility(View.VISIBLE);
                    }
                    editString = s.toString();
                } else {
                    if (btnSend != null) {
                        btnSend.setVisibility(View.GONE);
                        editString = "";
                    }

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Takes focus so the field is ready for typing as soon as the dialog appears.
        dialogCommentEt.setFocusable(true);
        dialogCommentEt.setFocusableInTouchMode(true);
        dialogCommentEt.requestFocus();
        //输入法弹出时调整窗口大小
        Dialog dlg = getDialog();
        if (dlg != null) {
            Window window = dlg.getWindow();
            if (window != null) {
                // ADJUST_RESIZE shrinks the window when the keyboard opens, which keeps the
                // bottom-anchored input visible above it.
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }
        }

        initHint();
    }

    private void initHint() {
        if (dialogCommentEt == null) {
            return;
        }
        // Uses a reply hint built from the target's name when one is set, otherwise the generic
        // prompt.
        if (!TextUtils.isEmpty(userName)) {
            dialogCommentEt.setHint("回复 " + userName + "：");
        } else {
            dialogCommentEt.setHint("发表评论");
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder is assigned in onCreateDialog.
        unbinder.unbind();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {

        // Only the send button submits; a click on the edit field only reaches the tracking call.
        if (v == btnSend) {
            comment();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setArticleId(String articleId) {
        this.mArticleId = articleId;
    }

    public void setParCommentId(String parCommentId) {
        this.parCommentId = parCommentId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setCommentType(String type) {
        this.commentType = type;
    }

    //评论相关
    private void comment() {
        //防止短时间内多次点击
        if (ClickFilter.isRapidClickWithin(1000L)) {
            return;
        }
        // Whitespace-only input trims to empty and gets the empty-content toast.
        String content = dialogCommentEt.getText().toString().trim();
        if (!TextUtils.isEmpty(content)) {
            // The trimmed text is saved as the draft before sending, so a failed submit keeps it
            // and only a success clears it.
            editString = content;
            // The server, the success event and the comment listener all receive this cleaned
            // text, while the draft keeps the uncleaned version.
            String netContent = CommentStringUtil.replaceUnneedChar(content);
            comment(mArticleId, netContent, parCommentId);
        } else {
            ToastUtils.show("评论内容不能为空");
        }
    }

    //提交评论
    private void comment(String articleId, final String comment, String parCommetId) {
        AppLogger.error("articleId = " + articleId + ",comment = " + comment + ",parCommentId = " + parCommetId);
        // A null or empty article id becomes "" for the task only; mArticleId is left as it is,
        // and the success event carries mArticleId.
        String mArticle = TextUtils.isEmpty(articleId) ? "" : articleId;
        if (TextUtils.isEmpty(commentType)) {
            // commentType is normalized in the field itself, so later submits see "" as well.
            commentType = "";
        }
        // The offline check runs before the start callback, so onCommentStart does not fire when
        // no request is made.
        if (!NetworkHelper.isNetworkAvailable()) {
            ToastUtils.show(R.string.network_error_tips);
            return;
        }
        //评论开始~
        if (onCommentStartLisenter != null) {
            onCommentStartLisenter.onCommentStart();
        }

        SubmitNewCommentTask submitNewCommentTask = new SubmitNewCommentTask(getActivity(), new TaskListener<SelfCommentResult>() {
            @Override
            public void onTaskStart(TaskListener<SelfCommentResult> task) {
            }

            @Override
            public void onTaskComplete(TaskListener<SelfCommentResult> task, SelfCommentResult rlt, Exception ex) {
                // The end callback runs first on every completion, whether it succeeded or failed.
                if (null != onCommentEndLisenter) {
                    onCommentEndLisenter.onCommentEnd();
                }
                ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                if (null != rlt) {
                    if (rlt.isSuccess()) {
                        // The event is posted on any success, even when the result carries no data
                        // or information.
                        EventBus.getDefault().post(new CommentSuccessEvent(mArticleId,comment));
                        AppLogger.logInfo(TAG, "rlt is:" + rlt.toString());
                        editString = "";
                        if (onCommentListener != null && rlt.getData() != null && rlt.getData().getInformation() != null) {
                            // The string concatenation turns the server's comment id into a String
                            // whatever its type.
                            onCommentListener.onComment(comment, "" + rlt.getData().getInformation().commentId);
                        }
                        if (rlt.getData() != null && rlt.getData().getInformation() != null) {
                            String pointStr = rlt.getData().getInformation().obtainPointsMessage;
                            // A non-empty points message replaces the generic success toast; the
                            // early return only skips that toast, because the dialog is still
                            // dismissed first.
                            if (!TextUtils.isEmpty(pointStr)) {
                                ToastUtils.show(pointStr);
                                dismissAllowingStateLoss();
                                return;
                            }
                        }
                        ToastUtils.show("评论成功");
                    } else if (!TextUtils.isEmpty(rlt.getMessage())) {
                        ToastUtils.show(rlt.getMessage());
                    } else {
                        ToastUtils.show("评论失败，请稍后再试");
                    }
                } else {
                    ToastUtils.show("评论失败，请稍后再试");
                }
                // Every completion path ends in dismissal. The state-loss variant avoids an
                // exception when completion arrives after the host has saved its state.
                dismissAllowingStateLoss();
            }

            @Override
            public void onCancel() {
            }
        }, SelfCommentResult.class, mArticle, comment, parCommetId, commentType, TAG);

        // sourceId is passed to the task only when it is non-empty.
        if (!TextUtils.isEmpty(sourceId)) {
            submitNewCommentTask.setSourceId(sourceId);
        }

        submitNewCommentTask.execute();
    }

    /**
     * 清空上次未提交的评论内容
     */
    public static void cleanLastComment() {
        editString = "";
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (onDismissListener != null) {
            onDismissListener.onDiss();
            // The dismiss listener runs once and is then nulled. The other callbacks are dropped
            // too, so a task that completes after dismissal notifies no one.
            onDismissListener = null;
        }
        onCommentListener = null;
        onCommentStartLisenter = null;
        onCommentEndLisenter = null;
        onCancel(dialog);
        if (getActivity() != null) {
            // Hides the keyboard using the activity's decor window token, checking each link for
            // null because the host may already be gone.
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null && getActivity() != null && getActivity().getWindow() != null &&
                    getActivity().getWindow().getDecorView() != null &&
                    getActivity().getWindow().getDecorView().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
            }
        }
        super.onDismiss(dialog);
    }

    public interface OnDismissListener {
        /**
         * Called once, when the dialog is dismissed.
         */
        void onDiss();
    }

    public void setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    /**
     * 评论后的回调
     */
    public interface OnCommentListener {
        /**
         * Receives the cleaned comment text and the new comment's id as a string.
         */
        void onComment(String comment, String newCommentId);
    }

    public void setOnCommentListener(OnCommentListener onCommentListener) {
        this.onCommentListener = onCommentListener;
    }

    /**
     * 评论触发的回调
     */
    public interface OnCommentStartLisenter {
        /**
         * Fires just before the task is created, once the throttle, empty and network checks have
         * passed.
         */
        void onCommentStart();
    }

    public void setOnCommentStartLisenter(OnCommentStartLisenter onCommentStartLisenter) {
        this.onCommentStartLisenter = onCommentStartLisenter;
    }

    /**
     * 评论结束触发的回调
     */
    public interface OnCommentEndLisenter {
        /**
         * Fires first when the task completes, before any toast or dismissal.
         */
        void onCommentEnd();
    }

    public void setOnCommentEndLisenter(OnCommentEndLisenter onCommentEndLisenter) {
        this.onCommentEndLisenter = onCommentEndLisenter;
    }


    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    /**
     * This and the following lifecycle overrides call super and then report the event to the
     * Sensors analytics helper.
     */
    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
