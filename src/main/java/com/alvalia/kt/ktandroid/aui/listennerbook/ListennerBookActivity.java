/*
 * Opens a screen with a collapsing toolbar, a fixed title and header image, and a vertical list
 * backed by ListennerBookAdapter, and adds a share menu. The base class's standard toolbar is
 * turned off so the layout's own Toolbar can be installed as the support action bar. The up button
 * is enabled only when an action bar is returned.
 */
package com.alvalia.kt.ktandroid.aui.listennerbook;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.base.activity.BaseActivity;

public class ListennerBookActivity extends BaseActivity {
    /**
     * As on the other list screen, NEW_TASK is added only for an Application context, which has no
     * task of its own to start the activity in.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, ListennerBookActivity.class);
        if (context instanceof Application) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_listennerbook;
    }

    @Override
    protected CharSequence getTitleText() {
        return null;
    }

    @Override
    protected boolean needMusicBar() {
        return true;
    }

    @Override
    protected boolean showStandardToolBar() {
        return false;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Installing the layout's Toolbar is what makes getSupportActionBar return it below.
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        Intent intent = getIntent();
        CollapsingToolbarLayout collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar_layout);
        collapsingToolbar.setTitle("我是标题");
        ImageView catImageView = (ImageView) findViewById(R.id.cat_image_view);
        catImageView.setImageResource(R.drawable.bg_ten_day_book_completed);

        // start recycler view config
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new ListennerBookAdapter());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Create the menu with the items in res/menu/mune_share.xml
        getMenuInflater().inflate(R.menu.mune_share, menu);
        // Returning true lets the inflated menu be displayed.
        return true;
    }
}
