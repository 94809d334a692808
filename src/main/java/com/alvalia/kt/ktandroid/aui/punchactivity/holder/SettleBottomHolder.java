/*
 * Shows the total price of the listed products and a buy button in the list's bottom row. The
 * button carries no product data: a tap only posts a PunchJudgeTotalBuyEvent on the default
 * EventBus, and whatever subscribes to that event acts on it.
 */
package com.alvalia.kt.ktandroid.aui.punchactivity.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.corelibrary.util.ClickFilter;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.eventbean.PunchJudgeTotalBuyEvent;
import com.alvalia.kt.ktandroid.helper.ChannelUtils;
import com.alvalia.kt.ktandroid.helper.StringUtils;
import com.alvalia.kt.ktandroid.task.punchjudge.CommonProductInfo;
import com.alvalia.kt.ktandroid.widget.TextSemibold;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import org.greenrobot.eventbus.EventBus;

public class SettleBottomHolder extends RecyclerView.ViewHolder {

    TextSemibold totalPriceView;
    TextView buyView;

    public SettleBottomHolder(View itemView) {
        super(itemView);
        totalPriceView = itemView.findViewById(R.id.tv_total_price);
        buyView = itemView.findViewById(R.id.tv_total_buy);
    }

    public void bind(CommonProductInfo info){

        StringBuilder stringBuilder = new StringBuilder();

        // Formats totalPrice, not price, with the same channel rule as the item rows: "点币" after
        // the amount on Huawei, "￥" before it otherwise.
        if (ChannelUtils.isHuawei()) {
            stringBuilder.append(StringUtils.formatCents(info.totalPrice));
            stringBuilder.append("点币");
        } else {
            stringBuilder.append("￥");
            stringBuilder.append(StringUtils.formatCents(info.totalPrice));
        }
        totalPriceView.setFakeBoldTextStr(stringBuilder.toString());
        buyView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // Passes an explicit 1000 ms window. A repeat tap inside it is reported to
                // analytics but posts no event, so a quick double tap sends only one buy event.
                if (ClickFilter.isRapidClickWithin(1000L)){
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                //按钮点击
                EventBus.getDefault().post(new PunchJudgeTotalBuyEvent());
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

}
