/*
 * Binds QuickStart entries into shortcut tiles for the home grid: an icon with a placeholder, an
 * optional flag label, the title, and a background chosen by position.
 */
package com.alvalia.kt.ktandroid.aui.HomeBolck;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.helper.StringUtils;
import com.alvalia.kt.ktandroid.task.homelistenmember.QuickStart;

public class HomeKingKongContentAdapter extends BaseQuickAdapter<QuickStart, BaseViewHolder> {
    public HomeKingKongContentAdapter() {
        super(R.layout.item_home_king_kong_content);
    }


    @Override
    protected void convert(BaseViewHolder helper, QuickStart item) {
        ImageView ivAlbum = (ImageView) helper.getView(R.id.iv_icon);
        ImageLoaderUtils.loadWithPlaceholder(getContext(), item.getImgUrl(),
                ivAlbum,R.drawable.default_pic_74_74);

        // The flag is hidden when the mark text is empty, so a recycled tile does not keep an old
        // label.
        if(!StringUtils.isEmptyString(item.getMarkText())) {
            helper.setVisible(R.id.tv_flag, true);
            helper.setText(R.id.tv_flag,item.getMarkText());
        }else{
            helper.setVisible(R.id.tv_flag, false);
        }

        View rlMain = helper.getView(R.id.rl_content);

        // Indexes 0 to 4, the first row of the five-column grid set up by HomeKingKongHolder, stay
        // transparent; index 5 onward is white.
        if (getItemPosition(item) > 4) {
            rlMain.setBackgroundColor(Color.WHITE);
        }else{
            rlMain.setBackgroundColor(Color.TRANSPARENT);
        }
        helper.setText(R.id.tv_name, item.getTitle());
    }

}
