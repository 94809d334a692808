/*
 * Shows groups of rankings. Each group is a card with a title, description, image and a nested
 * vertical list of ranked entries drawn by RankListAdapter. The second-level ranking screen opens
 * from the title row or the look-all link. setRankGroups copies the groups and the tracking
 * strings, and bindRankGroup reads both, picks a background by position and hands each group's
 * entries to a new RankListAdapter. Both tap targets launch with the group's rankingListType and
 * rankType and report the same module click event.
 */
package com.alvalia.kt.ktandroid.aui.homelabel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.ds.sdtrace.event.EventReporter;
import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.ranking.secondlevelranking.SecondLevelRankingActivity;
import com.alvalia.kt.ktandroid.task.homelabel.RankMultiBean;

import java.util.ArrayList;

public class MultiRankAdapter extends RecyclerView.Adapter{

    private Context context;

    ArrayList<RankMultiBean> rankGroups = new ArrayList<>();

    /**
     * Backgrounds cycle by position modulo 4 in the order listed: positions 0, 1, 2 and 3 use
     * multi_3, multi_4, multi_1 and multi_2, and position 4 starts over at multi_3.
     */
    public int[] bgResIds = new int[]{
            R.drawable.bg_home_label_rank_multi_3,
            R.drawable.bg_home_label_rank_multi_4,
            R.drawable.bg_home_label_rank_multi_1,
            R.drawable.bg_home_label_rank_multi_2,
    };

    private String sourcePage="",sourceModule,sourceId,sourceExtra;

    public MultiRankAdapter(Context context){
        this.context = context;
    }

    /**
     * A null list returns at once. The previous groups and tracking strings stay in place and no
     * refresh happens.
     */
    public void setRankGroups(ArrayList<RankMultiBean> rankGroups,String sourcePage,String sourceModule,String sourceId,String sourceExtra){
        if(rankGroups==null) return;
        this.rankGroups.clear();
        this.rankGroups.addAll(rankGroups);

        this.sourcePage = sourcePage;
        this.sourceModule = sourceModule;
        this.sourceId = sourceId;
        this.sourceExtra = sourceExtra;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateViewHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindRankGroup((MultiRankViewHolder2) holder,position);
    }



    @Override
    public int getItemCount() {
        return rankGroups.size();
    }

    @NonNull
    public MultiRankViewHolder2 inflateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.item_home_label_rank_multi, parent, false);
        return new MultiRankViewHolder2(view);
    }

    public void bindRankGroup(@NonNull MultiRankViewHolder2 holder, int position) {

        final RankMultiBean rankGroup = rankGroups.get(position);
        holder.titleView.setText(rankGroup.title);
        holder.descView.setText(rankGroup.desc);

        // The modulo keeps the index inside the four-entry array for any position.
        holder.rankLayout.setBackground(context.getResources().getDrawable(bgResIds[position%4]));

        ImageLoaderUtils.loadTransformed(context,rankGroup.imgUrl,R.drawable.default_pic_160_230,5,holder.imageView);

        // A new nested adapter is made for each bind, so a recycled holder shows only this group's
        // entries. Its setRankings takes rankTag, pageName and moduleName in that order; here
        // those slots receive sourcePage, sourceModule and sourceId.
        RankListAdapter rankListAdapter = new RankListAdapter(context);
        holder.rankList.setAdapter(rankListAdapter);
        rankListAdapter.setRankings(rankGroup.rankingList,sourcePage,sourceModule,sourceId);

        // The two listeners do the same thing, so the title row and the look-all link are separate
        // tap targets for one action. No rapid-click filter is applied, so each quick repeated tap
        // launches the screen again.
        holder.lookAllView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SecondLevelRankingActivity.launch(context,rankGroup.rankingListType,rankGroup.rankType);

                EventReporter.getInstance(holder.itemView.getContext()).saveModuleClickEvent(sourceModule,sourceId,sourcePage);
            }
        });

        holder.titleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SecondLevelRankingActivity.launch(context,rankGroup.rankingListType,rankGroup.rankType);

                EventReporter.getInstance(holder.itemView.getContext()).saveModuleClickEvent(sourceModule,sourceId,sourcePage);
            }
        });
    }


    class MultiRankViewHolder2 extends RecyclerView.ViewHolder{

        public LinearLayout rankLayout;
        public RelativeLayout titleLayout;

        public ImageView imageView;
        public TextView titleView;
        public TextView descView;
        public TextView lookAllView;

        public RecyclerView rankList;


        public MultiRankViewHolder2(View itemView){
            super(itemView);

            rankLayout = itemView.findViewById(R.id.ll_rank);
            titleLayout = itemView.findViewById(R.id.rl_title);

            imageView = itemView.findViewById(R.id.iv_img);
            titleView = itemView.findViewById(R.id.tv_title);
            descView = itemView.findViewById(R.id.tv_desc);
            lookAllView = itemView.findViewById(R.id.tv_look_all);

            rankList = itemView.findViewById(R.id.rv_rank);
            // The nested list is vertical and not reversed, so entries appear in the order of
            // rankingList.
            rankList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL,false));
        }
    }
}
