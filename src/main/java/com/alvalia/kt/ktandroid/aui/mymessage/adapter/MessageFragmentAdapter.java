/*
 * Binds SafetyMyMsgBean items into two row layouts: punch invitations, whose source is "7", and
 * ordinary messages for other sources. The delegate picks a view type for each position, the
 * constructor maps each type to a layout, and convert fills the row according to that type.
 * LoadMoreModule adds the library's paging support.
 */
package com.alvalia.kt.ktandroid.aui.mymessage.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseDelegateMultiAdapter;
import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.memberpunch.MemberPunchDetailActivity;
import com.alvalia.kt.ktandroid.aui.punchtheme.ThemePunchActivity;
import com.alvalia.kt.ktandroid.model.mymessage.SafetyMyMsgBean;
import com.alvalia.kt.util.util.DensityUtil2;
import com.alvalia.kt.util.util.SpanUtils;

import java.util.List;

public class MessageFragmentAdapter extends BaseDelegateMultiAdapter<SafetyMyMsgBean, BaseViewHolder> implements LoadMoreModule {

    public MessageFragmentAdapter() {
        setMultiTypeDelegate(new BaseMultiTypeDelegate<SafetyMyMsgBean>() {
            @Override
            public int getItemType(List<? extends SafetyMyMsgBean> list, int i) {
                // Source "7" gives the punch type 0, and other sources give type 1.
                if(list.get(i).getSource().equals("7")){
                    //0类 打卡类型
                    return 0;
                }
                else {
                    //1类 一般消息类型
                    return 1;
                }

            }
        });
        // These type numbers are the ones getItemType returns, so adding a type means changing
        // both places.
        getMultiTypeDelegate().addItemType(1, R.layout.item_message_normal_list_fragment)
                .addItemType(0, R.layout.item_message_punch_list_fragment);
    }

    @Override
    protected void convert(BaseViewHolder holder, final SafetyMyMsgBean item) {
        switch (holder.getItemViewType()) {
            case 0:
                // The punch row shows fixed invitation text, the send time, a cover with 3dp
                // rounded corners, the activity name taken from content, and the activity time
                // taken from originalContent.
                holder.setText(R.id.tv_punch_notice,"请您参加打卡活动");
                holder.setText(R.id.tv_punch_msg_time,item.getSendTime());
                ImageLoaderUtils.loadTransformedRounded(getContext(),item.getCover(), DensityUtil2.dp2px(3.0F),
                        (ImageView) holder.getView(R.id.iv_punch_info));
                holder.setText(R.id.tv_punch_name,item.getContent());
                // The label and the time are appended as separate segments so each takes its own
                // colour: color_999999 for the label and color_333333 for the value.
                holder.setText(R.id.tv_punch_time, new SpanUtils()
                        .append("活动时间:")
                        .setForegroundColor(getContext().getResources().getColor(R.color.color_999999))
                        .append(item.getOriginalContent())
                        .setForegroundColor(getContext().getResources().getColor(R.color.color_333333)).create());
                // A new listener is set on every bind, so a recycled row never keeps the previous
                // item's target. A buttonSkipType of 27 opens the member punch detail and 28 opens
                // the theme punch screen, both with buttonSkipTarget; any other value makes the
                // tap do nothing.
                holder.getView(R.id.iv_goPunch).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        switch (item.getButtonSkipType()){
                            case 27:
                                MemberPunchDetailActivity.launch(getContext(),item.getButtonSkipTarget());
                                break;
                            case 28:
                                ThemePunchActivity.launch(getContext(),item.getButtonSkipTarget(),null);
                                break;
                            default:
                                break;
                        }
                    }
                });

                break;

            case 1:
                // The normal row shows the avatar with the default head placeholder, the user
                // name, the send time, content in the other-comment view and originalContent in
                // the my-comment view.
                ImageView imageView = (ImageView) holder.getView(R.id.iv_head_msg_item);
                ImageLoaderUtils.loadWithPlaceholder(imageView.getContext(),item.getAvatar(),imageView,R.drawable.default_head_pic_100_100);
                holder.setText(R.id.tv_user_name_msg_item, item.getUserName());
                holder.setText(R.id.tv_comment_time_msg_item, item.getSendTime());
                holder.setText(R.id.tv_other_comment_msg_item, item.getContent());
                holder.setText(R.id.tv_my_comment_msg_item, item.getOriginalContent());
                // The my-comment view is hidden when skipType is 15 or source is "6". For example,
                // source "2" with skipType 15 hides it, while source "2" with skipType 3 shows it.
                if (item.getSkipType() != 15 && !"6".equals(item.getSource())) {
                    holder.setGone(R.id.tv_my_comment_msg_item, false);
                } else {
                    holder.setGone(R.id.tv_my_comment_msg_item, true);
                }
                holder.setVisible(R.id.line_msg_item, false);
                // Source "4" shows the administrator tag; for other rows setVisible false hides it
                // but keeps its space.
                if ("4".equals(item.getSource())) {
                    holder.setVisible(R.id.tv_administrator_msg_item, true);
                } else {
                    holder.setVisible(R.id.tv_administrator_msg_item, false);
                }
                break;
            default:
                break;
        }
    }
}
