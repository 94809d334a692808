/*
 * Shows a list of recommended feed items, each row with an image, a title, a view count and a like
 * count. The adapter keeps its own copy of the models, which setData replaces as a whole before
 * refreshing every row. onBindViewHolder reads the model at the row's position and sets a click
 * handler. That handler reports the position to the OnItemClick listener, if one is set, and then
 * to the analytics tracker.
 */
package com.alvalia.kt.ktandroid.widget.recommandfeed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.ktandroid.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class RecommandFeedAdapter extends RecyclerView.Adapter<RecommandFeedAdapter.ViewHolder> {

    OnItemClick onItemClick;

    /**
     * Receives the adapter position of a tapped row; callers index their own list with it, so that
     * list must line up with the one last passed to setData.
     */
    public interface OnItemClick{
        void itemClick(int position);
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    private Context mContext;

    /**
     * Owned by the adapter and never replaced, only cleared and refilled by setData.
     */
    List<RecommandFeedModel> recommandFeedModels = new ArrayList<>();

    class ViewHolder extends RecyclerView.ViewHolder{

        public ImageView ivImg;

        public TextView feedNameTv;

        public TextView viewCountTv;

        public TextView likeCountTv;

        public ViewHolder(View itemView) {
            super(itemView);

            ivImg = itemView.findViewById(R.id.iv_img);

            feedNameTv = itemView.findViewById(R.id.feed_name_tv);

            viewCountTv = itemView.findViewById(R.id.view_count_tv);

            likeCountTv = itemView.findViewById(R.id.like_count_tv);
        }
    }

    public RecommandFeedAdapter(Context context){
        this.mContext = context;
    }

    /**
     * Copies the items rather than keeping the caller's list, so later changes to that list don't
     * reach the rows until setData runs again; a null list makes addAll throw.
     */
    public void setData(List<RecommandFeedModel> imgUrls){

        recommandFeedModels.clear();

        recommandFeedModels.addAll(imgUrls);

        notifyDataSetChanged();

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_recommand_feed,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        RecommandFeedModel recommandFeedModel = recommandFeedModels.get(position);
        ImageLoaderUtils.loadCenterCrop(mContext,recommandFeedModel.getImgUrl(),holder.ivImg,R.drawable.default_pic_90_70);
        ImageLoaderUtils.loadTransformed(mContext,recommandFeedModel.getImgUrl(),R.drawable.default_pic_90_70,4,holder.ivImg);

        holder.feedNameTv.setText(recommandFeedModel.getTitle());

        // Concatenating with "" hands setText a String; a bare int would be read as a string
        // resource id.
        holder.likeCountTv.setText(""+recommandFeedModel.getLikeCount());

        holder.viewCountTv.setText(""+recommandFeedModel.getViewCount());

        // The position is fixed when the row is bound, and the listener is replaced on each rebind
        // of this holder.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {

                // With no listener set, the click is still passed to the tracker below.
                if (onItemClick != null){

                    onItemClick.itemClick(position);

                }

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return recommandFeedModels.size();
    }
}
