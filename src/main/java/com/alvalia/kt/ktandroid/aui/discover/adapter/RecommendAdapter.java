/*
 * Binds recommendation items into rows of the item_new_discover_recommend layout, loading each
 * item's image into the cover view.
 */
package com.alvalia.kt.ktandroid.aui.discover.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.task.discover.NewDiscoverRecommendResult;
import com.alvalia.kt.util.util.DensityUtil2;

public class RecommendAdapter extends BaseQuickAdapter<NewDiscoverRecommendResult.DataBean.InformationBean.RecommendsBean, BaseViewHolder> {

    public RecommendAdapter() {
        super(R.layout.item_new_discover_recommend);
    }

    @Override
    protected void convert(BaseViewHolder holder, NewDiscoverRecommendResult.DataBean.InformationBean.RecommendsBean item) {
        // Null items are not bound, so the row keeps whatever its holder showed
        // before.
        if (item == null) {
            return;
        }
        ImageView iv = holder.getView(R.id.iv_cover);
        // Loads imgUrl through ImageLoaderUtils. It passes default_pic_180_140 and 4dp converted
        // to pixels for the current screen density.
        ImageLoaderUtils.loadTransformed(iv.getContext(), item.getImgUrl(), R.drawable.default_pic_180_140, DensityUtil2.dp2px(4.0F), iv);

    }
}
