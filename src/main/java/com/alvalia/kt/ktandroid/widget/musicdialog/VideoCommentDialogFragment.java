/*
 * Shows a bottom comment-entry dialog that submits text through SubmitCommentTask and reports
 * progress and results to optional listeners. Callers set the article id, parent comment id, user
 * name and listeners before the dialog is shown. onCreateDialog finds the send button and text
 * field, and then onCreateView (initLayout) fills in any saved draft, watches typing and sets the
 * hint. The static editString holds the draft across dialog instances: typing updates it, and an
 * empty field or a successful submit clears it. The send button runs comment, which checks and
 * cleans the text, checks the network and starts the task. Dismissal calls the dismiss listener
 * once, clears every listener and hides the soft keyboard.
 */
package com.alvalia.kt.ktandroid.widget.musicdialog;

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
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alvalia.kt.corelibrary.util.Logger;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.util.NetworkUtils;
import com.alvalia.kt.ktandroid.task.comment.SelfCommentResult;
import com.alvalia.kt.ktandroid.task.comment.SubmitCommentTask;
import com.alvalia.kt.ktandroid.widget.commentlist.util.CommentStringUtil;
import com.alvalia.kt.corelibrary.util.LogUtils;
import com.alvalia.kt.corelibrary.util.ToastUtil;

public class VideoCommentDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Static, so the draft outlives this instance and is restored by the next dialog opened in the
     * same process.
     */
    public static String editString = "";

    private LinearLayout flCommentBottom;
    private Button btnSend;
    private String articleId;
    private String parCommentId;
    private EditText dialogCommentEt;
    private String userName;
    private OnDismissListener onDismissListener;
    private OnCommentListener onCommentListener;
    private OnCommentStartLisenter onCommentStartLisenter;
    private OnCommentEndLisenter onCommentEndLisenter;


    private Unbinder unbinder;

    public interface OnDismissListener {
        void onDiss();
    }

    public interface OnCommentListener {
        void onComment(String commentString, String commentId);
    }

    public interface OnCommentStartLisenter {
        void onCommentStart();
    }

    public interface OnCommentEndLisenter {
        void onCommentEnd();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Runs after onCreateDialog, because DialogFragment builds the dialog while getting its
        // layout inflater, so the views found in initView are already set here.
        initLayout();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();
        Dialog dialog = new Dialog(activity, R.style.MusicBottomDialog);
        if (dialog.getWindow() != null)
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().getAttributes().windowAnimations = R.style.MusicBottomDialogAnim;
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_comment_layout_new);
        initView(dialog);
        // A dim amount of 0 leaves the screen behind the dialog at full brightness.
        dialog.getWindow().setDimAmount(0);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams wlp = window.getAttributes();
            wlp.gravity = Gravity.BOTTOM;
            wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(wlp);
        }
        // The binding made here is released in onDestroyView.
        unbinder = ButterKnife.bind(this, dialog);
        return dialog;
    }

    private void initView(Dialog dialog) {
        btnSend = dialog.findViewById(R.id.btn_send);
        btnSend.setOnClickListener(this);
        dialogCommentEt = dialog.findViewById(R.id.dialog_comment_et);
        dialogCommentEt.setOnClickListener(this);

    }

    private void initLayout() {
        if (dialogCommentEt != null) {
            Logger.debug("editString = " + editString);
            // The draft is restored only if it is 1 to 200 characters long. For example, a draft
            // "hi" fills the field, puts the cursor at position 2 and shows the send button.
            if (editString != null && editString.length() > 0 && editString.length() <= 200) {
                dialogCommentEt.setText(editString);
                dialogCommentEt.setSelection(editString.length());
                if (btnSend != null) {
                    btnSend.setVisibility(View.VISIBLE);
                }
            }
        }
        dialogCommentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Emptying the field clears the shared draft and hides the send button. Any other
                // text shows the button and becomes the new draft.
                if (s == null || s.length() == 0) {
                    editString = "";
                }
                if (TextUtils.isEmpty(s) || s.length() <= 0) {
                    if (s != null && s.length() == 0) {
                        if (btnSend != null) {
                            btnSend.setVisibility(View.GONE);
                        }
                    }
                } else {
                    if (btnSend != null) {
                        btnSend.setVisibility(View.VISIBLE);
                    }
                    editString = s.toString();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        dialogCommentEt.setFocusable(true);
        dialogCommentEt.setFocusableInTouchMode(true);
        dialogCommentEt.requestFocus();
        // Adjust-resize lets the window shrink above the soft keyboard, so the bottom input stays
        // visible while typing.
        Dialog d = getDialog();
        if (d != null) {
            Window window = d.getWindow();
            if (window != null) {
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }
        }
        initHint();

    }

    private void initHint() {

        if (dialogCommentEt != null) {
            // With a user name the hint reads as a reply to that user, for example "回复 Sam：";
            // otherwise it is a generic "post a comment" prompt. setUserName must therefore be
            // called before the view is created.
            if (userName != null && userName.length() > 0) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("回复 ");
                stringBuilder.append(userName);
                stringBuilder.append("：");
                dialogCommentEt.setHint(stringBuilder);
            } else {
                dialogCommentEt.setHint("发表评论");
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onClick(View v) {
        if (v == btnSend) {
            comment();
        }
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public void setParCommentId(String parCommentId) {
        this.parCommentId = parCommentId;
    }

    public void setUserName(String userName) {
        this.userName = userName;

    }

    /**
     * 评论
     */
    private void comment() {
        // Text that is empty after trimming is not sent, and a toast says the comment cannot be
        // empty. Otherwise the trimmed text is saved as the draft before replaceUnneedChar changes
        // it, so a failed send keeps what the user typed.
        String comment = dialogCommentEt.getText().toString().trim();
        if (!TextUtils.isEmpty(comment)) {
            editString = comment;
            comment = CommentStringUtil.replaceUnneedChar(comment);
            comment(articleId, comment, parCommentId);


        } else {
            ToastUtil.show("评论内容不能为空");
        }
    }

    private void comment(String articleId, final String comment, String parCommentId) {
        LogUtils.debug("articleId = " + articleId + ",comment = " + comment + ",parCommentId = " + parCommentId);
        // A null or empty article id is sent as an empty string.
        if (articleId == null || articleId.length() < 1) {
            articleId = "";
        }
        // Without a connection the method stops before the start listener, so onCommentStart and
        // onCommentEnd are both skipped.
        if (!NetworkUtils.isConnected()) {
            ToastUtil.show(R.string.network_error_tips);
            return;
        }
        if (onCommentStartLisenter != null) {
            onCommentStartLisenter.onCommentStart();
        }
        new SubmitCommentTask(getActivity(), new TaskListener<SelfCommentResult>() {
            @Override
            public void onTaskStart(TaskListener<SelfCommentResult> listener) {

            }

            @Override
            public void onTaskComplete(TaskListener<SelfCommentResult> listener, SelfCommentResult response, Exception exception) {
                // The end listener is told for every outcome. If the dialog was dismissed first,
                // onDismiss has already nulled it and nothing is called.
                if (onCommentEndLisenter != null) {
                    onCommentEndLisenter.onCommentEnd();
                }
                if (response != null) {
                    // State E30100 only shows the server message. The code then goes on to the
                    // later checks, so the dialog still dismisses at the end.
                    if ("E30100".equals(response.getState())) {
                        if (response.getMessage() != null) {
                            ToastUtil.show(response.getMessage());
                        }
                    }
                    // State E30103 shows the message in a centered toast and returns early, which
                    // leaves the dialog open with the draft kept.
                    if ("E30103".equals(response.getState())) {
                        if (response.getMessage() != null) {
                            Toast toast = Toast.makeText(getContext(), response.getMessage(), Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }
                        return;
                    }
                    if (response.isSuccess()) {
                        LogUtils.debug(response.toString());
                        // A successful submit clears the draft, so the next dialog opens empty.
                        // The comment listener then gets the sent text and the new comment id as a
                        // string.
                        editString = "";

                        if (onCommentListener != null && response.getData() != null && response.getData().getInformation() != null) {
                            onCommentListener.onComment(comment, "" + response.getData().getInformation().getCommentId());
                        }
                        ToastUtil.setGravity(Gravity.CENTER, 0, 0);
                        if (response.getData() != null && response.getData().getInformation() != null) {
                            String str = response.getData().getInformation().obtainPointsMessage;
                            // A non-empty points message replaces the generic success toast, and
                            // the method dismisses and returns here.
                            if (str != null && str.length() > 0) {
                                ToastUtil.show(str);

                                dismissAllowingStateLoss();
                                return;
                            }
                        }
                        ToastUtil.show("评论成功");
                    }
                } else {
                    ToastUtil.setGravity(Gravity.CENTER, 0, 0);
                    ToastUtil.show("评论失败，请稍后再试");
                }

                // Reached by a plain success, a non-success response other than E30103, and a null
                // response; only E30103 keeps the dialog open.
                dismissAllowingStateLoss();
            }

            @Override
            public void onCancel() {

            }
        }, SelfCommentResult.class, articleId, comment, parCommentId).execute();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The dismiss callback runs at most once because it is nulled right after use. All other
        // listeners are cleared as well, so a task that finishes late cannot call back into the
        // caller.
        if (onDismissListener != null) {
            onDismissListener.onDiss();
            onDismissListener = null;
        }
        if (onCommentListener != null) {
            onCommentListener = null;
        }
        if (onCommentStartLisenter != null) {
            onCommentStartLisenter = null;
        }

        if (onCommentEndLisenter != null) {
            onCommentEndLisenter = null;
        }

        // Also treats the dismissal as a cancel by calling this fragment's onCancel.
        onCancel(dialog);
        //隐藏键盘
        if (getActivity() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                // The keyboard is hidden using the activity's decor-view window token, and only
                // when that token exists, since the dialog window may already be gone.
                if (getActivity().getWindow() != null && getActivity().getWindow().getDecorView() != null &&
                    getActivity().getWindow().getDecorView().getWindowToken() != null) {
                    inputMethodManager.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
                }
            }
        }


        super.onDismiss(dialog);
    }

    public void setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    public void setOnCommentListener(OnCommentListener onCommentListener) {
        this.onCommentListener = onCommentListener;
    }

    public void setOnCommentStartLisenter(OnCommentStartLisenter onCommentStartLisenter) {
        this.onCommentStartLisenter = onCommentStartLisenter;
    }

    public void setOnCommentEndLisenter(OnCommentEndLisenter onCommentEndLisenter) {
        this.onCommentEndLisenter = onCommentEndLisenter;
    }
}
