/*
 * Shows a row of round avatar images from a list of avatar models, one holder per entry.
 * RecyclerView's create and bind callbacks delegate to createHolder and bindAvatar. Each bind
 * loads the model's URL into the holder's image, with a default head picture as the placeholder.
 * The list is stored by reference, so the caller's later changes show only after the caller
 * notifies the adapter.
 */
package com.alvalia.kt.ktandroid.aui.signday.adapter;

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
import com.alvalia.kt.ktandroid.aui.signday.model.CoverAvatarModel;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class CoverAvatarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<CoverAvatarModel> avatars;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder only produces ImgHolder instances.
        bindAvatar((ImgHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * The list is not copied; a null list is allowed and shows nothing.
     */
    public CoverAvatarAdapter(Context context, ArrayList<CoverAvatarModel> models) {
        this.context = context;
        this.avatars = models;
    }

    public ImgHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        return new ImgHolder(LayoutInflater.from(context).inflate(R.layout.item_ten_day_circle_avatar, parent,
                false));
    }

    public void bindAvatar(ImgHolder holder, final int position) {
        final CoverAvatarModel model = avatars.get(position);
        ImageLoaderUtils.loadWithPlaceholder(context, model.avatarUrl, holder.ivImg, R.drawable.default_head_pic_100_100);

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built before data exists.
        return avatars == null ? 0 : avatars.size();
    }

    class ImgHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.iv_img)
        ImageView ivImg;

        ImgHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            view.setOnClickListener(this);
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View view) {
            // A tap only records the click for tracking.
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    }
}
