/*
 * Shows a bottom-anchored editor window for writing either a new ebook idea or a reply to an idea,
 * and sends the text through a network task. An open method stores the mode and an
 * EditIdeaCallback in static fields and then starts the activity. onCreate reads that mode to
 * choose which extras to load and how to lay out the views. Typing updates the submit button and,
 * in idea mode, a draft string that onPause writes to preferences and the next idea-mode onCreate
 * restores. The back key, closing the keyboard and most task outcomes end in onSafeBack, and the
 * callback hears of submission, publishing and dismissal.
 */
package com.alvalia.kt.ktandroid.aui.ebook.widget.floatingeditor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvalia.ds.sdtrace.event.EventReporter;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.corelibrary.net.TaskListener3;
import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.base.activity.BaseActivity;
import com.alvalia.kt.ktandroid.helper.PrefUtils;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.task.comment.SelfCommentResult;
import com.alvalia.kt.ktandroid.task.comment.SubmitNewCommentTask;
import com.alvalia.kt.ktandroid.task.ebook.addidea.EBookPublicIdeaResult;
import com.alvalia.kt.ktandroid.task.ebook.addidea.EBookPublicIdeaTask;
import com.alvalia.kt.ktandroid.task.ebook.addidea.IdeaBean;
import com.alvalia.kt.util.util.DensityUtil;
import com.alvalia.kt.util.util.ToastUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.Map;

import skin.support.content.res.SkinCompatResources;

/**
 * Bottom-anchored editor for a new idea (TYPE_IDEA) or a reply to an idea (TYPE_COMMENT). The mode and
 * callback are static, set by the open methods before launch and shared by every instance.
 */
public class EBookEditIdeaDialogActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra keys: FLAG_IDEA_BEAN carries a Parcelable IdeaBean in idea mode, and the other
     * two carry strings in reply mode.
     */
    public static final String FLAG_IDEA_BEAN = "FLAG_IDEA_BEAN";
    public static final String FLAG_NICK_NAME = "FLAG_NICK_NAME";
    public static final String FLAG_IDEA_ID = "FLAG_IDEA_ID";
    //存在sp中，记录退出时的输入
    public static final String SP_TAG_TEMP_IDEA = "SP_TAG_TEMP_IDEA";
    /**
     * Values for the static type field; onCreate, afterTextChanged, onClick and onPause all branch
     * on them, and any other value leaves the extras unread and makes submit do nothing.
     */
    public static final int TYPE_COMMENT = 2;
    public static final int TYPE_IDEA = 1;

    private TextView submitView;
    private ListenAbleEditText editText;
    /**
     * Static, so every instance reads the callback set by the most recent open call; onDestroy
     * sets it back to null.
     */
    private static EditIdeaCallback listener;
    private IdeaBean ideaBean;
    /**
     * Static and not cleared in onDestroy, so it keeps the mode of the last open call.
     */
    private static int type;
    private TextView refView;
    private ImageView iconView;
    private String nickName;
    private String ideaId;
    private LinearLayout editLayout;
    private View divider;
    /**
     * Latest idea text, copied by the watcher in idea mode. It is null until the text first
     * changes and again after a successful publish, which makes onPause remove the stored draft
     * instead of saving it.
     */
    private String tempIdea;


    /**
     * 打开一个 想法编辑对话框
     */
    public static void openIdeaEditor(Context context, IdeaBean ideaBean, EditIdeaCallback listener) {
        // A null context or bean returns before the static mode and callback are touched, so the
        // previous values stay in place.
        if (context == null || ideaBean == null)
            return;
        type = TYPE_IDEA;
        Intent intent = new Intent(context, EBookEditIdeaDialogActivity.class);
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        EBookEditIdeaDialogActivity.listener = listener;
        intent.putExtra(FLAG_IDEA_BEAN, ideaBean);
        context.startActivity(intent);
    }

    /**
     * 打开一个 回复编辑对话框
     */

    public static void openCommentEditor(Context context, String nickName, String ideaId, EditIdeaCallback listener) {
        // All three inputs must be non-null before any static state changes.
        if (context == null || nickName == null || ideaId == null)
            return;
        type = TYPE_COMMENT;
        Intent intent = new Intent(context, EBookEditIdeaDialogActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        EBookEditIdeaDialogActivity.listener = listener;
        intent.putExtra(FLAG_NICK_NAME, nickName);
        intent.putExtra(FLAG_IDEA_ID, ideaId);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return 0;
    }

    @Override
    protected boolean enableSliding() {
        return false;
    }

    @Override
    protected CharSequence getTitleText() {
        return null;
    }

    @Override
    protected boolean showStandardToolBar() {
        return false;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The layout is set here and the window is then sized to full width and content height,
        // pinned to the bottom of the screen.
        setContentView(R.layout.activity_ebook_edit_idea_dialog);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        // initViews must run before the draft is restored, so the watcher is attached in time.
        // setText then fires afterTextChanged, which enables submit and copies the draft into
        // tempIdea.
        initViews();
        Intent intent = getIntent();
        // With no extras, the views keep their layout defaults in both modes.
        if (intent == null || intent.getExtras() == null)
            return;
        if (type == TYPE_IDEA) {

            //如果有暂时保存的想法，取出编辑
            String tempIdea = PrefUtils.getStringOrDefault(SP_TAG_TEMP_IDEA, "");
            // An empty stored string counts as no draft. onPause stores "" when the user has
            // cleared the box, and that case restores nothing.
            if (tempIdea != null && !tempIdea.isEmpty()) {
                editText.setText(tempIdea);
                // Places the cursor at the end, so a 12-character draft gets selection 12.
                editText.setSelection(tempIdea.length());
            }

            ideaBean = intent.getParcelableExtra(FLAG_IDEA_BEAN);
            if (ideaBean != null) {
                if (ideaBean.getRefContent() != null) {
                    // Only the reference line uses the bean here; submitIdea reads its position
                    // fields again.
                    refView.setText("引用>>" + ideaBean.getRefContent());
                }
            }
        } else if (type == TYPE_COMMENT) {
            nickName = intent.getStringExtra(FLAG_NICK_NAME);
            ideaId = intent.getStringExtra(FLAG_IDEA_ID);
            // Reply mode hides the icon, quoted reference and divider, so the edit box is moved up
            // with a top margin of 0 and a 6 dp left margin converted to pixels.
            iconView.setVisibility(View.GONE);
            refView.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
            editText.setHint("回复"+nickName);

            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) editLayout.getLayoutParams();
            lp.topMargin = 0;
            lp.leftMargin = DensityUtil.dpToPx(6.0F);
            editLayout.setLayoutParams(lp);
        }

    }

    private void initViews() {

        submitView = (TextView) findViewById(R.id.tv_dialog_ebook_submit_idea);
        editText = findViewById(R.id.et_dialog_ebook_edit_idea);
        refView = findViewById(R.id.tv_activity_ebook_edit_idea_dialog);
        iconView = (ImageView) findViewById(R.id.iv_activity_ebook_edit_idea_dialog);
        divider = findViewById(R.id.v_activity_ebook_edit_idea_dialog_line);
        editLayout = (LinearLayout) findViewById(R.id.ll_activity_ebook_edit_idea);
        LinearLayout rootLayout = (LinearLayout) findViewById(R.id.ll_activity_ebook_edit_dialog_parent);

        submitView.setOnClickListener(this);

        // Posting with a 50 ms delay runs showKeyboard after onCreate has returned; it then
        // requests focus and asks for the soft keyboard.
        editText.postDelayed(this::showKeyboard, 50);
        // Closing the keyboard with back dismisses the whole editor through onKeyboardDown.
        editText.setListener(this::onKeyboardDown);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Empty text greys out submit and makes it unclickable. The empty check in onClick
                // still guards both modes.
                if (editable.length() < 1) {
                    //还原颜色
                    submitView.setTextColor(SkinCompatResources.getColor(EBookEditIdeaDialogActivity.this, R.color.ebook_menu_write_idea_color));
                    submitView.setClickable(false);
                } else {
                    submitView.setTextColor(EBookEditIdeaDialogActivity.this.getResources().getColor(R.color.color_77abee));
                    submitView.setClickable(true);
                }

                // Only idea mode keeps a draft; reply text is not stored anywhere.
                if (type == TYPE_IDEA) {
                    tempIdea = editText.getText().toString();
                }

            }
        });

    }

    private void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {

            editText.requestFocus();

            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);

            imm.showSoftInput(editText, 0);
        }
    }


    /**
     * Tells the callback of the dismissal first, then leaves through onSafeBack.
     */
    private void onKeyboardDown() {
        if(listener != null) {
            listener.onDismiss();
        }
        onSafeBack();
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // Every return path calls trackViewOnClick exactly once, so the click is recorded whether
        // or not the text was empty.
        if (v.getId() == R.id.tv_dialog_ebook_submit_idea) {
            if(type == TYPE_IDEA) {
                if (TextUtils.isEmpty(editText.getText().toString())) {
                    ToastUtil.show(getActivity(), "想法输入不能为空");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // onSubmit fires before the task starts, so the callback hears of the submit even
                // if publishing later fails.
                if (listener != null) {
                    listener.onSubmit();
                }
                submitIdea();
                // Reads ideaBean, which only idea mode sets from the extra.
                EventReporter.getInstance(this).saveCommentEvent(String.valueOf(UserInfoUtil.getUid()), "ebook", ideaBean.getEbookId(), "EBookEditIdeaDialogActivity");
            } else if(type == TYPE_COMMENT) {
                if (TextUtils.isEmpty(editText.getText().toString())) {
                    ToastUtil.show(getActivity(), "回复输入不能为空");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                submitComment();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 发布电子书想法
     */
    private void submitIdea() {

        // Builds the request from the bean's chapter range, positions and annotation type, plus
        // the typed text and the quoted content.
        String contentStr = editText.getText().toString();

        Map<String, String> params = new HashMap<>();

        params.put("ebookId", String.valueOf(ideaBean.getEbookId()));
        params.put("startChapter", ideaBean.getStartChapter());
        params.put("startChapterPos", ideaBean.getStartChapterPos());
        params.put("endChapter", ideaBean.getEndChapter());
        params.put("endChapterPos", ideaBean.getEndChapterPos());
        params.put("annType", String.valueOf(ideaBean.getAnnType()));
        params.put("content", contentStr);
        params.put("refContent", ideaBean.getRefContent());

        // TaskListener3 adds onTaskFailure, which also closes the editor.
        EBookPublicIdeaTask task = new EBookPublicIdeaTask(getActivity(), new TaskListener3<EBookPublicIdeaResult>() {

            @Override
            public void onTaskStart(TaskListener<EBookPublicIdeaResult> task) {
                vHelper.showLoading();
            }

            @Override
            public void onTaskComplete(TaskListener<EBookPublicIdeaResult> task, EBookPublicIdeaResult result, Exception error) {
                onPublishResult(task, result, error);
            }

            @Override
            public void onTaskFailure(String msg) {
                onSafeBack();
            }

            @Override
            public void onCancel() {
                vHelper.hideLoading();
                onSafeBack();
            }

            private void onPublishResult(TaskListener<EBookPublicIdeaResult> task,
                                         EBookPublicIdeaResult result, Exception error) {
                vHelper.hideLoading();
                // A null result shows a network-error toast and returns early, leaving the editor
                // open with the text still typed.
                if (result == null) {
                    ToastUtil.show(getActivity(), "网络连接错误");
                    return;
                }
                // Only success clears tempIdea and notifies the callback. A non-success result
                // closes the editor without a toast and keeps the draft for the next idea editor.
                if (result.isSuccess()) {
                    tempIdea = null;
                    ToastUtil.show(getActivity(), "想法发表成功");
                    if (listener != null) {
                        listener.onIdeaPublished(result.getSafeData());
                    }
                }
                onSafeBack();
            }
        }, EBookPublicIdeaResult.class, params);

        task.execute();
    }

    /**
     * Static, so it removes the stored draft without needing an instance; an idea editor that is
     * still open writes its tempIdea back in its next onPause.
     */
    public static void clearTempIdea() {
        PrefUtils.removeValue(SP_TAG_TEMP_IDEA);
    }


    /** 提交评论 */
    private void submitComment() {
        // The arguments after the result class are the idea being replied to, the typed text, then
        // the fixed values "" and "9", and this class name.
        SubmitNewCommentTask mSubmitCommentTask = new SubmitNewCommentTask(getActivity(), new TaskListener<SelfCommentResult>() {
            @Override
            public void onTaskStart(TaskListener<SelfCommentResult> task) {
                vHelper.showLoading();
            }

            @Override
            public void onTaskComplete(TaskListener<SelfCommentResult> task, SelfCommentResult result, Exception error) {
                onCommentResult(task, result, error);
            }

            @Override
            public void onCancel() {
                vHelper.hideLoading();
                onSafeBack();
            }

            private void onCommentResult(TaskListener<SelfCommentResult> task, SelfCommentResult result, Exception error) {
                vHelper.hideLoading();
                // Centers the toasts shown below.
                ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                if (result != null) {
                    if (result.isSuccess()) {
                        AppLogger.logError("EBookEditIdeaDialogActivity","coment rlt:"+result.toString());
                        // The callback hears of the reply only when the response carries data with
                        // information, and the points message is shown only when it is non-empty.
                        if(result.getData() != null && result.getData().getInformation() != null) {
                            String msg = result.getData().getInformation().obtainPointsMessage;
                            if(!TextUtils.isEmpty(msg)) {
                                ToastUtils.show(msg);
                            }
                            if(listener != null) {
                                listener.onCommentPublished(ideaId);
                            }
                        }
                        // Shown for every successful result, even one without data.
                        ToastUtils.show("评论成功");
                    } else if (!TextUtils.isEmpty(result.getMessage())) {
                        ToastUtils.show(result.getMessage());
                    } else {
                        ToastUtils.show("评论失败，请稍后再试");
                    }
                } else {
                    ToastUtils.show("评论失败，请稍后再试");
                }

                // Every outcome, including a null or failed result, closes the editor.
                onSafeBack();
            }
        }, SelfCommentResult.class, ideaId, editText.getText().toString(), "", "9", "EBookEditIdeaDialogActivity");
        mSubmitCommentTask.execute();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here and sent to onSafeBack instead of the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {  //屏蔽返回键
            onSafeBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        // onDismiss is sent on every pause, not only when the editor closes.
        if(listener != null) {
            listener.onDismiss();
        }

        // Saves the draft before super.onPause: a non-null tempIdea is stored, and null removes
        // the key.
        if (type == TYPE_IDEA) {
            if (tempIdea != null) {
                PrefUtils.putValue(SP_TAG_TEMP_IDEA, tempIdea);
            } else {
                PrefUtils.removeValue(SP_TAG_TEMP_IDEA);
            }
        }

        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared callback so the static field no longer holds it once this instance is
        // destroyed.
        listener = null;
    }
}
