/*
 * Sets up the free public course list screen on top of BaseListActivity. It supplies the title and
 * asks for the music bar. It also configures the empty view and names the task and result classes
 * used to fetch the list. Finally it provides the adapter that renders the list. No extra request
 * parameters are added.
 */
package com.alvalia.kt.ktandroid.aui.publiccourse;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.base.list.baselist.BaseListActivity;
import com.alvalia.kt.ktandroid.base.list.baselist.BaseListAdapter;
import com.alvalia.kt.ktandroid.base.list.baselist.EmptyViewConfig;
import com.alvalia.kt.ktandroid.base.list.baselist.ListRequestConfig;
import com.alvalia.kt.ktandroid.task.publiccourse.PublicCourseListResult;
import com.alvalia.kt.ktandroid.task.publiccourse.PublicCourseListTask;
import com.alvalia.kt.util.util.SizeUtils;

import java.util.Map;

/**
 * 免费公开课列表页面
 */
public class PublicCourseListActivity extends BaseListActivity {

    public static void start(Context context) {
        Intent starter = new Intent(context, PublicCourseListActivity.class);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK, so the
        // flag is added when an Application context is passed.
        if (context instanceof Application) {
            starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(starter);
    }

    @Override
    protected CharSequence getTitleText() {
        return "免费公开课";
    }

    @Override
    public boolean needMusicBar() {
        return true;
    }

    @Override
    protected EmptyViewConfig getListConfig() {
        EmptyViewConfig config = new EmptyViewConfig();
        //设置不能刷新
        config.setRefreshDisabled(true);
        // Enables an empty view carrying this text, a background color and a top padding of 20 dp
        // converted to pixels.
        config.setEmptyEnabled(true);
        config.setEmptyText("暂无公开课~");
        config.setBackgroundColorRes(R.color.color_f8f8f8);
        config.setPaddingTop(SizeUtils.dp2px(20.0F));
        return config;
    }

    @Override
    protected void buildParams(Map<String, Object> params) {

    }

    @Override
    protected ListRequestConfig getItemModel() {
        return new ListRequestConfig(PublicCourseListTask.class, PublicCourseListResult.class);
    }

    @Override
    protected BaseListAdapter createAdapter() {
        return new PublicCourseListAdapter(this);
    }
}
