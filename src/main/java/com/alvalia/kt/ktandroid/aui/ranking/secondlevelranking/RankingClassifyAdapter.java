/*
 * Shows ranking tags as a horizontal-style chip row in a RecyclerView, where exactly one tag is
 * highlighted after a click. The caller supplies a list of RankingTagBean through setTags and an
 * optional listener through setSelectListener. Selection lives in each bean's isSelected flag, not
 * in the adapter, so the caller's list reflects the current choice. A click clears every flag,
 * marks the clicked bean, notifies the listener, then redraws all rows.
 */
package com.alvalia.kt.ktandroid.aui.ranking.secondlevelranking;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.model.ranking.RankingTagBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class RankingClassifyAdapter extends RecyclerView.Adapter<RankingClassifyAdapter.TagViewHolder> {

    private List<RankingTagBean> tags;
    private OnTagSelectedListener selectListener;

    /**
     * Stores the caller's list by reference and does not notify, so callers must refresh the
     * adapter themselves after changing tags.
     */
    public void setTags(List<RankingTagBean> tags){
        this.tags = tags;
    }

    @NonNull
    @Override
    public TagViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TagViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_ranking_classify,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull final TagViewHolder holder, final int position) {
        holder.titleView.setText(tags.get(position).tagName);
        // Only the first row shows the leading spacer view, giving the list an inset on its left
        // edge.
        if(position==0){
            holder.leftPadding.setVisibility(View.VISIBLE);
        }else{
            holder.leftPadding.setVisibility(View.GONE);
        }
        if(tags.get(position).isSelected){
            holder.containerLayout.setBackground(holder.itemView.getContext().getResources().getDrawable(R.drawable.shape_ranking_classify_selected));
            holder.titleView.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.white));
        }else{
            holder.containerLayout.setBackground(holder.itemView.getContext().getResources().getDrawable(R.drawable.shape_ranking_classify_normal));
            holder.titleView.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.color_b7b7b7));
        }
        // The listener captures the position from this bind; the full refresh after each click
        // rebinds every row, so the captured positions stay current.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Clearing all flags before setting one keeps at most one tag selected.
                for(RankingTagBean tag : tags){
                    tag.isSelected = false;
                }
                tags.get(position).isSelected = true;
                if(null!=selectListener)
                    selectListener.onTagSelected(tags.get(position));
                // A full refresh is used because the previously selected row, wherever it is, must
                // be redrawn as unselected.
                notifyDataSetChanged();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void setSelectListener(OnTagSelectedListener selectListener) {
        this.selectListener = selectListener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before setTags is called.
        return tags == null ? 0 : tags.size();
    }

    class TagViewHolder extends RecyclerView.ViewHolder{
        TextView titleView;
        RelativeLayout containerLayout;
        View leftPadding;
        public TagViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_ranking_classify_title);
            containerLayout = itemView.findViewById(R.id.rl_view_ranking_classify);
            leftPadding = itemView.findViewById(R.id.v_left_padding);
        }
    }

    public interface OnTagSelectedListener{
        void onTagSelected(RankingTagBean tag);
    }
}
