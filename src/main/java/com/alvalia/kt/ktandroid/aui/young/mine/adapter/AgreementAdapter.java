/*
 * Renders a list of AgreementItem rows as one section of a vlayout DelegateAdapter, placed by the
 * LayoutHelper the caller supplies. Each row shows an icon, a name and a colored subtitle. A tap
 * goes to an optional listener along with the bound item and its position. The listener is handed
 * to each view holder when it is created, so it should be set before the first rows are inflated.
 * setItems swaps the list and redraws the whole section.
 */
package com.alvalia.kt.ktandroid.aui.young.mine.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.young.mine.a.AgreementItem;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * 协议通用
 */
public class AgreementAdapter extends DelegateAdapter.Adapter {
    private List<AgreementItem> items;
    /**
     * Captured by each holder at creation, so a later change reaches only holders created after
     * it.
     */
    private AgreementItemClickListener clickListener;
    private LayoutHelper layoutHelper;

    public AgreementAdapter(LayoutHelper layoutHelper, List<AgreementItem> items) {
        this.layoutHelper = layoutHelper;
        this.items = items;
    }

    /**
     * Replaces the list reference and refreshes every row without computing a diff; a null list
     * gives zero rows.
     */
    public void setItems(List<AgreementItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public List<AgreementItem> getItems() {
        return items;
    }

    public void setOnClickListener(AgreementItemClickListener cl) {
        clickListener = cl;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @NonNull
    public AgreementViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false so RecyclerView attaches the row itself.
        return new AgreementViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_young_mine_agreement, parent, false), clickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((AgreementViewHolder) holder, position);
    }

    public void bindItemViewHolder(@NonNull AgreementViewHolder holder, int position) {
        // position indexes straight into items, so the list must not shrink without setItems or a
        // notify call, or get throws IndexOutOfBoundsException.
        holder.bind(position, items.get(position));
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    static class AgreementViewHolder extends RecyclerView.ViewHolder {
        private AgreementItem item;
        private int position;
        private AgreementItemClickListener listener;
        private ImageView iconView;
        private TextView nameView, subtitleView;

        public AgreementViewHolder(@NonNull View itemView, AgreementItemClickListener al) {
            super(itemView);
            listener = al;
            iconView = itemView.findViewById(R.id.img_personal_customer_service_left);
            nameView = itemView.findViewById(R.id.tv_name);
            subtitleView = itemView.findViewById(R.id.tv_personal_center_service);
            // The handler reads item and position at click time, so it reports whatever the holder
            // was last bound to; the tap is then passed to the analytics click tracker.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onClick(item, position);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }

        public void bind(int position, AgreementItem i) {
            this.position = position;
            item = i;
            iconView.setImageResource(item.iconRes);
            nameView.setText(item.name);
            subtitleView.setText(item.getText());
            // Color.parseColor throws IllegalArgumentException for a malformed string; an unset
            // color falls back to black through getColor.
            subtitleView.setTextColor(Color.parseColor(item.getColor()));
        }
    }

    public interface AgreementItemClickListener {
        void onClick(AgreementItem item, int pos);
    }
}
