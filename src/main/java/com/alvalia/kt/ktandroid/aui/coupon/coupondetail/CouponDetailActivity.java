/*
 * Shows the items a single coupon can be used on, built on the BaseListActivity list machinery.
 * launch passes the coupon id as an intent extra, onCreate reads it into couponId, and buildParams
 * sends it as the couponDetailId request parameter. getItemModel names the task and result classes
 * the base list uses to load items, and CouponDetailAdapter renders them. Refresh and load-more
 * are both disabled in the list config, and refresh is also switched off in onCreate.
 */
package com.alvalia.kt.ktandroid.aui.coupon.coupondetail;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alvalia.kt.ktandroid.aui.coupon.coupondetail.adapter.CouponDetailAdapter;
import com.alvalia.kt.ktandroid.base.list.baselist.BaseListActivity;
import com.alvalia.kt.ktandroid.base.list.baselist.BaseListAdapter;
import com.alvalia.kt.ktandroid.base.list.baselist.ListApiConfig;
import com.alvalia.kt.ktandroid.base.list.baselist.ListConfig;
import com.alvalia.kt.ktandroid.task.coupon.CouponDetailResult;
import com.alvalia.kt.ktandroid.task.coupon.CouponDetailTask;

import java.util.Map;

public class CouponDetailActivity extends BaseListActivity {

    public static final String COUPON_DETAIL_ID = "COUPON_DETAIL_ID";

    private String couponId;

    /**
     * With the Application context there is no activity task to join, so FLAG_ACTIVITY_NEW_TASK is
     * added, as Android requires when starting an activity from a non-activity context.
     */
    public static void launch(Context context, String couponDetailId) {
        Intent intent = new Intent(context, CouponDetailActivity.class);
        intent.putExtra(COUPON_DETAIL_ID, couponDetailId);
        if (context instanceof Application) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // buildParams puts this value in unchanged, so a missing extra yields a null
        // couponDetailId parameter.
        couponId = getIntent().getStringExtra(COUPON_DETAIL_ID);
        setOnRefreshEnabled(false);

    }

    @Override
    protected ListConfig getListConfig(){
        ListConfig listConfig = new ListConfig();
        listConfig.setRefreshDisabled(true);
        listConfig.setLoadMoreDisabled(true);
        listConfig.setEmptyText("本优惠券暂时没有可用课程哦~");
        return listConfig;
    }

    @Override
    protected ListApiConfig getItemModel() {
        // The base list runs this task class and parses its response as this result class.
        return new ListApiConfig(CouponDetailTask.class, CouponDetailResult.class);
    }

    @Override
    protected BaseListAdapter createAdapter() {
        return new CouponDetailAdapter();
    }

    @Override
    protected void buildParams(Map<String, Object> params) {
        params.put("couponDetailId", couponId);
    }

    @Override
    protected CharSequence getTitleText() {
        return "可用商品";
    }

    @Override
    public boolean needMusicBar() {
        return true;
    }
}
