/*
 * A paged list fragment whose int type, kept in its arguments, drives three things: the empty-list
 * text, the adapter's presentation and the giftStatus request parameter. The requests use
 * VipGiveFriendListTask with VipGiveFriendListResult. Type 1 requests giftStatus "1", and any
 * other type requests "0". Type 2 also picks the not-given empty text and row layout.
 */
package com.alvalia.kt.ktandroid.aui.vip;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alvalia.kt.ktandroid.base.list.baselist.BaseListAdapter;
import com.alvalia.kt.ktandroid.base.list.baselist.BaseListFragment;
import com.alvalia.kt.ktandroid.base.list.baselist.ListApiConfig;
import com.alvalia.kt.ktandroid.base.list.baselist.ListConfig;
import com.alvalia.kt.ktandroid.task.vip.VipGiveFriendListResult;
import com.alvalia.kt.ktandroid.task.vip.VipGiveFriendListTask;

import java.util.Map;

public class VipGiveFriendListFragment  extends BaseListFragment {

    private int fragmentType;

    /**
     * The type travels in the arguments Bundle, so it is restored when the system recreates the
     * fragment. Instances must come from here, because onCreate reads those arguments.
     */
    public static VipGiveFriendListFragment newInstance(int type){
        VipGiveFriendListFragment fragment = new VipGiveFriendListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("fragmentType",type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The field is assigned before super.onCreate, so it is already set if the base setup
        // calls createConfig, createAdapter or buildParams.
        fragmentType=getArguments().getInt("fragmentType");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected ListApiConfig getItemModel() {
        return new ListApiConfig(VipGiveFriendListTask.class,VipGiveFriendListResult.class);
    }

    @Override
    protected ListConfig createConfig() {
        ListConfig config = new ListConfig();
        // This checks for 2, while buildParams checks for 1. Types 1 and 2 give matching text and
        // status. Any other value gets the first empty text here but giftStatus "0" there.
        if (fragmentType == 2){
            config.setEmptyText("你还没有未赠出的内容哦~");
        }else {
            config.setEmptyText("你还没有成功赠送的内容哦~");
        }
        config.setLazyLoad(true);
        config.setLoadMoreEnabled(true);
        config.setLoadMoreDisabled(true);
        config.setRefreshDisabled(false);
        return config;
    }

    @Override
    protected BaseListAdapter createAdapter() {
        // The adapter gets the same type, so its row labels and click modes match the status being
        // requested.
        return new VipGiveFriendListAdatper(fragmentType,getContext());
    }

    @Override
    protected void buildParams(Map map) {
        if (fragmentType == 1){
            map.put("giftStatus","1");
        }else {
            map.put("giftStatus","0");
        }
    }
}
