/*
 * Lists the tracks of a listen list in a RecyclerView, one row per item with a 1-based index,
 * name, play count and formatted duration. A tap on a row's delete area is forwarded to an
 * OnItemActionListener, and so is a touch-down on its sort area. The adapter itself changes no
 * data. It holds the list by reference and replaces it wholesale through setData.
 */
package com.alvalia.kt.ktandroid.aui.listenlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.task.listenlist.ListenListDetailBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class ListenListMgrAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private OnItemActionListener listener;
    private List<ListenListDetailBean.PlaylistInfosBean> items;

    public ListenListMgrAdapter(List<ListenListDetailBean.PlaylistInfosBean> items, Context context, OnItemActionListener listener) {
        this.items = items;
        this.context = context;
        this.listener = listener;
    }

    /**
     * Swaps the list reference and redraws every row; the adapter never copies or modifies the
     * list.
     */
    public void setData(List<ListenListDetailBean.PlaylistInfosBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_listen_list_mgr, parent, false);
        return new ContentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        ListenListDetailBean.PlaylistInfosBean itemData = items.get(position);
        ContentViewHolder viewHolder = (ContentViewHolder) holder;
        // The listener gets the position captured at bind time, so it reflects the row's index as
        // of the last bind.
        viewHolder.deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Positions are 0-based, so the first row shows 1.
        viewHolder.indexText.setText("" + (position + 1));
        viewHolder.nameText.setText(itemData.getProductName());
        viewHolder.sortLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the press that starts a gesture is forwarded, passing the holder itself.
                // Returning false leaves the event unconsumed, so the view's other touch handling
                // still runs.
                if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
                    if (listener != null) {
                        listener.onItemAction(holder);
                    }
                }
                return false;
            }
        });
        viewHolder.playCountText.setText(itemData.getPlayCount());
        viewHolder.durationText.setText(formatDuration(itemData.getDuration()));


    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than throwing.
        return items != null ? items.size() : 0;
    }

    /**
     * Treats duration as seconds and adds an hours field only from one hour up. For example, 3725
     * gives 1:02:05 while 125 gives 2:05, with minutes and seconds zero-padded after the first
     * field.
     */
    private static String formatDuration(long duration) {
        if (duration >= 3600) {
            return String.format("%d:%02d:%02d", duration / 3600, duration % 3600 / 60, duration % 60);
        } else {
            return String.format("%d:%02d", duration / 60, (duration % 60));
        }
    }


    public class ContentViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout deleteLayout;
        TextView indexText;
        TextView nameText;
        RelativeLayout sortLayout;
        TextView playCountText;
        TextView durationText;

        public ContentViewHolder(View view) {
            super(view);
            deleteLayout = view.findViewById(R.id.rl_delete);
            indexText = view.findViewById(R.id.tv_index);
            nameText = view.findViewById(R.id.article_name);
            playCountText = view.findViewById(R.id.tv_play_cnt);
            durationText = view.findViewById(R.id.tv_play_length);
            sortLayout = view.findViewById(R.id.rl_sort);

        }
    }

    /**
     * Implemented by the hosting screen: onItemClick receives the delete-area position, and
     * onItemAction receives the holder whose sort area was pressed.
     */
    public interface OnItemActionListener {
        void onItemClick(int position);

        void onItemAction(RecyclerView.ViewHolder holder);
    }
}
