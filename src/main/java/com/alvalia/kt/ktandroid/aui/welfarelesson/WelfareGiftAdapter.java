/*
 * A RecyclerView adapter that renders reward gifts, one card per RewardGiftBean, from an
 * item_welfare_gift layout. The caller fills it through setRewards. Each bind sets the source
 * title and the shipping-number area, and rebuilds the product rows with WelfareGiftItemView. A
 * card with a shipping number offers copy-to-clipboard and a detail action. The detail action runs
 * LogisticsTask and opens LogisticsInfoDialog through the activity's fragment manager. Tapping the
 * source area jumps through HomeJumpUtils when the source carries a skip type and target.
 */
package com.alvalia.kt.ktandroid.aui.welfarelesson;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.pinterest.action.HomeJumpUtils;
import com.alvalia.kt.ktandroid.aui.vip.address.LogisticsInfoDialog;
import com.alvalia.kt.ktandroid.model.address.RewardGiftBean;
import com.alvalia.kt.ktandroid.task.vip.LogisticsResult;
import com.alvalia.kt.ktandroid.task.vip.LogisticsTask;
import com.alvalia.kt.util.util.ToastUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

public class WelfareGiftAdapter extends RecyclerView.Adapter {
    private AppCompatActivity activity;
    private boolean pending = false;
    /**
     * Adapter-owned copy of the rewards. setRewards replaces its contents and getItemCount reads
     * its size.
     */
    ArrayList<RewardGiftBean> rewards = new ArrayList<>();

    public WelfareGiftAdapter(Context context) {
        // The context must be an AppCompatActivity. The cast gives access to the support fragment
        // manager for the logistics dialog and to the clipboard service.
        this.activity = (AppCompatActivity)context;
    }

    /**
     * Copies the given rewards into the owned list and redraws every row.
     */
    public void setRewards(ArrayList<RewardGiftBean> rewards) {
        this.rewards.clear();
        this.rewards.addAll(rewards);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((GiftViewHolder) holder, position);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @NonNull
    public GiftViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        return new GiftViewHolder(
                LayoutInflater.from(activity).inflate(R.layout.item_welfare_gift, parent, false));
    }

    public void bindItem(@NonNull GiftViewHolder giftHolder, int position) {
                // Listeners capture this reward as final, so later clicks act on the row bound at
                // that time.
                final RewardGiftBean reward = rewards.get(position);
        if (reward!= null) {
            // A missing source or title clears the text so a recycled holder does not keep the
            // previous row's source.
            if (reward.source != null && reward.source.title != null) {
                giftHolder.sourceText.setText(reward.source.title);
            } else {
                giftHolder.sourceText.setText("");
            }
            // A null or empty shipping number shows the placeholder text and the no-logistics
            // label, and hides copy and detail. Their old listeners stay attached but cannot be
            // reached while hidden.
            if (reward.logisticsNo == null || reward.logisticsNo.equals("")) {
                giftHolder.orderIdText.setText("暂无");
                giftHolder.copyOrderButton.setVisibility(View.GONE);
                giftHolder.detailText.setVisibility(View.GONE);
                giftHolder.noLogisticsText.setVisibility(View.VISIBLE);
            } else {
                giftHolder.copyOrderButton.setVisibility(View.VISIBLE);
                giftHolder.detailText.setVisibility(View.VISIBLE);
                giftHolder.noLogisticsText.setVisibility(View.GONE);
                giftHolder.orderIdText.setText(reward.logisticsNo);
                // Copying puts the shipping number on the system clipboard, shows a confirmation
                // toast and records the click with the analytics helper.
                giftHolder.copyOrderButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        ClipboardManager cmb = (ClipboardManager)activity.getSystemService(Context.CLIPBOARD_SERVICE);
                        cmb.setText(reward.logisticsNo);
                        ToastUtils.show("已复制到剪贴板");
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                giftHolder.detailText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // The detail action looks up tracking for this reward's shipping number.
                        fetchLogistics(reward.logisticsNo);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
            // Product rows are cleared before adding, because a recycled holder still holds the
            // previous reward's rows.
            if (giftHolder.itemSection.getChildCount() != 0) {
                giftHolder.itemSection.removeAllViews();
            }
            // Adds one WelfareGiftItemView per product with its image URL, name and send count,
            // and adds none for a null or empty list.
            if (reward.productList != null && reward.productList.size() != 0) {
                for (RewardGiftBean.RewardGiftItem item : reward.productList) {
                    giftHolder.itemSection.addView(new WelfareGiftItemView(giftHolder.itemView.getContext())
                            .bind(item.imgUrl, item.entityName, item.sendCount));
                }
            }
        }
        // The source listener is set on every bind. The jump runs only when skipType and target
        // are both present, and skipType is parsed as a decimal integer.
        giftHolder.sourceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (reward.source != null && reward.source.skipType != null && reward.source.target != null) {
                    HomeJumpUtils.jump(giftHolder.itemView.getContext(), Integer.parseInt(reward.source.skipType), reward.source.target);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    /**
     * Starts LogisticsTask for the tracking number. Start and cancel do nothing.
     */
    private void fetchLogistics(String trackingNo) {
        LogisticsTask logisticsTask = new LogisticsTask(activity, trackingNo, new TaskListener<LogisticsResult>() {
            @Override
            public void onTaskStart(TaskListener<LogisticsResult> tListener) {

            }

            @Override
            public void onTaskComplete(TaskListener<LogisticsResult> tListener, LogisticsResult result, Exception e) {
                // The dialog opens on every completion with whatever result arrived. The exception
                // argument is not consulted.
                final LogisticsInfoDialog dialog = new LogisticsInfoDialog();
                dialog.setTrackingNo(trackingNo);
                dialog.setResult(result);
                dialog.show(activity.getSupportFragmentManager());
            }

            @Override
            public void onCancel() {

            }
        }, LogisticsResult.class);
        logisticsTask.execute();
    }

    @Override
    public int getItemCount() {
        return rewards.size();
    }

    /**
     * Caches the card's views once per inflated item so bindItem only updates them.
     */
    class GiftViewHolder extends RecyclerView.ViewHolder {
        LinearLayout copyOrderButton;
        TextView orderIdText;
        LinearLayout sourceLayout;
        TextView sourceText;
        TextView detailText;
        LinearLayout itemSection;
        TextView noLogisticsText;

        public GiftViewHolder(View itemView) {
            super(itemView);
            orderIdText = itemView.findViewById(R.id.tv_reward_transport_order_id);
            copyOrderButton = itemView.findViewById(R.id.ll_reward_transport_copy_order);
            detailText = itemView.findViewById(R.id.tv_reward_transport_detail);
            sourceText = itemView.findViewById(R.id.tv_reward_get_from);
            sourceLayout = itemView.findViewById(R.id.ll_reward_transport_get_from);
            itemSection = itemView.findViewById(R.id.ll_reward_item_section);
            noLogisticsText = itemView.findViewById(R.id.tv_reward_transport_no_logistics);
        }
    }
}
