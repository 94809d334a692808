/*
 * Lays out a horizontal strip of day entries, each with a status icon, a resign marker, a label
 * and a connector line to the next entry. The constructor scans the models once for the position
 * treated as today. For ten or more entries it also sizes the connector line so the strip fits the
 * screen width. Every bind and click then uses both results. A tap on an entry after today shows a
 * toast with the gap in days; a tap at or before today goes to the registered OnDayClickListener.
 */
package com.alvalia.kt.ktandroid.aui.signday.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.signday.model.SignDayModel;
import com.alvalia.kt.util.util.DensityUtil2;
import com.alvalia.kt.util.util.ScreenUtil;
import com.alvalia.kt.util.util.ToastUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class TenDaysProgressAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private String tag = TenDaysProgressAdapter.class.getSimpleName();
    private Context context;
    private List<SignDayModel> items;
    /**
     * Index of today within the list. Entries after it are blocked from clicks and their connector
     * lines are hidden. Stays 0 when no label matches and no entry is finished.
     */
    private int todayPosition = 0;
    /**
     * Default connector width of 10dp, kept when there are fewer than ten entries or no context.
     */
    private int itemWidth = DensityUtil2.dp2px(10.0F);
    private OnDayClickListener listener;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((ImgHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    private TenDaysProgressAdapter() {
    }

    public TenDaysProgressAdapter(Context context, ArrayList<SignDayModel> models) {
        this.context = context;
        this.items = models;
        // Both scans run only here, so a list changed later keeps the old today position and
        // width.
        findToday(models);
        computeItemWidth(models);
    }

    private void findToday(ArrayList<SignDayModel> models) {
        if (models == null) {
            return;
        }
        if (models != null && models.size() > 0) {

            // Stops at the first entry whose label equals the escaped literal. Before that, any
            // finished entry moves todayPosition past the end, which lets every entry be clicked
            // if no label matches later. For example, five entries with entry 1 finished and entry
            // 3 matching give 3, while no match at all gives 5.
            for (int i = 0; i < models.size(); ++i) {
                SignDayModel model = models.get(i);
                if ("\u4eca\u5929".equals(model.label)) {
                    todayPosition = i;
                    return;
                } else if (model.finished) {
                    todayPosition = models.size();
                }
            }
        }
    }

    private void computeItemWidth(ArrayList<SignDayModel> models) {
        if (context == null) {
            return;
        }

        if(models == null) {
            return;
        }
        int size = models.size();
        if(size < 10) {
            return;
        }

        int screenWidth = ScreenUtil.getScreenWidth();
        int leftMargin = DensityUtil2.dp2px(32.0F);
        // Subtracts ten 24dp item widths and a 32dp left margin from the screen width, then splits
        // the rest across the nine gaps between ten entries. For example, a 1080px screen at 3px
        // per dp gives (1080 - 720 - 96) / 9 = 29px after integer division.
        itemWidth = screenWidth - (DensityUtil2.dp2px(24.0F) * 10) - leftMargin;
        itemWidth = itemWidth / 9;
    }

    public ImgHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        return new ImgHolder(LayoutInflater.from(context).inflate(R.layout.item_ten_days_progress, parent, false));
    }

    public void bindItem(ImgHolder holder, int position) {
        if (items == null) {
            return;
        }

        // The width is set on every bind because holders are reused across positions.
        ViewGroup.LayoutParams layoutParams = holder.lineView.getLayoutParams();
        if(layoutParams != null) {
            layoutParams.width = itemWidth;
            holder.lineView.setLayoutParams(layoutParams);
        }

        SignDayModel item = items.get(position);

        SignDayModel nextItem = null;
        if (position + 1 < items.size()) {
            nextItem = items.get(position + 1);
        }

        holder.tvName.setText(item.label);
        // A resigned entry shows the same icon as a signed entry plus the visible resign marker,
        // whatever signed says. INVISIBLE rather than GONE keeps every entry the same size.
        if (item.signed && !item.resigned) {
            holder.ivImg.setImageResource(R.drawable.icon_yidaka);
            holder.ivResign.setVisibility(View.INVISIBLE);
        } else if (item.resigned) {
            holder.ivImg.setImageResource(R.drawable.icon_yidaka);
            holder.ivResign.setVisibility(View.VISIBLE);
        } else {
            holder.ivImg.setImageResource(R.drawable.icon_weidaka);
            holder.ivResign.setVisibility(View.INVISIBLE);
        }

        //最后一项控制消失
        if (item.finished) {
            // Finished entries link to every following entry.
            if (position == items.size() - 1) {
                holder.lineView.setVisibility(View.GONE);
            } else {
                holder.lineView.setVisibility(View.VISIBLE);
            }
        } else {
            // Unfinished entries draw a line only before todayPosition. For example, with today at
            // 3, entries 0 to 2 show lines, and later ones hide them with INVISIBLE so spacing
            // stays the same.
            if (position == items.size() - 1) {
                holder.lineView.setVisibility(View.GONE);
            } else if (position < todayPosition) {
                holder.lineView.setVisibility(View.VISIBLE);
            } else {
                holder.lineView.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    class ImgHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.iv_img)
        ImageView ivImg;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.line_view)
        View lineView;
        @BindView(R.id.iv_resign)
        ImageView ivResign;

        ImgHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            view.setOnClickListener(this);
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View view) {
            // NO_POSITION occurs while the holder is detached or its data is being changed; the
            // click is then only tracked.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            SignDayModel model = items.get(position);
            // An entry after today only shows a toast with the gap in days; for example, today at
            // 3 and a tap on 5 gives 2.
            if (position > todayPosition) {
                ToastUtils.show(buildMessage(todayPosition, position));
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            if (listener != null) {
                listener.onDayClick(position, model);
            }
            // Tracking runs on every exit path of this handler.
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }

        private String buildMessage(int today, int clickIndex) {
            int days = daysBetween(today, clickIndex);
            StringBuilder builder = new StringBuilder();
            // Builds the toast text from two escaped literals around the day count.
            builder.append("\u8fd9\u4e00\u7ae0\u8981" + days + "\u5929\u540e\n\u624d\u80fd\u542c\u54e6~");
            return builder.toString();
        }

        private int daysBetween(int today, int clickIndex) {
            return clickIndex - today;
        }
    }

    public void setOnItemClickListener(OnDayClickListener listener) {
        this.listener = listener;
    }

    public interface OnDayClickListener {
        void onDayClick(int position, SignDayModel model);
    }
}
