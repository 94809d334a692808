/*
 * Lets a user report a piece of content by ticking one or more reasons, writing a description and
 * submitting. launch puts the reported user, content id and content type into the Intent, and
 * onCreate reads them back. initViews then finds the views, and bindListeners wires the length
 * counter and the four checkboxes. Checkbox changes keep selectedReasons current; the confirm
 * button joins them, checks the description, and then submitReport posts everything through
 * CommentReportTask. A successful reply shows a dialog whose confirm button closes the screen,
 * while failures only show a toast.
 */
package com.alvalia.kt.ktandroid.aui.comment;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.alvalia.kt.corelibrary.net.HttpResult;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.corelibrary.widget.dialog.ConfirmDialog;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.base.activity.BaseActivity;
import com.alvalia.kt.ktandroid.helper.StringUtils;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.task.commentreport.CommentReportTask;
import com.alvalia.kt.util.util.InputMethodUtil;
import com.alvalia.kt.util.util.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 评论举报
 */

public class CommentReportActivity extends BaseActivity implements View.OnClickListener {
    private CheckBox reason1Box, reason2Box, reason3Box, reason4Box;
    private EditText opinionInput;
    private TextView lengthText, confirmButton;

    private String opinionText;
    private String reportedUserId;
    private String contentId;
    private String contentType;
    /**
     * Comma-joined reason codes, rebuilt from selectedReasons on every confirm tap and sent as the
     * type parameter.
     */
    private String reasonType = "";

    /**
     * Reason codes in the order they were checked. Each checkbox adds its code when checked and
     * removes it when cleared, so a code appears at most once. The list is created in initViews,
     * which has to run before bindListeners attaches the checkbox listeners.
     */
    private List<String> selectedReasons;


    /**
     * 启动本启动页面
     *
     * @param activity       启动该页面的上下文
     * @param reportedUserId 被举报用户id
     * @param contentId      被举报内容id
     * @param contentType    被举报内容类型
     */
    public static void launch(Activity activity, String reportedUserId, String contentId, String contentType) {
        // Passes the three values as Bundle extras under the same keys that onCreate reads.
        Intent intent = new Intent(activity, CommentReportActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("reportedUserId", reportedUserId);
        bundle.putString("contentId", contentId);
        bundle.putString("contentType", contentType);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * This overload takes the content type first and the user id last, the reverse of the Activity
     * overload.
     */
    public static void launch(Context context, String contentType, String contentId, String userId) {
        Intent intent = new Intent(context, CommentReportActivity.class);
        intent.putExtra("contentType", contentType);
        intent.putExtra("contentId", contentId);
        // A null or empty userId is sent as "0".
        if (TextUtils.isEmpty(userId)) {
            intent.putExtra("reportedUserId", "0");
        } else {
            intent.putExtra("reportedUserId", userId);
        }
        // An Application context has no task of its own, so FLAG_ACTIVITY_NEW_TASK is needed for
        // startActivity to work from it. An Activity context launches without the flag.
        if (context instanceof Application) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // If an extra is absent, the matching field stays null and is later put into the request
        // as null.
        reportedUserId = intent.getStringExtra("reportedUserId");
        contentId = intent.getStringExtra("contentId");
        contentType = intent.getStringExtra("contentType");
        // 初始化views
        initViews();
        // 为控件绑定事件
        bindListeners();
    }

    @Override
    protected void onViewHelperCreate() {
        super.onViewHelperCreate();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_comment_report;
    }

    @Override
    protected CharSequence getTitleText() {
        return "举报";
    }

    /**
     * 初始化views
     */
    private void initViews() {
        // The initial capacity of 4 matches the four reason boxes.
        selectedReasons = new ArrayList<>(4);
        reason1Box = findViewById(R.id.cb_1_report);
        reason2Box = findViewById(R.id.cb_2_report);
        reason3Box = findViewById(R.id.cb_3_report);
        reason4Box = findViewById(R.id.cb_4_report);
        opinionInput = findViewById(R.id.et_input_report);
        confirmButton = findViewById(R.id.tv_confirm_report);
        lengthText = findViewById(R.id.tv_length_report);
        confirmButton.setOnClickListener(this);
    }

    /**
     * 为控件绑定事件
     */
    private void bindListeners() {
        opinionInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter shows the current length over 50; for example, 12 typed characters
                // give "12/50".
                lengthText.setText(s.length() + "/50");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        reason1Box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    selectedReasons.add("1");
                    // Checking a reason also hides the soft keyboard that the description field
                    // may have opened.
                    hideSoftInput();
                } else {
                    selectedReasons.remove("1");
                }
            }
        });
        reason2Box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    selectedReasons.add("2");
                    hideSoftInput();
                } else {
                    selectedReasons.remove("2");
                }
            }
        });
        reason3Box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    selectedReasons.add("3");
                    hideSoftInput();
                } else {
                    selectedReasons.remove("3");
                }
            }
        });
        reason4Box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // The fourth box uses code "0", not "4", so checking box 1 and then box 4
                    // yields the codes 1 and 0 in that order.
                    selectedReasons.add("0");
                    hideSoftInput();
                } else {
                    selectedReasons.remove("0");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_confirm_report) {
            // Reasons are checked before the description. With nothing ticked, the user sees only
            // the reason toast, even if the text is also too short.
            reasonType = StringUtils.joinStringsWithComma(selectedReasons);
            if (TextUtils.isEmpty(reasonType)) {
                ToastUtil.show(this, "请选择举报原因");
                return;
            }
            if (!validateOpinion()) {
                return;
            }
            submitReport();
        }
    }

    private void submitReport() {
        // The request carries the description, the reason codes, the user's mobile number and
        // nickname, the device model and OS release joined by ";", a fixed app version and a
        // network flag, plus the three ids from the Intent.
        Map params = new HashMap();
        params.put("opinion", opinionInput.getText().toString());
        params.put("type", String.valueOf(reasonType));
        params.put("mobile", UserInfoUtil.getMobile());
        params.put("nickName", UserInfoUtil.getNickName());
        params.put("systemVersion", Build.MODEL + ";" + Build.VERSION.RELEASE);
        params.put("appVersion", "6.0.0");
        // Sends "2" for Wi-Fi and "1" whenever NetworkUtils reports no Wi-Fi.
        params.put("network", NetworkUtils.isWifi() ? "2" : "1");
        params.put("reportedUserId", reportedUserId);
        params.put("contentId", contentId);
        params.put("contentType", contentType);
        CommentReportTask task = new CommentReportTask(this, new TaskListener<HttpResult>() {

            @Override
            public void onCancel() {
                // The loading view shown in onTaskStart is hidden on cancel as well as on
                // completion, so neither ending leaves it on screen.
                vHelper.hideLoading();
            }

            @Override
            public void onTaskComplete(TaskListener<HttpResult> task, HttpResult result, Exception e) {
                vHelper.hideLoading();
                // A null result gets a generic network-error toast, and nothing else happens.
                if (result == null) {
                    ToastUtil.show(getActivity(), "网络连接错误");
                    return;
                }
                if (result != null && result.isSuccess()) {
                    // Only the dialog's confirm action finishes the activity, so the report screen
                    // stays open until the user acknowledges it.
                    new ConfirmDialog(getActivity()).showCancelAndConfirm("提交成功", "您的举报我们已经收到，感谢您为晨星社区友爱环境的付出❤", "", "确定", null, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            finish();
                        }
                    });
                } else {
                    // A reply that is not a success shows the server's message.
                    ToastUtil.show(getActivity(), result.getMessage());
                }
            }

            @Override
            public void onTaskStart(TaskListener<HttpResult> task) {
                vHelper.showLoading();
            }

        }, HttpResult.class, params);
        task.execute();
    }

    /**
     * 校验举报描述是否不少于10个字
     *
     * @return 描述有效时为true
     */
    private boolean validateOpinion() {
        opinionText = opinionInput.getText().toString();
        // Length counts Java chars, spaces included, so 9 characters fail and exactly 10 pass.
        if (TextUtils.isEmpty(opinionText) || opinionText.length() < 10) {
            ToastUtil.show(this, "请输入不少于10个字的描述");
            return false;
        }
        return true;
    }

    private void hideSoftInput() {
        InputMethodUtil.hideSoftInput(opinionInput);
    }
}
