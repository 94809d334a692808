/*
 * Shows a parcel's tracking entries as a vertical timeline in a RecyclerView, one row per entry in
 * the order the LogisticsBean lists them. The caller supplies the bean through setLogisticsBean,
 * and without the bean or its entry list the adapter reports no rows. onBindViewHolder styles each
 * row by position. Row 0 gets the icon instead of the dot, row 1 gets a colored top line joining
 * it to row 0, and later rows are gray.
 */
package com.alvalia.kt.ktandroid.aui.vip.address;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.task.vip.LogisticsBean;
import com.alvalia.kt.ktandroid.widget.SDRelativeLayout;

/**
 * <pre>
 *     desc   : 物流信息列表adapter
 * </pre>
 */
public class LogisticsInfoAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Holds the whole tracking result; its status decides the first row's icon and label.
     */
    private LogisticsBean logisticsBean;

    public LogisticsInfoAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View convertView = View.inflate(context, R.layout.item_logistics, null);
        return new LogisticsViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Returns early when the bean or its list is absent, the same case in which getItemCount
        // reports 0.
        if (logisticsBean == null || logisticsBean.getLogistics() == null) return;

        LogisticsViewHolder logisticsHolder = (LogisticsViewHolder) holder;
        logisticsHolder.addressText.setText(logisticsBean.getLogistics().get(position).getContext());
        logisticsHolder.timeText.setText(logisticsBean.getLogistics().get(position).getFtime());
        // Each branch sets the visibility of the top line, dot, icon and success label, so a
        // recycled holder does not keep the look of its previous position.
        if (position == 0) {
            logisticsHolder.topLine.setVisibility(View.INVISIBLE);
            logisticsHolder.bottomLine.setBackgroundColor(Color.parseColor("#8EACFF"));
            logisticsHolder.circleView.setVisibility(View.INVISIBLE);
            logisticsHolder.carImage.setVisibility(View.VISIBLE);
            logisticsHolder.successText.setVisibility(View.VISIBLE);

            // For the sign-in status the first row shows the success label and the check icon; any
            // other status hides the label and shows the car icon.
            if (logisticsBean.getStatus() == LogisticsBean.STATUS_SIGN_IN) {
                logisticsHolder.successText.setVisibility(View.VISIBLE);
                logisticsHolder.carImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_logistics_select));
            } else {
                logisticsHolder.successText.setVisibility(View.GONE);
                logisticsHolder.carImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_logistics_car));
            }
        } else if (position == 1) {
            logisticsHolder.successText.setVisibility(View.GONE);
            logisticsHolder.topLine.setVisibility(View.VISIBLE);
            logisticsHolder.circleView.setVisibility(View.VISIBLE);
            logisticsHolder.carImage.setVisibility(View.INVISIBLE);
            logisticsHolder.topLine.setBackgroundColor(Color.parseColor("#8EACFF"));
            logisticsHolder.bottomLine.setBackgroundColor(Color.parseColor("#E5E5E5"));
        } else {
            logisticsHolder.successText.setVisibility(View.GONE);
            logisticsHolder.topLine.setVisibility(View.VISIBLE);
            logisticsHolder.circleView.setVisibility(View.VISIBLE);
            logisticsHolder.carImage.setVisibility(View.INVISIBLE);
            logisticsHolder.topLine.setBackgroundColor(Color.parseColor("#E5E5E5"));
            logisticsHolder.bottomLine.setBackgroundColor(Color.parseColor("#E5E5E5"));
        }
    }

    @Override
    public int getItemCount() {
        if (logisticsBean == null || logisticsBean.getLogistics() == null) return 0;
        return logisticsBean.getLogistics().size();
    }

    /**
     * Only stores the bean; the list redraws after the adapter is notified of the change from
     * outside.
     */
    public void setLogisticsBean(LogisticsBean logisticsBean) {
        this.logisticsBean = logisticsBean;
    }

    /**
     * Looks up the row's views once per holder so binding needs no further lookups.
     */
    class LogisticsViewHolder extends RecyclerView.ViewHolder {
        private View topLine;
        private SDRelativeLayout circleView;
        private View bottomLine;
        private TextView addressText;
        private TextView timeText;
        private ImageView carImage;
        private TextView successText;

        public LogisticsViewHolder(@NonNull View itemView) {
            super(itemView);
            topLine = itemView.findViewById(R.id.v_top_line);
            circleView = itemView.findViewById(R.id.sd_cricle);
            bottomLine = itemView.findViewById(R.id.v_bottom_line);
            addressText = itemView.findViewById(R.id.tv_address);
            timeText = itemView.findViewById(R.id.tv_time);
            carImage = itemView.findViewById(R.id.iv_car);
            successText = itemView.findViewById(R.id.tv_success);
        }
    }
}
