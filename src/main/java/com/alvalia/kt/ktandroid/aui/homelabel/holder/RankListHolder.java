/*
 * Hands a ranking block to a custom layout: the holder looks the layout up once, and each bind
 * forwards the block info, page name and block name to its bindData.
 */
package com.alvalia.kt.ktandroid.aui.homelabel.holder;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.home.RecommendLessonAudioBookAccountLayout;
import com.alvalia.kt.ktandroid.task.homechose.HomeChoseInfo;

public class RankListHolder extends RecyclerView.ViewHolder {

    RecommendLessonAudioBookAccountLayout accountLayout;

    public RankListHolder(View itemView) {
        super(itemView);
        accountLayout = (RecommendLessonAudioBookAccountLayout) itemView.findViewById(R.id.layout_recommend);
    }

    public void bind(Context context, HomeChoseInfo homeChoseLayout, String pageName, String blockName) {
        // The block is passed on as given, with no null check here.
        accountLayout.bindData(homeChoseLayout, pageName, blockName);
    }
}
