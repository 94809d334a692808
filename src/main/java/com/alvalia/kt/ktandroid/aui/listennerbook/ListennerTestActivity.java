/*
 * Hosts a screen drawn from its own layout, installing the layout's toolbar as the action bar with
 * an up arrow and no title text, while telling the base activity not to show its standard toolbar.
 */
package com.alvalia.kt.ktandroid.aui.listennerbook;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.base.activity.BaseActivity;

public class ListennerTestActivity extends BaseActivity {
    public static void launch(Context context) {
        Intent intent = new Intent(context, ListennerTestActivity.class);
        // An Application context has no task of its own, so starting an activity from it needs the
        // new-task flag; an activity context launches into its current task.
        if (context instanceof Application) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

    }

    @Override
    protected int getContentView() {
        return R.layout.activity_listenner_test;
    }

    @Override
    protected CharSequence getTitleText() {
        //不加title
        return null;
    }

    @Override
    protected boolean showStandardToolBar() {
        return false;
    }


}
