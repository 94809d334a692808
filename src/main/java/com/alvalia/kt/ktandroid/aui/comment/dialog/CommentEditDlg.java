/*
 * Bottom-sheet dialog fragment for writing a comment or a reply and publishing it. setParams
 * supplies the ids and reply name that the hint and the publish task read. onCreateDialog inflates
 * the layout and binds the views; onCreateView then wires the text watcher and restores the static
 * draft. A send click runs submitComment, which locks the dialog, starts CommentPublishTask and
 * reports progress through SubmitListener. Both the completion and the cancel path end in
 * onCommentFinished, which unlocks and dismisses, and onDismiss notifies and drops the listener
 * and hides the soft keyboard.
 */
package com.alvalia.kt.ktandroid.aui.comment.dialog;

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

import com.alvalia.ds.sdtrace.event.EventReporter;
import com.alvalia.kt.corelibrary.device.ProgressLoading;
import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.corelibrary.util.ClickFilter;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.eventbean.CommentSuccessEvent;
import com.alvalia.kt.ktandroid.task.commentnew.CommentPublishResult;
import com.alvalia.kt.ktandroid.task.commentnew.CommentPublishTask;
import com.alvalia.kt.ktandroid.widget.commentlist.util.CommentStringUtil;
import com.alvalia.kt.util.util.ToastUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.greenrobot.eventbus.EventBus;

public class CommentEditDlg extends DialogFragment implements View.OnClickListener {
    private String itemId;//资源Id
    private String extraId;
    private String parentId;//回复的commentId
    private String userId;//回复的用户Id
    private String replyUserName;//回复的用户昵称
    /**
     * Passed through unchanged to the publish task, like extraId.
     */
    private String extra;

    private Button sendButton;
    private EditText inputEdit;
    /**
     * True from the moment submitComment locks the dialog until onCommentFinished unlocks it.
     */
    private boolean submitting;
    private ProgressLoading loadingHelper;
    /**
     * Static, so it is shared by every instance and kept across dismissals, which lets a reopened
     * dialog restore unsent text. It becomes empty when the input is cleared or a publish
     * succeeds, and after a failed publish it holds the trimmed content that was sent.
     */
    public static String draftText = "";
    /**
     * Cleared in onDismiss, so a listener receives events for one showing only.
     */
    private SubmitListener callback;

    /**
     * An empty parentId makes submitComment publish a top-level comment (type 1), a non-empty one
     * a reply (type 2); replyUserName only changes the input hint.
     */
    public void setParams(String itemId, String extraId, String parentId, String userId, String replyUserName, String extra){
        AppLogger.logInfo("CommentEditDlg","param is:" + itemId + "," + extraId + "," + parentId + "," + userId + ","
                 + replyUserName + "," + extra);
        this.itemId = itemId;
        this.extraId = extraId;
        this.parentId = parentId;
        this.userId = userId;
        this.replyUserName = replyUserName;
        this.extra = extra;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // setupInput dereferences inputEdit and sendButton, so it relies on bindViews having
        // already run from onCreateDialog, which the fragment calls before onCreateView.
        setupInput();
        loadingHelper = new ProgressLoading(getActivity());
        // The dialog's content comes from setContentView in onCreateDialog, not from a view
        // returned here.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.MusicBottomDialog);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.getAttributes().windowAnimations = R.style.MusicBottomDialogAnim;
            window.setDimAmount(0.5f);
        }
        // A window feature has to be requested before content is set, so this must stay ahead of
        // setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.dialog_comment_edit);
        // findViewById only works once the layout is set, hence this comes after setContentView.
        bindViews(dialog);

        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = Gravity.BOTTOM;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(layoutParams);
        }
        return dialog;
    }

    private void bindViews(Dialog dialog) {
        sendButton = dialog.findViewById(R.id.btn_send);
        sendButton.setOnClickListener(this);
        inputEdit = dialog.findViewById(R.id.et_content);
        // onClick acts only for sendButton, so a click on the input is just tracked.
        inputEdit.setOnClickListener(this);
    }

    private void setupInput() {
        AppLogger.error("edit String is" + draftText);
        // Restores the saved draft with the cursor at its end and the send button already shown.
        if (!TextUtils.isEmpty(draftText)) {
            inputEdit.setText(draftText);
            inputEdit.setSelection(draftText.length());
            sendButton.setVisibility(View.VISIBLE);
        }

        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The button is shown for any non-empty text, including spaces only; submitComment
                // trims such input to empty and rejects it with a toast.
                if (!TextUtils.isEmpty(s)) {
                    sendButton.setVisibility(View.VISIBLE);
                    draftText = s.toString();
                } else {
                    sendButton.setVisibility(View.GONE);
                    draftText = "";
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        inputEdit.setFocusable(true);
        inputEdit.setFocusableInTouchMode(true);
        inputEdit.requestFocus();
        // The dialog already exists here, so its window can be told to resize above the soft
        // keyboard.
        Window window = getDialog() != null ? getDialog().getWindow() : null;
        if (window != null) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }

        // A reply shows the target name in the hint, e.g. a name "x" gives "回复 x:"; otherwise the
        // generic prompt is used.
        if (!TextUtils.isEmpty(replyUserName)) {
            inputEdit.setHint("回复 " + replyUserName + ":");
        } else {
            inputEdit.setHint("发表评论");
        }

    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Only the send button submits and reports the release event; every click, the input's
        // included, is tracked below.
        if (v == sendButton) {
            submitComment();
            //行为事件：点击发布评论
            EventReporter.getInstance(getContext()).saveCommonClickEvent("CommentFragment", "commentRelease", "3", null);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void submitComment() {//发布评论或回复
        // Returns early only when both hold: the click filter reports a rapid click within 1000 ms
        // and a submission is already running. While running, the button is also made unclickable.
        if (ClickFilter.isRapidClickWithin(1000L) && submitting) {
            return;
        }

        // Trimmed, so "   " counts as empty and nothing is locked or sent.
        String content = inputEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.show("评论内容不能为空");
            return;
        }
        // Locks the button and back/outside cancel for the whole request; onCommentFinished undoes
        // each step.
        sendButton.setClickable(false);
        setCancelable(false);
        submitting = true;
        loadingHelper.showLoading();
        // Saving the trimmed content means a failed publish leaves it for the next opening.
        draftText = content;

        // The filtered text is what gets sent, posted in the success event and handed to the
        // callback.
        final String finalContent = CommentStringUtil.replaceUnneedChar(content);//过滤不需要的字符

        if (callback != null) {
            callback.onSubmitStart();
        }
        // The type argument is 1 with no parentId and 2 with one, e.g. replying to comment "77"
        // sends type 2 with parentId "77".
        new CommentPublishTask(getActivity(), new TaskListener<CommentPublishResult>() {
            @Override
            public void onTaskStart(TaskListener<CommentPublishResult> listener) {
            }

            @Override
            public void onTaskComplete(TaskListener<CommentPublishResult> listener, CommentPublishResult result,
                                       Exception exception) {
                handleResult(listener, result, exception);
            }

            public void handleResult(TaskListener<CommentPublishResult> listener, CommentPublishResult result, Exception exception) {
                // Defaults for the failure path: not published and comment id 0.
                boolean published = false;
                long commentId = 0;
                if (result != null && result.isSuccess()) {
                    published = true;
                    // Lets other screens on the default EventBus learn of the new comment for this
                    // item.
                    EventBus.getDefault().post(new CommentSuccessEvent(itemId, finalContent));

                    AppLogger.logInfo("CommentEditDlg", "rlt is:" + result.toString());
                    draftText = "";//发布成功后置空草稿
                    // commentId stays 0 when the response lacks data or information.
                    if (result.data != null && result.data.information != null) {
                        commentId = result.data.information.newCommentId;
                        AppLogger.logError("CommentEditDlg", "comment id is:" + commentId);
                    }
                    ToastUtils.show("评论成功");
                } else if (result != null) {
                    String error = result.getMessage();
                    if (!TextUtils.isEmpty(error)) {
                        AppLogger.logError("CommentEditDlg", "publish comment failed:" + error);
                        ToastUtils.show(error);
                    } else {
                        ToastUtils.show("评论失败，请稍后再试");
                    }
                } else {
                    ToastUtils.show("评论失败，请稍后再试");
                }
                // Every result, including a null one, reaches onCommentFinished, so the dialog is
                // always unlocked and closed.
                onCommentFinished(published, finalContent, commentId);
            }


            @Override
            public void onCancel() {
                // A cancelled task is reported as a failure with comment id 0.
                onCommentFinished(false, finalContent, 0);
            }
        }, CommentPublishResult.class,finalContent, TextUtils.isEmpty(parentId) ? 1:2,extraId, parentId, userId,
                itemId, extra, "CommentEditDlg").execute();
    }

    /**
     * Undoes the lock from submitComment, hands the result to the callback while it is still set,
     * then dismisses; onDismiss then sends onDismissed and clears the callback.
     */
    private void onCommentFinished(boolean success, String content, long commentId) {
        setCancelable(true);
        sendButton.setClickable(true);
        submitting = false;
        loadingHelper.hideLoading();
        if (callback != null) {
            callback.onSubmitResult(success, content,commentId);
        }
        // Dismisses even after the activity has saved its state, where a plain dismiss would
        // throw.
        dismissAllowingStateLoss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (callback != null) {
            callback.onDismissed();
        }

        // Dropping the callback means nothing reaches the listener after this dialog has closed.
        callback = null;

        InputMethodManager imm = getActivity() != null ? (InputMethodManager) getActivity().getSystemService(Context
                .INPUT_METHOD_SERVICE) : null;
        // Every link to the window token is checked, since the activity or its window may already
        // be gone.
        if (imm != null && getActivity().getWindow() != null && getActivity().getWindow().getDecorView() != null
                && getActivity().getWindow().getDecorView().getWindowToken() != null) {
            imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
        }

        // The superclass finishes dismissal only after the listener and keyboard are handled.
        super.onDismiss(dialog);
    }

    public void setCallback(SubmitListener callback) {
        this.callback = callback;
    }

    /**
     * These lifecycle overrides only call the superclass and then forward the event to the Sensors
     * auto-track helper.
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
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    /**
     * During a send the order is onSubmitStart, onSubmitResult, then onDismissed; closing without
     * sending gives onDismissed alone.
     */
    public interface SubmitListener {
        void onSubmitStart();

        void onDismissed();

        void onSubmitResult(boolean success, String content, long commentId);
    }
}
