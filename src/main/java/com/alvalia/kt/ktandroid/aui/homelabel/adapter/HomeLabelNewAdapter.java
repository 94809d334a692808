/*
 * Shows a list of category labels, each with a name and a center-cropped image, and opens the
 * classification screen for a label when its item is tapped. setLabels replaces the copied list
 * and refreshes. onCreateViewHolder inflates item_home_label_new, and the holder fixes the item
 * width once. bindLabel then fills the text, image and click handler on every bind. Rapid repeated
 * taps are dropped through ClickFilter before anything launches.
 */
package com.alvalia.kt.ktandroid.aui.homelabel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.corelibrary.util.ClickFilter;
import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.classification.PrimaryClassificationActivity;
import com.alvalia.kt.ktandroid.task.homelabel.LabelBean;
import com.alvalia.kt.util.util.DensityUtil2;
import com.alvalia.kt.util.util.ScreenUtil;

import java.util.ArrayList;

public class HomeLabelNewAdapter extends RecyclerView.Adapter{

    private Context context;

    ArrayList<LabelBean> labels = new ArrayList<>();

    public HomeLabelNewAdapter(Context context){
        this.context = context;
    }

    /**
     * Copies the given list into the adapter's own list, which is the one getItemCount and
     * bindLabel read; a null argument throws.
     */
    public void setLabels(ArrayList<LabelBean> labels){
        this.labels.clear();
        this.labels.addAll(labels);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateViewHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindLabel((LabelViewHolder) holder,position);
    }

    @Override
    public int getItemCount() {
        return labels.size();
    }

    public LabelViewHolder inflateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.item_home_label_new, parent, false);
        return new LabelViewHolder(view);
    }

    public void bindLabel(@NonNull LabelViewHolder holder, int position) {
        LabelBean label = labels.get(position);

        holder.nameView.setText(label.tagName);

        ImageLoaderUtils.loadCenterCrop(context,label.newTagImage,holder.iconView,R.drawable.default_pic_160_230);

        // A fresh listener replaces the old one on each bind, so a recycled holder never launches
        // the previous label. targetType becomes a string by concatenation, so 2 becomes "2".
        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(ClickFilter.isRapidClick()){
                    return;
                }
                PrimaryClassificationActivity.launch(context,label.targetType+"",label.id,label.tagName);

            }
        });

    }

    /**
     * Sizes the item to a quarter of the screen width after taking off 40dp. On a 1080px screen
     * where 40dp is 120px, (1080 - 120) / 4 = 240px; integer division drops any remainder.
     */
    private void setItemWidth(LinearLayout contentLayout){
        ViewGroup.LayoutParams layoutParams = contentLayout.getLayoutParams();
        layoutParams.width = (ScreenUtil.getScreenWidth()- DensityUtil2.dpToPx(40.0F))/4;
        contentLayout.setLayoutParams(layoutParams);
    }



    class LabelViewHolder extends RecyclerView.ViewHolder{

        public LinearLayout contentLayout;
        public ImageView iconView;
        public TextView nameView;

        public LabelViewHolder(View itemView){
            super(itemView);

            contentLayout = itemView.findViewById(R.id.ll_content);
            iconView = itemView.findViewById(R.id.iv_icon);
            nameView = itemView.findViewById(R.id.tv_name);

            // The width depends only on the screen, so it is set once per holder here rather than
            // on every bind.
            setItemWidth(contentLayout);
        }
    }
}
