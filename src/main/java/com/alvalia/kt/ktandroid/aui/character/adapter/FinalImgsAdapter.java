/*
 * Adapter that shows one row per InterestImageItem, loading each item's image URL into an
 * ImageView. onCreateViewHolder inflates item_final_interest through createImgHolder.
 * onBindViewHolder delegates to bindImage, which reads the item at the given position. Row clicks
 * are reported to the Sensors analytics helper.
 */
package com.alvalia.kt.ktandroid.aui.character.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.character.model.InterestImageItem;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * Extends the raw RecyclerView.Adapter, so holders arrive as RecyclerView.ViewHolder and are cast
 * in onBindViewHolder.
 */
public class FinalImgsAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Kept as the reference passed to the constructor; getItemCount treats a null list as empty.
     */
    private List<InterestImageItem> items;

    public FinalImgsAdapter(Context context, List<InterestImageItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because onCreateViewHolder only ever returns ImgHolder.
        bindImage((ImgHolder) viewHolder, i);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return createImgHolder(viewGroup, i);
    }

    class ImgHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.iv_img)
        ImageView ivImg;

        ImgHolder(View itemView) {
            super(itemView);
            // Binding must run before the holder is used, since bindImage reads ivImg.
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View view) {
            int position = getAdapterPosition();
            InterestImageItem imageInfo = items.get(position);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    }

    public ImgHolder createImgHolder(@NonNull ViewGroup viewGroup, int viewType){
        // Inflated against the parent with attachToRoot false, so layout params come from the
        // parent while RecyclerView attaches the view itself.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_final_interest, viewGroup, false);
        return new ImgHolder(itemView);
    }

    public void bindImage(ImgHolder imgHolder, int position) {
        InterestImageItem imageInfo = items.get(position);
        ImageLoaderUtils.loadTransformed(context,imageInfo.imgUrl, R.drawable.default_pic_180_140, 12, imgHolder.ivImg);
    }

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        } else {
            return items.size();
        }
    }



}
