/*
 * Shows a user's follow or fans list as a paged list screen, or hands types 0 and 1 to a Flutter
 * page instead. launch decides the route. When the native screen opens, onCreate reads the user id
 * and page type from the intent. That type then picks the request and result classes in
 * getItemModel and the title and empty text in initTitleAndEmptyText, and the adapter renders each
 * row. The user id goes with every list request through buildParams.
 */
package com.alvalia.kt.ktandroid.aui.followandfans;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.base.list.baselist.BaseListActivity;
import com.alvalia.kt.ktandroid.base.list.baselist.BaseListAdapter;
import com.alvalia.kt.ktandroid.base.list.baselist.ListApiConfig;
import com.alvalia.kt.ktandroid.base.list.baselist.ListConfig;
import com.alvalia.kt.ktandroid.flutter.FlutterRouter;
import com.alvalia.kt.ktandroid.task.followandfans.FansListResult;
import com.alvalia.kt.ktandroid.task.followandfans.FollowListResult;
import com.alvalia.kt.ktandroid.task.followandfans.GetFansListTask;
import com.alvalia.kt.ktandroid.task.followandfans.GetFollowListTask;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能:关注/粉丝列表
 */

public class FollowAndFansActivity extends BaseListActivity {

    /**
     * Id of the user whose list is shown; read from the USER_ID extra and sent with requests under
     * the key userId.
     */
    private String userId;
    /**
     * List type from 0 to 3. launch sends 0 and 1 to Flutter, so through launch only 2, 3 or other
     * values reach this screen. It is 0 when the extra is missing.
     */
    private int    pageType;
    /**
     * Empty-list message handed to ListConfig; replaced with a type-specific string for types 0 to
     * 3, otherwise this default stays.
     */
    private String emptyText = "暂无数据";

    /**
     * 启动关注/粉丝列表，类型 0、1 打开 Flutter 页面
     *
     * @param context
     * @param userId
     * @param pageType
     */
    public static void launch(Context context, String userId, int pageType) {
        // Types 0 and 1 open the Flutter route with uid and type as its parameters, and this
        // activity is not started for them.
        if (pageType == 0 || pageType == 1) {
            Map<String, Object> nativeParams = new HashMap<>();
            nativeParams.put("uid", userId);
            nativeParams.put("type", pageType);
            FlutterRouter.openPage(context, "flutter://follow_fans", nativeParams);
        } else {
            // Other types start this activity with the id and type as extras, which onCreate reads
            // back.
            Intent intent = new Intent(context, FollowAndFansActivity.class);
            intent.putExtra("USER_ID", userId);
            intent.putExtra("PAGE_TYPE", pageType);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super.onCreate runs first, so anything the base class does during creation still sees
        // userId as null and pageType as 0.
        userId = getIntent().getStringExtra("USER_ID");
        pageType = getIntent().getIntExtra("PAGE_TYPE", 0);
        // Must run after the fields are read because it switches on pageType to set the title and
        // empty text.
        initTitleAndEmptyText();
    }

    @Override
    public boolean needMusicBar() {
        return true;
    }

    @Override
    protected CharSequence getTitleText() {
        // Placeholder title; initTitleAndEmptyText replaces it for types 0 to 3, so only other
        // types keep it.
        return "TA的关注/TA的粉丝";
    }

    @Override
    protected ListApiConfig getItemModel() {
        ListApiConfig listApiConfig;
        // Follow types 0 and 1 use GetFollowListTask with FollowListResult; fans types 2 and 3 use
        // GetFansListTask with FansListResult.
        switch (pageType) {
            case 0://我的关注
                listApiConfig = new ListApiConfig(GetFollowListTask.class, FollowListResult.class);
                break;
            case 1://TA的关注
                listApiConfig = new ListApiConfig(GetFollowListTask.class, FollowListResult.class);
                break;
            case 2://我的粉丝
                listApiConfig = new ListApiConfig(GetFansListTask.class, FansListResult.class);
                break;
            case 3://TA的粉丝
                listApiConfig = new ListApiConfig(GetFansListTask.class, FansListResult.class);
                break;
            default:
                listApiConfig = new ListApiConfig(GetFollowListTask.class, FansListResult.class);
                break;
        }
        return listApiConfig;
    }

    @Override
    protected BaseListAdapter createAdapter() {
        return new FollowAndFansAdapter();
    }

    @Override
    protected void buildParams(Map<String, Object> params) {
        params.put("userId", userId);
    }

    @Override
    protected ListConfig getListConfig() {
        ListConfig config = new ListConfig();
        // Pull-to-refresh is off and load-more is on, so new rows come only from paging.
        config.setRefreshDisabled(true);
        config.setLoadMoreDisabled(false);
        // emptyText is read at call time, so the type-specific text appears only if this runs
        // after initTitleAndEmptyText.
        config.setEmptyText(emptyText);
        return config;
    }

    //设置根布局可以滑动
    @Override
    protected boolean enableSliding() {
        return true;
    }

    private void initTitleAndEmptyText() {
        // Unknown types fall to default and keep both the base title and the default empty text.
        switch (pageType) {
            case 0://我的关注
                vHelper.getTitleBar().updateTitle(getString(R.string.follow_and_fans_activity_title_my_follow));
                emptyText = getString(R.string.follow_and_fans_activity_empty_my_follow);
                break;
            case 1://TA的关注
                vHelper.getTitleBar().updateTitle(getString(R.string.follow_and_fans_activity_title_ta_follow));
                emptyText = getString(R.string.follow_and_fans_activity_empty_ta_follow);
                break;
            case 2://我的粉丝
                vHelper.getTitleBar().updateTitle(getString(R.string.follow_and_fans_activity_title_my_fans));
                emptyText = getString(R.string.follow_and_fans_activity_empty_my_fans);
                break;
            case 3://TA的粉丝
                vHelper.getTitleBar().updateTitle(getString(R.string.follow_and_fans_activity_title_ta_fans));
                emptyText = getString(R.string.follow_and_fans_activity_empty_ta_fans);
                break;
            default:
        }
    }

}
