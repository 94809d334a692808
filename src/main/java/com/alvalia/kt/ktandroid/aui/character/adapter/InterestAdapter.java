/*
 * Shows interest tags as tiles, each with an image, a name and a selection marker. bindImage draws
 * a tag from its isSelected flag. A click flips the flag and calls notifyItemChanged so the row is
 * rebound with the other marker, then tells the optional listener.
 */
package com.alvalia.kt.ktandroid.aui.character.adapter;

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

import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.task.character.InterestBeginResult;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class InterestAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Kept as the reference passed to the constructor; a null list yields no rows.
     */
    private List<InterestBeginResult.DataBean.InformationBean.TagListBean> tags;
    /**
     * May be null; clicks still toggle selection without a listener.
     */
    private InterestTagClickListener listener;

    public InterestAdapter(Context context, List<InterestBeginResult.DataBean.InformationBean.TagListBean> tags) {
        this.context = context;
        this.tags = tags;
    }

    public void setListener(InterestTagClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindImage((ImgHolder) viewHolder, i);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return createImgHolder(viewGroup, i);
    }

    class ImgHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.iv_main)
        ImageView ivMain;
        @BindView(R.id.iv_tag)
        ImageView ivTag;
        @BindView(R.id.tv_tag)
        TextView tvTag;

        ImgHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View view) {
            int position = getAdapterPosition();
            InterestBeginResult.DataBean.InformationBean.TagListBean tag = tags.get(position);
            tag.isSelected = !tag.isSelected;
            // Forces a rebind of this row, which is how the marker image changes; without it the
            // flag would change with no visible effect until the row was rebound for another
            // reason.
            notifyItemChanged(position);
            if (listener != null) {
                listener.onTagClick(position, tag);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    }

    public ImgHolder createImgHolder(@NonNull ViewGroup viewGroup, int viewType){
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_interest_begin, viewGroup, false);
        return new ImgHolder(itemView);
    }

    public void bindImage(ImgHolder imgHolder, int position) {
        InterestBeginResult.DataBean.InformationBean.TagListBean tag = tags.get(position);
        ImageLoaderUtils.loadTransformed(context,tag.getTagImg(), R.drawable.default_pic_180_140, 12, imgHolder.ivMain);
        imgHolder.tvTag.setText(tag.getTagName());
        // Each bind sets one of the two marker drawables, so a recycled tile never keeps the
        // previous tag's marker.
        if (tag.isSelected) {
            imgHolder.ivTag.setImageResource(R.drawable.img_xingqu_biaoji2);
        } else {
            imgHolder.ivTag.setImageResource(R.drawable.img_xingqu_biaoji1);
        }
    }

    @Override
    public int getItemCount() {
        if (tags == null) {
            return 0;
        } else {
            return tags.size();
        }
    }

    /**
     * 标签点击事件的监听
     */
    public interface InterestTagClickListener{
        /**
         * Receives the tag after its flag has been flipped, so isSelected is already the new
         * state.
         */
        void onTagClick(int position, InterestBeginResult.DataBean.InformationBean.TagListBean tag);
    }

}
