/*
 * Lists the recipients of one gift record, numbered from 1, with a footer row that folds or
 * unfolds the list. With three or fewer recipients, every row shows and there is no footer. With
 * more than three, the bean's isOpne flag decides whether only the first three rows show or all of
 * them, followed by the footer. That flag lives on the bean shared with the outer card. The
 * footer's click flips it and redraws the list, so getItemCount and getItemViewType must agree on
 * where the footer sits.
 */
package com.alvalia.kt.ktandroid.aui.vip;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.task.vip.VipGiveFriendRecordDetailBean;
import com.alvalia.kt.ktandroid.task.vip.VipGiveFriendRecordDetailResult;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class VipGiveFriendRecordContentAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * View type ids: 1 for a recipient row, 2 for the fold footer.
     */
    private int contentViewType = 1;
    private int footViewType = 2;
    private List<VipGiveFriendRecordDetailResult.DataBean.InformationBean.ReceivedListBean> receivedList;
    private VipGiveFriendRecordDetailBean bean;

    public VipGiveFriendRecordContentAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == contentViewType) {
            // View.inflate with a null root gives the row no parent layout params.
            View inflate = View.inflate(context, R.layout.item_vip_givefriend_record_content, null);
            return new VipGiveFriendContentViewHolder(inflate);
        } else {
            View inflate = View.inflate(context, R.layout.item_vip_givefriend_record_foot, null);
            return new VipGiveFriendFoldViewHolder(inflate);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == contentViewType) {
            VipGiveFriendContentViewHolder vipGiveFriendContentViewHolder = (VipGiveFriendContentViewHolder) holder;
            // Content positions can index receivedList directly, because the footer is always the
            // last position.
            VipGiveFriendRecordDetailResult.DataBean.InformationBean.ReceivedListBean receivedListBean = receivedList.get(position);
            vipGiveFriendContentViewHolder.orderText.setText((position + 1) + "");
            vipGiveFriendContentViewHolder.nameText.setText(receivedListBean.getReceivedNickname());
            ImageLoaderUtils.loadWithPlaceholder(context, receivedListBean.getReceivedIcon(), vipGiveFriendContentViewHolder.headIcon, R.drawable.default_head_pic_100_100);
            vipGiveFriendContentViewHolder.timeText.setText(receivedListBean.getReceivedTime());
        } else {
            VipGiveFriendFoldViewHolder foldViewHolder = (VipGiveFriendFoldViewHolder) holder;
            // The footer's icon and label follow isOpne. The open state offers to collapse, and
            // the closed state offers to expand.
            if (bean.isOpne) {
                foldViewHolder.foldIcon.setBackgroundResource(R.drawable.ic_vip_giva_friend_open);
                foldViewHolder.foldText.setText("收起");
            } else {
                foldViewHolder.foldIcon.setBackgroundResource(R.drawable.ic_vip_giva_friend_fold);
                foldViewHolder.foldText.setText("展开");
            }
        }
    }

    @Override
    public int getItemCount() {
        // Counts the rows: three or fewer recipients give size; more than three give size+1 when
        // open, or 4 when closed. For example, 7 recipients closed gives 4 (rows at 0-2, footer at
        // 3), and open gives 8 (rows at 0-6, footer at 7).
        if (bean != null && receivedList == null) {
            return 0;
        } else if (receivedList.size() <= 3) {
            return receivedList.size();
        } else {
            if (bean.isOpne) {
                return receivedList.size() + 1;
            } else {
                return 4;
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Mirrors getItemCount. The footer sits at position size when open, or at position 3 when
        // closed.
        if (receivedList.size() > 3) {
            if (bean.isOpne) {
                if (receivedList.size() == position) {
                    return footViewType;
                } else {
                    return contentViewType;
                }
            } else {
                if (position == 3) {
                    return footViewType;
                } else {
                    return contentViewType;
                }
            }
        } else {
            return contentViewType;
        }
    }

    /**
     * Must be called before the adapter is attached, because getItemCount and getItemViewType read
     * both fields.
     */
    public void setData(VipGiveFriendRecordDetailBean bean) {
        this.receivedList = bean.receivedList;
        this.bean = bean;
    }

    class VipGiveFriendContentViewHolder extends RecyclerView.ViewHolder {

        private TextView orderText;
        private ImageView headIcon;
        private TextView nameText;
        private TextView timeText;

        public VipGiveFriendContentViewHolder(@NonNull View itemView) {
            super(itemView);
            orderText = itemView.findViewById(R.id.tv_order);
            headIcon = itemView.findViewById(R.id.iv_head);
            nameText = itemView.findViewById(R.id.tv_name);
            timeText = itemView.findViewById(R.id.tv_time);
        }
    }

    class VipGiveFriendFoldViewHolder extends RecyclerView.ViewHolder {

        private ImageView foldIcon;
        private TextView foldText;
        private LinearLayout foldLayout;

        public VipGiveFriendFoldViewHolder(@NonNull View itemView) {
            super(itemView);
            foldLayout = itemView.findViewById(R.id.ll_fold);
            foldIcon = itemView.findViewById(R.id.iv_fold);
            foldText = itemView.findViewById(R.id.tv_fold);
            foldLayout.setOnClickListener(v -> onFoldClick(v));
        }

        @SensorsDataInstrumented
        private void onFoldClick(View v) {
            // Flips the flag on the shared bean. Then notifyDataSetChanged makes the list
            // recompute its count and view types.
            bean.isOpne = !bean.isOpne;
            notifyDataSetChanged();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

}
