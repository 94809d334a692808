/*
 * Keeps every live activity of the phone-unbinding flow in one static list, which the lifecycle
 * callbacks fill and empty. Any step can then call finishAll to close the whole flow at once,
 * newest first.
 */
package com.alvalia.kt.ktandroid.aui.unbindmobile;

import android.os.Bundle;

import com.alvalia.kt.ktandroid.base.activity.BaseActivity;

import java.util.ArrayList;

/**
 * 解绑手机号流程中的Activity基类
 */
public abstract class UnbindPhoneBaseActivity extends BaseActivity {

    //保存所有实例化对象
    private static ArrayList<UnbindPhoneBaseActivity> activityStack = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityStack.add(this);
    }

    @Override
    protected void onDestroy() {
        activityStack.remove(this);
        super.onDestroy();
    }

    /**
     * Each activity is taken off the list before finish is called, so the loop ends without
     * waiting for onDestroy. When onDestroy later calls remove, the activity is already gone and
     * the call changes nothing.
     */
    protected void finishAll(){
        while (activityStack.size()>0){
            UnbindPhoneBaseActivity activity = activityStack.get(activityStack.size()-1);
            activityStack.remove(activity);
            activity.finish();
        }
    }
}
