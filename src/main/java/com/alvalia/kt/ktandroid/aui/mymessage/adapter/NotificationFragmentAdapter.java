/*
 * Binds notification InformationBean items into the ordinary message row layout, loading the
 * avatar with the default head placeholder and filling in the name, send time, content and
 * original content. It has a single view type and supports load-more through LoadMoreModule.
 */
package com.alvalia.kt.ktandroid.aui.mymessage.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.task.mymessage.NotificationResult;

public class NotificationFragmentAdapter extends BaseQuickAdapter<NotificationResult.DataBean.InformationBean, BaseViewHolder> implements LoadMoreModule {
    public NotificationFragmentAdapter() {
        super(R.layout.item_message_normal_list_fragment);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, NotificationResult.DataBean.InformationBean informationBean) {
        ImageView imageView = (ImageView) baseViewHolder.getView(R.id.iv_head_msg_item);
        ImageLoaderUtils.loadWithPlaceholder(imageView.getContext(),informationBean.getAvatar(),imageView,R.drawable.default_head_pic_100_100);
        baseViewHolder.setText(R.id.tv_user_name_msg_item, informationBean.getUserName());
        baseViewHolder.setText(R.id.tv_comment_time_msg_item, informationBean.getSendTime());
        baseViewHolder.setText(R.id.tv_other_comment_msg_item, informationBean.getContent());
        baseViewHolder.setText(R.id.tv_my_comment_msg_item, informationBean.getOriginalContent());
        // Unlike the message adapter's ordinary row, the my-comment and administrator views are
        // never toggled here, so they show as the layout defines them; only the divider line is
        // hidden.
        baseViewHolder.setVisible(R.id.line_msg_item, false);
    }
}
