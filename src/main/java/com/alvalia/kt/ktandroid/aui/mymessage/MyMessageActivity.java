/*
 * Shows the user's messages by hosting one MsgFragment in the activity_my_message layout, with a
 * fixed title and the music bar on. launch opens the screen from any Context, and reloadData
 * passes refreshes on to the fragment.
 */
package com.alvalia.kt.ktandroid.aui.mymessage;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.mymessage.fragment.MsgFragment;
import com.alvalia.kt.ktandroid.base.activity.BaseActivity;

public class MyMessageActivity extends BaseActivity {
    private MsgFragment fragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentManager fm = getSupportFragmentManager();
        // After recreation the restored fragment is found here and reused, so a new one is added
        // only when the container is empty.
        fragment = (MsgFragment) fm.findFragmentById(R.id.fragment_container_msg);
        if (fragment == null) {
            fragment = MsgFragment.newInstance();
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(R.id.fragment_container_msg,fragment);
            ft.commit();
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_my_message;
    }

    @Override
    protected CharSequence getTitleText() {
        return "我的消息";
    }

    public static void launch(Context context) {
        Intent intent = new Intent(context, MyMessageActivity.class);
        // Starting an activity from an Application context requires FLAG_ACTIVITY_NEW_TASK.
        if (context instanceof Application) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected boolean needMusicBar() {
        return true;
    }

    @Override
    public void reloadData() {
        // Until onCreate sets fragment, a reload request does nothing.
        if(fragment != null){
            fragment.reload();
        }
    }
}
