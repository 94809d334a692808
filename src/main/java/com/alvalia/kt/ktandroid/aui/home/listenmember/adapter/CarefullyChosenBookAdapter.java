/*
 * Binds each QuickStart into an item_home_king_kong_content row: the image from getImgUrl goes
 * into iv_icon with default_pic_74_74 as the placeholder argument, the mark text fills the tv_flag
 * badge when present, and the title goes into tv_name.
 */
package com.alvalia.kt.ktandroid.aui.home.listenmember.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.helper.StringUtils;
import com.alvalia.kt.ktandroid.task.homelistenmember.QuickStart;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

/**
 * 精品推荐横向列表：每项一个入口图、角标和标题，点击由持有者跳转。
 */
public class CarefullyChosenBookAdapter extends BaseQuickAdapter<QuickStart, BaseViewHolder> {

    public CarefullyChosenBookAdapter() {
        super(R.layout.item_home_king_kong_content);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, QuickStart item) {
        ImageView iconView = helper.getView(R.id.iv_icon);
        ImageLoaderUtils.loadWithPlaceholder(getContext(), item.getImgUrl(), iconView, R.drawable.default_pic_74_74);
        // Hidden explicitly so a recycled row does not keep another item's badge.
        if (!StringUtils.isEmptyString(item.getMarkText())) {
            // Visibility and text are both set, so a reused row whose badge was hidden shows it
            // again with this item's mark.
            helper.setVisible(R.id.tv_flag, true);
            helper.setText(R.id.tv_flag, item.getMarkText());
        } else {
            helper.setVisible(R.id.tv_flag, false);
        }
        // Set on every bind, whichever badge branch ran.
        helper.setText(R.id.tv_name, item.getTitle());
    }
}
