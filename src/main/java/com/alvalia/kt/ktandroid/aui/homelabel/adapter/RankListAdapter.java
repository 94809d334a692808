/*
 * Renders a numbered list of ranked entries as text rows; tapping an entry opens a detail screen
 * chosen by its content type. setRankings copies the entries along with a rank tag and the page
 * and module names. bindRanking numbers each row and reports a show event on every bind and a
 * click event on every tap, both carrying those three strings and the entry id. MultiRankAdapter
 * uses it as the nested list inside its cards.
 */
package com.alvalia.kt.ktandroid.aui.homelabel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.ds.sdtrace.event.EventReporter;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.coursedetail.CourseDetailActivity;
import com.alvalia.kt.ktandroid.aui.ebook.detail.EBookDetailActivity;
import com.alvalia.kt.ktandroid.aui.listenbook.ListenBookDetailActivity;
import com.alvalia.kt.ktandroid.aui.personalhome.PersonalHomeActivity;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.task.homelabel.RankingListBean;

import java.util.ArrayList;

public class RankListAdapter extends RecyclerView.Adapter{

    private Context context;

    private String rankTag = "",pageName,moduleName;

    ArrayList<RankingListBean> rankings = new ArrayList<>();

    public RankListAdapter(Context context){
        this.context = context;
    }

    /**
     * The tracking strings are stored before the refresh, so the binds it triggers use them; a
     * null list throws.
     */
    public void setRankings(ArrayList<RankingListBean> rankings,String rankTag,String pageName,String moduleName){
        this.rankings.clear();
        this.rankings.addAll(rankings);
        this.rankTag = rankTag;
        this.pageName = pageName;
        this.moduleName = moduleName;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateViewHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindRanking((RankViewHolder) holder,position);
    }

    @Override
    public int getItemCount() {
        return rankings.size();
    }

    @NonNull
    public RankViewHolder inflateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.item_home_label_rank_list, parent, false);
        return  new RankViewHolder(view);
    }

    /**
     * This runs on every bind, so an entry scrolled back into view reports its show event again.
     */
    public void bindRanking(@NonNull RankViewHolder holder, int position) {
        final RankingListBean item = rankings.get(position);
        // position + 1 is added as numbers before the string join, so position 0 shows "1、"
        // followed by the title.
        holder.contentView.setText(position+1+"、"+item.title);

        // No rapid-click filter is applied here, so each quick tap launches a screen and reports a
        // click.
        holder.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Types 1 to 4 open the listen book, course, personal home and e-book detail
                // screens. Any other value opens nothing, but the click event below is still
                // reported.
                switch (item.contentType){
                    case 1://听书
                        ListenBookDetailActivity.launch(context,item.id);
                        break;
                    case 2://课程
                        CourseDetailActivity.launch(context,item.id);
                        break;
                    case 3://人物
                        PersonalHomeActivity.launch(context,item.id);
                        break;
                    case 4://电子书
                        EBookDetailActivity.launch(context,item.id);
                        break;
                }
                //上报事件
                EventReporter.getInstance(holder.itemView.getContext()).saveModuleClickWithUser(String.valueOf(UserInfoUtil.getUid()),pageName,
                        moduleName,rankTag,item.id+"");

            }
        });

        //报事件
        EventReporter.getInstance(holder.itemView.getContext()).saveModuleShowWithProduct(pageName,moduleName,rankTag,item.id+"");
    }




    class RankViewHolder extends RecyclerView.ViewHolder{

        public TextView contentView;

        public RankViewHolder(View itemView){
            super(itemView);

            this.contentView = itemView.findViewById(R.id.tv_content);
        }
    }

}
