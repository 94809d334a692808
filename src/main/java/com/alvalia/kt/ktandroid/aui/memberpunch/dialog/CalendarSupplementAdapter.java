/*
 * Renders the selectable make-up punch dates of a MemberPunchSupplementCountBean as grid cells,
 * each with a month/day label and a selected or unselected look. The bean comes from setCountBean
 * and is read again on every bind. The adapter never changes the select flags itself, so the owner
 * toggles them and calls a notify method to redraw.
 */
package com.alvalia.kt.ktandroid.aui.memberpunch.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.task.memberpunch.MemberPunchSupplementCountBean;
import com.alvalia.kt.ktandroid.widget.SDRelativeLayout;

import java.util.Calendar;

public class CalendarSupplementAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Shared with the owning dialog, which edits it in place. List order is position order, and a
     * null bean or null list gives zero items.
     */
    private MemberPunchSupplementCountBean countBean;

    public CalendarSupplementAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without a parent, so the layout params of the item's root are not applied by
        // inflation.
        View view = View.inflate(context, R.layout.item_calendar_supplement, null);
        return new DayViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (this.countBean == null && countBean.list == null) {
            return;
        }
        // The position indexes countBean.list directly, so positions and list entries must stay
        // one-to-one.
        MemberPunchSupplementCountBean.SelectBean selectBean = countBean.list.get(position);
        DayViewHolder dayViewHolder = (DayViewHolder) holder;
        String time = formatPunchTime(countBean.list.get(position).time);
        dayViewHolder.dateView.setText(time);
        // Both branches set the icon, fill and border together, so a recycled holder never keeps
        // the previous item's look.
        if (selectBean.select) {
            dayViewHolder.selectIcon.setImageResource(R.drawable.ic_select_punch);
            dayViewHolder.backgroundView.setBackgroundColorNormal(Color.parseColor("#FFF9EE"));
            dayViewHolder.backgroundView.setBorderColorNormal(Color.parseColor("#FFBC4B"));
        } else {
            dayViewHolder.selectIcon.setImageResource(R.drawable.ic_unselect_punch);
            dayViewHolder.backgroundView.setBackgroundColorNormal(Color.parseColor("#ffffff"));
            dayViewHolder.backgroundView.setBorderColorNormal(Color.parseColor("#ffffff"));
        }
    }

    @Override
    public int getItemCount() {
        return (countBean != null && countBean.list != null) ? countBean.list.size() : 0;
    }

    class DayViewHolder extends RecyclerView.ViewHolder {

        private TextView dateView;
        private SDRelativeLayout backgroundView;
        private ImageView selectIcon;

        public DayViewHolder(@NonNull View itemView) {
            super(itemView);
            selectIcon = itemView.findViewById(R.id.v_select);
            dateView = itemView.findViewById(R.id.tv_date);
            backgroundView = itemView.findViewById(R.id.rl_backgroud);
        }
    }

    public void setCountBean(MemberPunchSupplementCountBean countBean) {
        this.countBean = countBean;
    }

    private String formatPunchTime(long timeStamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeStamp);
        // Calendar.MONTH is zero-based, hence the +1. The timestamp is in milliseconds and is read
        // in the device's default time zone, so a timestamp falling on local March 5 gives
        // "3月5日打卡".
        return (calendar.get(Calendar.MONTH) + 1) + "月" + calendar.get(Calendar.DAY_OF_MONTH) + "日" + "打卡";
    }
}
