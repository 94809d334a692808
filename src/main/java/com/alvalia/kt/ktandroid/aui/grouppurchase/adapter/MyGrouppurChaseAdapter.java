/*
 * Renders one row per group purchase and keeps the remaining time of pending groups ticking.
 * Course lists (type 1) use one item layout and every other type uses another. A single
 * ElapsedTimer is created and started in the constructor. holderInfoMap remembers which info each
 * holder last bound. On every tick, each remembered holder is redrawn with its countdown minus the
 * elapsed seconds. The fragment restarts the timer when data changes and stops it on destroy. Both
 * row buttons forward the bound position to the registered OnItemClickListener.
 */
package com.alvalia.kt.ktandroid.aui.grouppurchase.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.base.list.baselist.BaseListAdapter;
import com.alvalia.kt.ktandroid.helper.ElapsedTimer;
import com.alvalia.kt.ktandroid.helper.FontUtils;
import com.alvalia.kt.ktandroid.task.grouppurchase.MyGrouppurChaseInfo;
import com.alvalia.kt.util.util.TimeFormatUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.Map;

public class MyGrouppurChaseAdapter extends BaseListAdapter<MyGrouppurChaseInfo> {

    /**
     * Shared by all rows. The seconds it reports are subtracted from each item's countdown at bind
     * time and on each tick.
     */
    private ElapsedTimer countDownHelper;

    /**
     * Keyed by holder, so rebinding a recycled holder replaces its entry instead of adding one.
     * The map never holds more entries than holders created.
     */
    private Map<MyGrouppurChaseViewHolder, MyGrouppurChaseInfo> holderInfoMap = new HashMap<>();

    /**
     * Only holds the text most recently built by bindCountDownState.
     */
    private String tipText;

    /**
     * 1 is course, 2 is audiobook, 3 is ebook. It picks the row layout and the success button
     * text.
     */
    private int groupType;

    private MyGrouppurChaseAdapter.OnItemClickListener clickListener;


    /**
     * The timer starts here, so countDownHelper is non-null before any row is bound, and
     * onBindViewHolder relies on that.
     */
    public MyGrouppurChaseAdapter(int groupType) {
        this.groupType=groupType;
        startCountDown();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view;
        if(groupType == 1) {
            view = LayoutInflater.from(BaseApplication.mAppContext).inflate(R.layout.item_course_grouppurchase, parent, false);
        } else {
            view = LayoutInflater.from(BaseApplication.mAppContext).inflate(R.layout.item_audiobook_ebook_grouppurchase, parent, false);
        }
        return new MyGrouppurChaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        MyGrouppurChaseViewHolder viewHolder = (MyGrouppurChaseViewHolder) holder;
        MyGrouppurChaseInfo info = getItems().get(position);
        // Registers this holder with its current info so that later ticks refresh the right row.
        holderInfoMap.put(viewHolder, info);

        ImageLoaderUtils.loadTransformed(holder.itemView.getContext(), info.getImageUrl(), R.drawable.default_pic_180_240,8, viewHolder.coverImage);
        viewHolder.titleText.setText(info.getTitle());

            FontUtils.applyChineseFont(viewHolder.titleText, viewHolder.titleText.getContext());
            viewHolder.statsLayout.setVisibility(View.VISIBLE);

        viewHolder.describeText.setText(info.getIntroduction());
        if(groupType == 1) {
            viewHolder.successButton.setText("去听课");
        } else if (groupType == 2) {
            viewHolder.successButton.setText("去听书");
        }else if (groupType == 3) {
            viewHolder.successButton.setText("去看书");
        }

        // The time left is measured from the timer's elapsed seconds. For example, a countdown of
        // 120 after 30 elapsed seconds binds as 90.
        bindCountDownState(viewHolder, info, info.getCountDown() - countDownHelper.getElapsedSeconds());


        viewHolder.statsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Uses the position captured at bind time. A listener must be set through
                // setItemClickListener before any tap.
                clickListener.onItemClick(position);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        viewHolder.successButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                clickListener.onItemClick(position);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * The first call creates the timer, wires the tick handler and starts it. Later calls reuse
     * the same timer and restart it, so it is never created twice.
     */
    public void startCountDown() {
        if (countDownHelper == null) {
            countDownHelper = new ElapsedTimer();
            countDownHelper.setCountDownListener(new ElapsedTimer.TimerCallback() {
                @Override
                public void onCountDownCallBackListenner(long elapsedSecond) {
                    // Each tick redraws every registered holder. With an elapsed of 45, an item
                    // whose countdown is 60 shows 15.
                    for (Map.Entry<MyGrouppurChaseViewHolder, MyGrouppurChaseInfo> entry : holderInfoMap.entrySet()) {
                        MyGrouppurChaseViewHolder holder = entry.getKey();
                        MyGrouppurChaseInfo info = entry.getValue();
                        bindCountDownState(holder, info, info.getCountDown() - elapsedSecond);
                    }
                }
            });
            countDownHelper.start();
        } else {
            countDownHelper.restart();
        }
    }


    /**
     * Status 0 shows the progress button and, while countDown is not negative, the number of
     * people still needed plus the formatted time. A negative value is shown as a zero time.
     * Any other status shows the success label and button.
     */
    private void bindCountDownState(MyGrouppurChaseViewHolder holder, MyGrouppurChaseInfo info, long countDown) {
        // Only status 0 counts as pending. Any other status value is shown as a successful group.
        if (info.getGroupStatus() == 0) {
            holder.successButton.setVisibility(View.GONE);
            holder.statsButton.setVisibility(View.VISIBLE);
            // A countdown below zero is clamped to zero, so an overdue group shows a zero time
            // instead of a negative one.
            if (countDown < 0) {
                countDown = 0;
            }
            if (countDown >= 0) {
                tipText = "还差"
                        + info.getPeopleNum() + "人成团  "
                        + TimeFormatUtil.formatTime(countDown);
                holder.timeText.setText(tipText);
            }
        } else {
            holder.timeText.setText("拼团成功");
            holder.successButton.setVisibility(View.VISIBLE);
            holder.statsButton.setVisibility(View.GONE);

        }
    }

    @Override
    public int getItemCount() {
        // Sized by the base adapter's item list, the same list onBindViewHolder and the fragment's
        // click handler index.
        return getItems().size();
    }


    /**
     * Safe to call before the timer exists. It stops ticks but keeps the timer for a later
     * restart.
     */
    public void stopCountDown() {
        if (countDownHelper != null) {
            countDownHelper.stop();
        }
    }


    /**
     * Caches the row's views once at creation, so binding and ticks do not look them up again.
     */
    class MyGrouppurChaseViewHolder  extends RecyclerView.ViewHolder{
        private ImageView coverImage;
        private TextView titleText;
        private TextView timeText;
        private TextView statsButton;
        private TextView successButton;
        private RelativeLayout statsLayout;
        private RelativeLayout itemLayout;
        private TextView describeText;

        public MyGrouppurChaseViewHolder(View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.iv_book_img);
            titleText = itemView.findViewById(R.id.tv_title);
            timeText = itemView.findViewById(R.id.tv_grouppurchase_time);
            successButton = itemView.findViewById(R.id.tv_grouppurchase_success);
            statsButton = itemView.findViewById(R.id.tv_grouppurchase_stats);
            statsLayout = itemView.findViewById(R.id.rl_grouppurchase_stats);
            itemLayout = itemView.findViewById(R.id.item_view);
            describeText = itemView.findViewById(R.id.tv_describe);
        }
    }

    /**
     * Receives the adapter position of the row whose progress or success button was tapped.
     */
    public interface OnItemClickListener {

        void onItemClick(int position);

    }

    public void setItemClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

}
