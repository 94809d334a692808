/*
 * Shows one row per score level: a row of stars that gets shorter with each position, a progress
 * bar that animates up to the level's percent, and that percent as text with one decimal.
 * VipScoreView creates it once with its level list and afterwards passes new lists through
 * updateData. updateData copies the items into the adapter's own list and redraws every row,
 * unless each percent is unchanged within 0.0001 and the audio flag is the same. When audio mode
 * is on, rows are bound with light text and a different progress drawable.
 */
package com.alvalia.kt.ktandroid.aui.vip.vipscore;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.ktandroid.R;

import java.util.ArrayList;
import java.util.List;

public class VipScoreDegreeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Filled by copying references from the caller's list, so later adds or removals on that list
     * do not reach the adapter.
     */
    private List<VipScoreView.ScoreItem> items;
    private Context context;
    private boolean audioMode;

    public VipScoreDegreeAdapter(List<VipScoreView.ScoreItem> data, Context context,boolean audioMode) {
        if (this.items == null) {
            this.items = new ArrayList<>();
        } else {
            this.items.clear();
        }
        // data must not be null, because ArrayList.addAll throws a NullPointerException on null.
        this.items.addAll(data);

        this.context = context;
        this.audioMode = audioMode;
    }

    public void updateData(List<VipScoreView.ScoreItem> data,boolean audioMode) {
        // A refresh is skipped only when both the percents and the audio flag match, so switching
        // audio mode alone still redraws.
        if (isSameData(data) && audioMode == this.audioMode) {
            AppLogger.logInfo("VipScoreDegreeAdapter","the same data, not ref");
            return;
        }
        if (this.items == null) {
            this.items = new ArrayList<>();
        } else {
            this.items.clear();
        }
        this.items.addAll(data);
        this.audioMode = audioMode;
        // Redraws every row, so each bar replays its fill animation from zero.
        this.notifyDataSetChanged();
    }


    /**
     * Compares only percent, index by index; level is not looked at. A null list on either side
     * counts as different. Example: 12.34 against 12.34005 differs by 0.00005, so it counts as the
     * same.
     */
    private boolean isSameData(List<VipScoreView.ScoreItem> data) {
        if (data == null || items == null) {
            return false;
        }

        if (data.size() != items.size()) {
            return false;
        }

        for(int i = 0; i < data.size(); i++) {
            VipScoreView.ScoreItem src = items.get(i);
            VipScoreView.ScoreItem target = data.get(i);
            if (Math.abs(src.percent - target.percent) >= 0.0001) {
                return false;
            }
        }
        return  true;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View cview = LayoutInflater.from(context).inflate(R.layout.item_vip_score_degree,parent,false);
        return new ContentViewHolder(cview);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        VipScoreView.ScoreItem item = items.get(position);
        ContentViewHolder cVh = (ContentViewHolder)holder;
        // Rows are recycled, so every star is made visible again before the first `position` stars
        // are hidden. Row 0 keeps five stars and row 4 keeps one.
        for(int i = 0; i < cVh.stars.length; i++) {
            cVh.stars[i].setVisibility(View.VISIBLE);
        }
        for(int i = 0; i < position; i++) {
            cVh.stars[i].setVisibility(View.GONE);
        }

        // The bar gets the percent truncated to an int while the text keeps one decimal: 37.8
        // fills the bar to 37 and shows "37.8%".
        animateProgress(cVh.progressBar,(int)item.percent);
        cVh.scoreText.setText(String.format("%.1f%%",item.percent));
        if (audioMode) {
            cVh.scoreText.setTextColor(Color.parseColor("#EDEDED"));
            Drawable drawable = AppCompatResources.getDrawable(cVh.progressBar.getContext(),R.drawable.bg_vip_score_progress_hor_audio);
            if (drawable != null) {
                cVh.progressBar.setProgressDrawable(drawable);
            }
        }
    }

    public class ContentViewHolder extends RecyclerView.ViewHolder {
        ImageView stars[] = new ImageView[5];
        ProgressBar progressBar;
        TextView scoreText;
        public ContentViewHolder(View view) {
            super(view);
            stars[0] = view.findViewById(R.id.iv_start1);
            stars[1] = view.findViewById(R.id.iv_start2);
            stars[2] = view.findViewById(R.id.iv_start3);
            stars[3] = view.findViewById(R.id.iv_start4);
            stars[4] = view.findViewById(R.id.iv_start5);

            progressBar = view.findViewById(R.id.progressbar);
            // With a maximum of 100, progress maps straight onto the percent value.
            progressBar.setMax(100);
            scoreText = view.findViewById(R.id.tv_present);
        }
    }
    /**
     * Each call starts its own one-second animation from 0 to progress, updating the bar on every
     * frame, so each bind replays the fill.
     */
    private void animateProgress(ProgressBar pb, int progress) {
        ValueAnimator animator = ValueAnimator.ofInt(0, progress).setDuration(1000L);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                pb.setProgress((Integer)animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    @Override
    public int getItemCount() {
        // A null list is reported as zero rows.
        return items != null? items.size() : 0;
    }
}
