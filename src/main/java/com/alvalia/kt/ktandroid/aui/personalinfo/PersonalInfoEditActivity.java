/*
 * Lets the user edit their nickname and submit it to the server. The edit box is prefilled with
 * the nickname passed in the intent. The toolbar's done button either closes the page, warns on
 * empty input, or hands the new name to a PersonalInfoUploader. The uploader is created in
 * onViewHelperCreate with this activity, which also implements the TaskCallback methods that show
 * and hide the loading indicator and handle the result.
 */
package com.alvalia.kt.ktandroid.aui.personalinfo;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.corelibrary.widget.BaseToolBar;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.personalinfo.callback.TaskCallback;
import com.alvalia.kt.ktandroid.aui.personalinfo.uploader.PersonalInfoUploader;
import com.alvalia.kt.ktandroid.aui.personalinfo.uploader.impl.PersonalInfoUploaderImpl;
import com.alvalia.kt.ktandroid.base.activity.BaseActivity;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.task.presonalinfo.MyInfoResult;
import com.alvalia.kt.ktandroid.widget.CleanableEditText;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.Map;

/**
 * 个人信息编辑页面
 */
public class PersonalInfoEditActivity extends BaseActivity implements TaskCallback<MyInfoResult> {
    /*编辑框*/
    private CleanableEditText editText;
    private PersonalInfoUploader presenter;
    /*传过来的昵称*/
    private String nickname;

    @Override
    protected int getContentView() {
        return R.layout.activity_psersonal_info_edit;
    }

    @Override
    protected CharSequence getTitleText() {
        return "个人信息";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseToolBar toolBar = vHelper.getToolBar();
        toolBar.addButton("完成", new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // The input is trimmed first, so a name made only of spaces counts as empty and
                // gets the prompt below.
                String nickName = editText.getText().toString().trim();
                if(!TextUtils.isEmpty(nickName)){
                    // When the name is unchanged, or no nickname came in the intent, nothing is
                    // sent and the page just closes.
                    if(nickname == null || nickname.equals(nickName)){
                        finish();
                    }else{
                        Map<String ,String> map = new HashMap<>();
                        // The request carries only the nickname field.
                        map.put("nickname" ,nickName);
                        presenter.loadMyInfo(PersonalInfoEditActivity.this , map , "nick_name");
                    }
                } else{
                    ToastUtil.show(PersonalInfoEditActivity.this , "请输入昵称");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        toolBar.showToolBarBtns();
        ((TextView) toolBar.getButton(0)).setTextColor(Color.parseColor("#7293CB"));
        initView();
    }

    @Override
    protected void onViewHelperCreate() {
        super.onViewHelperCreate();
        // The presenter is created here, and it must exist before the done button is pressed,
        // since the click handler calls it.
        presenter = new PersonalInfoUploaderImpl(this);
    }

    private void initView(){
        editText = (CleanableEditText)findViewById(R.id.edit_personal_info);
        nickname = getIntent().getStringExtra("nickname");
        // Prefills the box and puts the cursor at the end only when a nickname was passed in.
        if(nickname != null && !TextUtils.isEmpty(nickname)){
            editText.setText(nickname);
            editText.setSelection(editText.getText().length());
        }
    }

    @Override
    public void onTaskStart(String taskId) {
        vHelper.showLoading();
    }

    @Override
    public void onTaskComplete(String taskId, MyInfoResult result) {
        vHelper.hideLoading();
        vHelper.hideSoftInput();
        ToastUtil.show(this ,"提交成功");
        // Stores the nickname returned in the response rather than the typed text, then returns
        // result code 100 to the caller before closing.
        UserInfoUtil.setNickName(result.getData().getInformation().getNickName());
        setResult(100);
        finish();
    }

    @Override
    public void onCancel(String taskId) {
        // Cancelling only clears the loading indicator, and the page stays open.
        vHelper.hideLoading();
    }

    @Override
    public void onTaskFailure(String taskId, String msg) {
        vHelper.hideLoading();
        Toast toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
        // A failure shows the message in a centered toast and keeps the page open with the typed
        // text, so the user can submit again.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
