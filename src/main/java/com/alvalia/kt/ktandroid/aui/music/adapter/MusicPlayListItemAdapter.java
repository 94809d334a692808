/*
 * Lists MusicModel tracks in a RecyclerView, highlights the track that was current when the
 * adapter was built, and forwards row taps with their model to a listener. The current track is
 * read once from PlayerController in the constructor, so rebinding rows alone does not pick up a
 * later change of track. Titles come from models and the highlight test uses displayModels. The
 * constructor points both at the same list.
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
import com.alvalia.kt.ktandroid.music.controller.PlayerController;
import com.alvalia.kt.ktandroid.music.model.MusicModel;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class MusicPlayListItemAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<MusicModel> models;
    private List<MusicModel> displayModels;
    /**
     * Snapshot taken at construction. Rows compare against it, not against the player's live
     * state.
     */
    private MusicModel currentModel;

    public MusicPlayListItemAdapter(Context context, ArrayList<MusicModel> items) {
        this.context = context;
        this.models = items;
        this.currentModel = PlayerController.getCurrentMusic();
        this.displayModels = items;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return createSpeedHolder(viewGroup, i);
    }

    public MusicSpeedHolder createSpeedHolder(@NonNull ViewGroup viewGroup, int i) {
        // Uses its own row layout, which has the extra iv_item_type icon. attachToRoot is false
        // because RecyclerView attaches the row.
        View view = LayoutInflater.from(context).inflate(R.layout.item_music_play_list, viewGroup, false);
        return new MusicSpeedHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        bindSpeedHolder((MusicSpeedHolder) viewHolder, position);
    }

    public void bindSpeedHolder(MusicSpeedHolder viewHolder, int position) {
        MusicSpeedHolder musicSpeedHolder = viewHolder;
        MusicModel model = models.get(position);
        musicSpeedHolder.tvText.setText(model.articleTitle);

        // Example: if the third track equals currentModel, position 2 gets the selected text
        // state, the playing icon and the _s type icon, and every other row gets the plain state.
        // Under the equals contract a null currentModel matches no row.
        if (displayModels != null && displayModels.get(position).equals(currentModel)) {
            musicSpeedHolder.tvText.setSelected(true);
            musicSpeedHolder.ivSelected.setImageResource(R.drawable.icon_new_audio_book_catalog_playing);
            musicSpeedHolder.ivItemType.setImageResource(R.drawable.icon_music_play_list_kcmu_yp_s);
        } else {
            musicSpeedHolder.tvText.setSelected(false);
            // Both branches set all three views because holders are recycled. Without this reset a
            // reused row would keep the previous row's playing marker.
            musicSpeedHolder.ivSelected.setImageResource(R.color.transparent);
            musicSpeedHolder.ivItemType.setImageResource(R.drawable.icon_music_play_list_kcmu_yp);
        }
    }

    @Override
    public int getItemCount() {
        // The row count comes from models, so a null list gives zero rows.
        return models == null ? 0 : models.size();
    }

    class MusicSpeedHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.tv_text)
        TextView tvText;
        @BindView(R.id.iv_selected)
        ImageView ivSelected;
        @BindView(R.id.iv_item_type)
        ImageView ivItemType;

        MusicSpeedHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // The position is read at click time so it matches the row's current place.
            // NO_POSITION, seen while detached or mid-update, is skipped.
            int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                MusicModel model = models.get(position);
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position, model);
                }
            }

            // Runs on every click, after any listener call.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    private OnItemClickListener itemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position, MusicModel item);
    }

    public void setItemClickListener(OnItemClickListener clickListener) {
        this.itemClickListener = clickListener;
    }
}
