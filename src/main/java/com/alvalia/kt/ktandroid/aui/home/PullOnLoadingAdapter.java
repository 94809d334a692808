/*
 * Binds each LessonInfoBean to one item_home_course_list row: title, description, buyer count,
 * price and a rounded cover image. The adapter is created with no data, so rows appear only as
 * callers add items.
 */
package com.alvalia.kt.ktandroid.aui.home;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.alvalia.kt.corelibrary.utils.ImageLoader;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.task.home.LessonInfoBean;

public class PullOnLoadingAdapter extends BaseQuickAdapter<LessonInfoBean, BaseViewHolder> implements LoadMoreModule {

    private Context context;

    public PullOnLoadingAdapter(Context context) {
        super(R.layout.item_home_course_list, null);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, LessonInfoBean item) {

        helper.setText(R.id.tv_title, item.title);
        helper.setText(R.id.tv_content, item.desc);
        // The buyer-count block shows only when isShowPurchase is exactly the string "1". A null
        // or any other value hides it with INVISIBLE, so the block still keeps its space.
        helper.getView(R.id.ll_show_buy_num).setVisibility("1".equals(item.isShowPurchase) ? View.VISIBLE : View.INVISIBLE);
        helper.setText(R.id.tv_person_num, item.buyCount);
        helper.setText(R.id.tv_price, item.price);
        ImageView img = helper.getView(R.id.iv_img);
        // Uses corner radius 4 with default_pic_180_140 as the placeholder image.
        ImageLoader.loadRoundedImage(context,item.imageInList,R.drawable.default_pic_180_140,4,img);

    }
}
