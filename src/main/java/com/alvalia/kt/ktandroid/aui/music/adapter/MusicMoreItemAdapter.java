/*
 * Shows a list of plain strings in a RecyclerView, one row per string, and reports taps to a
 * listener the caller supplies. onCreateViewHolder and onBindViewHolder only delegate to
 * createSpeedHolder and bindSpeedHolder. Every row uses one layout and one holder type, which is
 * what makes the cast in onBindViewHolder hold. The holder listens to its own row's clicks. It
 * looks up the string at its current adapter position, passes both to the listener, then records
 * the click with the analytics helper.
 */
package com.alvalia.kt.ktandroid.aui.music.adapter;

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
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MusicMoreItemAdapter extends RecyclerView.Adapter {

    /**
     * Held weakly so the adapter does not keep the Context alive. Once the Context is collected,
     * get() returns null when a row is inflated.
     */
    private WeakReference<Context> contextRef;
    private List<String> items;

    public MusicMoreItemAdapter(Context context, ArrayList<String> items) {
        contextRef = new WeakReference<>(context);
        this.items = items;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return createSpeedHolder(viewGroup, i);
    }

    public MusicSpeedHolder createSpeedHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the row itself, but the parent is still
        // passed so the row's layout params are built for it.
        View view = LayoutInflater.from(contextRef.get()).inflate(R.layout.item_music_speed_list, viewGroup, false);
        return new MusicSpeedHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        bindSpeedHolder((MusicSpeedHolder) viewHolder, position);
    }

    public void bindSpeedHolder(MusicSpeedHolder viewHolder, int position) {
        MusicSpeedHolder musicSpeedHolder = viewHolder;
        String item = items.get(position);
        musicSpeedHolder.tvText.setText(item);
        // The check mark is hidden on every bind, so this list never marks a row as selected.
        musicSpeedHolder.ivSelected.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows rather than an exception.
        return items != null ? items.size() : 0;
    }


    class MusicSpeedHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        @BindView(R.id.tv_text)
        TextView tvText;
        @BindView(R.id.iv_selected)
        ImageView ivSelected;

        MusicSpeedHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            if (itemClickListener != null) {
                // The position is read at click time, not captured at bind time, so it follows
                // rows that have moved. NO_POSITION, seen while the row is detached or pending an
                // update, is skipped.
                int position = getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    String item = items.get(position);
                    itemClickListener.onItemClick(position, item);
                }
            }

            // Runs on every click, whether or not a listener was set or a position found.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    private OnItemClickListener itemClickListener;

    public void setItemClickListener(OnItemClickListener clickListener) {
        this.itemClickListener = clickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, String item);
    }
}
