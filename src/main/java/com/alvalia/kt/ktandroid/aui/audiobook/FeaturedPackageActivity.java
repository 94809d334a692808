/*
 * Shows the featured package list by configuring the shared list activity. It supplies the task
 * and result classes to fetch with, the adapter that binds the rows, a title and the list options.
 * The base class drives the loading itself. This class only hands it configuration and adds no
 * request parameters of its own.
 */
package com.alvalia.kt.ktandroid.aui.audiobook;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alvalia.kt.ktandroid.base.list.baselist.BaseListActivity;
import com.alvalia.kt.ktandroid.base.list.baselist.BaseListAdapter;
import com.alvalia.kt.ktandroid.base.list.baselist.ListApiConfig;
import com.alvalia.kt.ktandroid.base.list.baselist.ListConfig;
import com.alvalia.kt.ktandroid.task.featuredpackagelist.FeaturedPackageListTask;
import com.alvalia.kt.ktandroid.task.featuredpackagelist.FeaturedPackagedListResult;

import java.util.Map;

public class FeaturedPackageActivity extends BaseListActivity {


    public static void launch(Context context) {
        Intent intent = new Intent(context, FeaturedPackageActivity.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called from a non-Activity
        // context such as the Application, because that context has no task of its own to start
        // into.
        if (context instanceof Application) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected ListApiConfig getItemModel() {
        return new ListApiConfig(FeaturedPackageListTask.class, FeaturedPackagedListResult.class);
    }

    @Override
    protected BaseListAdapter createAdapter() {
        return new FeaturedPackageAdapter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected CharSequence getTitleText() {
        return "精选组合";
    }

    @Override
    protected ListConfig getListConfig() {
        ListConfig listConfig = new ListConfig();
        // The text shown when the list comes back with no items.
        listConfig.setEmptyText("暂无组合");
        listConfig.setLazyLoad(true);
        listConfig.setRefreshDisabled(true);
        // Top padding for the list, passed as 12 through the ListConfig setter.
        listConfig.setPaddingTop(12);
        return listConfig;
    }

    @Override
    protected void buildParams(Map<String, Object> ret) {

    }

    @Override
    public boolean needMusicBar() {
        return true;
    }
}
