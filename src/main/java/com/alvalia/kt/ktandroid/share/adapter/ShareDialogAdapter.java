/*
 * Binds map-based share rows onto the item_share_dialog layout, and can empty its list when the
 * dialog is destroyed.
 */
package com.alvalia.kt.ktandroid.share.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.alvalia.kt.ktandroid.R;

import java.util.Map;

/**
 * <p>描述：播放详情页面分享dialog数据适配器
 */

public class ShareDialogAdapter extends BaseQuickAdapter<Map<String,Object>,BaseViewHolder> {
    public ShareDialogAdapter() {
        super(R.layout.item_share_dialog);
    }

    @Override
    protected void convert(BaseViewHolder helper, Map<String, Object> item) {
        // Expects a String under "name" and an Integer under "icon"; a missing icon fails on
        // unboxing.
        helper.setText(R.id.tv_name_share_dialog,(String)item.get("name"));
        helper.setImageResource(R.id.iv_icon_share_dialog,(Integer)item.get("icon"));
    }

    /**
     * 弹窗销毁时清空分享项
     */
    public void release() {
        // Empties the list returned by getData() directly; no adapter notify call is made here.
        getData().clear();
    }
}
