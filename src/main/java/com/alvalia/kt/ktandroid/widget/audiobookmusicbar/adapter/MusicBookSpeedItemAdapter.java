/*
 * Shows speed choices in a RecyclerView, one text row per MusicBookSpeedItem, with a row marked
 * selected when its item is checked. The adapter keeps the caller's list object itself, so items
 * are changed in that list and made visible with a RecyclerView notify call. A row tap looks up
 * the holder's current position and passes it, with the item, to the listener set through
 * setOnItemClickListener. The adapter never changes a checked flag itself.
 */
package com.alvalia.kt.ktandroid.widget.audiobookmusicbar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alvalia.kt.corelibrary.util.Logger;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.widget.audiobookmusicbar.model.MusicBookSpeedItem;

import java.util.ArrayList;
import java.util.List;

public class MusicBookSpeedItemAdapter extends RecyclerView.Adapter<MusicBookSpeedItemAdapter.MusicSpeedHolder> {

    private Context context;
    private List<MusicBookSpeedItem> mDatas;
    private MusicBookSpeedItemAdapter.ItemClickListener mListener;

    public MusicBookSpeedItemAdapter(Context context, ArrayList<MusicBookSpeedItem> mDatas){
        this.context = context;
        this.mDatas = mDatas;
    }

    public interface ItemClickListener {
        void onItemClick(int position, MusicBookSpeedItem speedItem);
    }

    @NonNull
    @Override
    public MusicSpeedHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new MusicSpeedHolder(LayoutInflater.from(context).inflate(R.layout.item_music_book_speed_list, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MusicSpeedHolder holder, int position) {
        //设置数据
        MusicBookSpeedItem musicSpeedItem = mDatas.get(position);
        holder.tvText.setText(musicSpeedItem.text);
        // Both branches are needed because holders are recycled: without the false case, a reused
        // row would stay selected from the item it showed before.
        if (musicSpeedItem.checked) {
            holder.tvText.setSelected(true);
        } else {
            holder.tvText.setSelected(false);
        }
        Logger.log("onBindViewHolder MusicSpeedItem = " + musicSpeedItem);
    }

    @Override
    public int getItemCount() {
        // Gives 0 for a null or empty list and the list size otherwise.
        return (mDatas != null && mDatas.size() != 0) ? mDatas.size():0;
    }

    public void setOnItemClickListener(MusicBookSpeedItemAdapter.ItemClickListener listener) {
        this.mListener = listener;
    }

    class MusicSpeedHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        @BindView(R.id.tv_text)
        TextView tvText;

        MusicSpeedHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // getAdapterPosition returns -1 while the holder has no bound position, so such taps,
            // and any past the end of the list, are dropped.
            if (position >= 0 && position < mDatas.size()) {
                MusicBookSpeedItem musicSpeedItem = mDatas.get(position);
                if (mListener != null) {
                    mListener.onItemClick(position, musicSpeedItem);
                }
            }
        }
    }
}
