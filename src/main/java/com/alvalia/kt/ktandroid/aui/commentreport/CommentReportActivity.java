/*
 * Lets the user report a piece of content. Four checkboxes add or remove reason codes in a shared
 * list, and a text field shows a live character count. On confirm, the selected codes are joined
 * into reportType and the description is checked. The description, user, device and network
 * details and the reported ids are then posted through CommentReportTask. Success shows a dialog
 * whose confirm button closes the page; failure shows the server message as a toast.
 */
package com.alvalia.kt.ktandroid.aui.commentreport;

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

import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.corelibrary.net.HttpResult;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.corelibrary.widget.dialog.ConfirmDialog;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.base.activity.BaseActivity;
import com.alvalia.kt.ktandroid.helper.StringUtils;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.task.commentreport.CommentReportTask;
import com.alvalia.kt.util.util.KeyboardUtil;
import com.alvalia.kt.util.util.NetworkUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommentReportActivity extends BaseActivity implements View.OnClickListener {

    private CheckBox reasonBox1, reasonBox2, reasonBox3, reasonBox4;
    private EditText reportInput;
    private TextView confirmButton;
    private TextView lengthText;

    private String description;
    private String reportType = "";
    private List<String> selectedReasons;

    private String reportedUserId;
    private String contentId;
    private String contentType;

    /**
     * Both starters use the same extra keys, which onCreate reads back. startFromContext always
     * reports user id "0".
     */
    public static void start(Activity activity, String reportedUserId, String contentId, String contentType) {
        Intent intent = new Intent(activity, CommentReportActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("reportedUserId", reportedUserId);
        bundle.putString("contentId", contentId);
        bundle.putString("contentType", contentType);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    public static void startFromContext(Context context, String contentType, String contentId) {
        Intent intent = new Intent(context, CommentReportActivity.class);
        intent.putExtra("contentType", contentType);
        intent.putExtra("contentId", contentId);
        intent.putExtra("reportedUserId", "0");
        if (context instanceof Application) {
            // Starting an activity from an application context needs FLAG_ACTIVITY_NEW_TASK;
            // activity contexts start it in their current task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        reportedUserId = intent.getStringExtra("reportedUserId");
        contentId = intent.getStringExtra("contentId");
        contentType = intent.getStringExtra("contentType");
        initViews();
        bindListeners();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_comment_report;
    }

    @Override
    protected CharSequence getTitleText() {
        return "举报";
    }

    @Override
    protected void onViewHelperCreate() {
        super.onViewHelperCreate();
    }

    private void initViews() {
        // The capacity of 4 matches the four reason checkboxes.
        selectedReasons = new ArrayList<>(4);

        reasonBox1 = findViewById(R.id.cb_1_report);
        reasonBox2 = findViewById(R.id.cb_2_report);
        reasonBox3 = findViewById(R.id.cb_3_report);
        reasonBox4 = findViewById(R.id.cb_4_report);

        reportInput = findViewById(R.id.et_input_report);
        confirmButton = findViewById(R.id.tv_confirm_report);
        lengthText = findViewById(R.id.tv_length_report);

        confirmButton.setOnClickListener(this::onClick);
    }

    private void bindListeners() {
        reportInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                lengthText.setText(s.length() + "/50");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        reasonBox1.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Boxes 1 to 3 add "1" to "3", but box 4 adds "0". Codes are kept in the order
                    // they were ticked: ticking box 3 then box 1 gives ["3", "1"]. The listener
                    // fires only when the checked state changes, so each code appears at most
                    // once.
                    selectedReasons.add("1");
                    // Each newly ticked reason moves the keyboard to the description field.
                    focusInput();
                } else {
                    selectedReasons.remove("1");
                }
            }
        });

        reasonBox2.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    selectedReasons.add("2");
                    focusInput();
                } else {
                    selectedReasons.remove("2");
                }
            }
        });

        reasonBox3.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    selectedReasons.add("3");
                    focusInput();
                } else {
                    selectedReasons.remove("3");
                }
            }
        });

        reasonBox4.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    selectedReasons.add("0");
                    focusInput();
                } else {
                    selectedReasons.remove("0");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm_report:
                // reportType is rebuilt from the current selection on every tap, so reasons
                // unticked since an earlier attempt are dropped.
                reportType = StringUtils.join(selectedReasons);
                if (TextUtils.isEmpty(reportType)) {
                    ToastUtil.show(this, "请选择举报原因");
                    return;
                }

                // The reason check runs first, so with both missing only the reason toast appears.
                if (validateDescription()) {
                    submitReport();
                }
                break;
            default:
                break;
        }
    }

    private void submitReport() {
        Map<String, String> paramMap = new HashMap<>();
        // The description is sent untrimmed, exactly as validated. Network is "2" on Wi-Fi and "1"
        // otherwise. systemVersion joins model and OS release with a semicolon, for example
        // "ModelX;13". The app version is a fixed literal.
        paramMap.put("opinion", reportInput.getText().toString());
        paramMap.put("type", String.valueOf(reportType));
        paramMap.put("mobile", UserInfoUtil.getMobile());
        paramMap.put("nickName", UserInfoUtil.getNickName());
        paramMap.put("systemVersion", Build.MODEL + ";" + Build.VERSION.RELEASE);
        paramMap.put("appVersion", "3.4.0");
        paramMap.put("network", NetworkUtil.isWifi() ? "2" : "1");

        // These come straight from the extras and are null if the launcher omitted them; the
        // HashMap accepts null values.
        paramMap.put("reportedUserId", reportedUserId);
        paramMap.put("contentId", contentId);
        paramMap.put("contentType", contentType);

        CommentReportTask reportTask = new CommentReportTask(this, new TaskListener<HttpResult>() {
            @Override
            public void onTaskStart(TaskListener<HttpResult> task) {
                vHelper.showLoading();
            }

            @Override
            public void onTaskComplete(TaskListener<HttpResult> task, HttpResult data, Exception e) {
                handleResult(data, e);
            }

            @Override
            public void onCancel() {
                vHelper.dismissLoading();
            }

            public void handleResult(HttpResult httpResult, Exception e) {
                vHelper.dismissLoading();

                // A null response is reported as a network error whatever the exception is.
                if (httpResult == null) {
                    ToastUtil.show(getActivity(), "网络连接错误");
                    return;
                }

                if (httpResult != null && httpResult.isSuccess()) {
                    // The dialog has an empty cancel label with no listener. Only its confirm
                    // button finishes the activity.
                    new ConfirmDialog(getActivity())
                            .showCancelAndConfirm("提交成功", "您的举报我们已经收到，感谢您为示例App友爱环境的付出❤", "", "确定", null, new
                                    View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {

                                            finish();
                                        }
                                    });

                } else {
                    ToastUtil.show(getActivity(), httpResult.getMessage());
                }
            }

        }, HttpResult.class, paramMap);

        reportTask.execute();
    }

    private boolean validateDescription() {
        description = reportInput.getText().toString();
        // Length counts UTF-16 characters of the untrimmed text, so spaces count and many emoji
        // count as two. For example, 9 characters fail and 10 pass.
        if (TextUtils.isEmpty(description) || description.length() < 10) {
            ToastUtil.show(this, "请输入不少于10个字的描述");
            return false;
        }
        return true;
    }

    private void focusInput() {
        KeyboardUtil.showSoftInput(reportInput);
    }

}
