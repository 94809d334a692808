/*
 * RecyclerView adapter that shows a list of KeepLiveItem rows, each with a title, content text and
 * a go button. onCreateViewHolder inflates a row into an ImgHolder, whose views ButterKnife binds,
 * and onBindViewHolder fills it from the item at that position. Only the go button listens for
 * clicks. It forwards the holder's current position and item to the listener set through
 * setOnItemClickListener, if one is set.
 */
package com.alvalia.kt.ktandroid.aui.keeplive.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.keeplive.KeepLiveHelper;
import com.alvalia.kt.ktandroid.aui.keeplive.model.KeepLiveItem;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class KeepLiveContentAdapter extends RecyclerView.Adapter{
    /**
     * Held by reference, not copied; a null list shows as empty through getItemCount.
     */
    private List<KeepLiveItem> items;
    private Context context;
    private OnItemClickListener itemClickListener;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast always holds because createImgHolder ignores viewType and every holder is an
        // ImgHolder.
        bindItem((ImgHolder)holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createImgHolder(parent, viewType);
    }

    public KeepLiveContentAdapter(Context context, ArrayList<KeepLiveItem> items) {
        this.context = context;
        this.items = items;
    }

    public ImgHolder createImgHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent for layout params but with attachToRoot false, because
        // RecyclerView attaches the row itself.
        return new ImgHolder(
                LayoutInflater.from(context).inflate(
                        R.layout.item_keep_live_content, parent, false
                )
        );
    }

    public void bindItem(ImgHolder itemHolder, int position) {
        KeepLiveItem item = items.get(position);
        itemHolder.tvTitle.setText(item.title);
        itemHolder.tvContent.setText(item.content);

        Intent intent = item.intent;
        // The go button is visible only when showGo is set, an intent exists and
        // KeepLiveHelper.canResolve returns true. INVISIBLE rather than GONE keeps the row's
        // layout the same in both cases.
        boolean canResolve = KeepLiveHelper.canResolve(context, intent);
        if(!item.showGo || intent == null || !canResolve) {
            itemHolder.tvGo.setVisibility(View.INVISIBLE);
        } else {
            itemHolder.tvGo.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        if(items == null){
            return 0;
        }
        return items.size();
    }


    public interface OnItemClickListener {
        void onItemClick(int position, KeepLiveItem item);
    }

    class ImgHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.tv_go)
        TextView tvGo;

        ImgHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Only tvGo gets the click listener, so taps elsewhere on the row reach no listener
            // here.
            tvGo.setOnClickListener(this);
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // getAdapterPosition gives the position in the adapter's data at click time, not the
            // position the holder was bound with.
            int pos = getAdapterPosition();
            KeepLiveItem item = items.get(pos);

            if (itemClickListener != null) {
                itemClickListener.onItemClick(pos, item);
            }
            // The analytics tracking call runs whether or not a listener is set.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
