/*
 * Shows topic cards in two columns, each with a cover image, title, participant count and a row of
 * participant avatars, and reports show and click tracking events. setTopics copies the topics
 * together with the page name, module name and source id that every later event carries. bindTopic
 * builds a nested AvatarAdapter per card and wires the card click. A click is acted on only for
 * topics with a positive id, and it opens the member punch detail screen only after
 * setCanOpenDetail(true). Card and image sizes come from the screen width and are set once per
 * holder.
 */
package com.alvalia.kt.ktandroid.aui.homelabel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.ds.sdtrace.event.EventReporter;
import com.alvalia.kt.corelibrary.util.ClickFilter;
import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.memberpunch.MemberPunchDetailActivity;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.task.homelabel.TopicPunchBean;
import com.alvalia.kt.util.util.DensityUtil2;
import com.alvalia.kt.util.util.ScreenUtil;

import java.util.ArrayList;

public class HomePunchTwoAdapter extends RecyclerView.Adapter{

    private Context context;

    ArrayList<TopicPunchBean> topics = new ArrayList<>();

    private String moduleName,pageName;
    private long sourceId;

    /**
     * Read when a card is tapped, not when it is bound, so changing it affects cards already on
     * screen without a refresh.
     */
    boolean canOpenDetail = false;

    public HomePunchTwoAdapter(Context context){
        this.context = context;
    }

    public void setCanOpenDetail(boolean canOpenDetail) {
        this.canOpenDetail = canOpenDetail;
    }

    /**
     * The tracking strings and id are stored before notifyDataSetChanged, so the binds that the
     * refresh triggers use the new values. The topics list must not be null.
     */
    public void setTopics(ArrayList<TopicPunchBean> topics,String moduleName,String pageName,long sourceId){
        this.topics.clear();
        this.topics.addAll(topics);

        this.moduleName = moduleName;
        this.pageName = pageName;
        this.sourceId = sourceId;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateViewHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindTopic((PunchTwoViewHolder2) holder,position);
    }


    @Override
    public int getItemCount() {
        return topics.size();
    }

    public PunchTwoViewHolder2 inflateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(
                R.layout.item_home_chose_punch_two, parent, false);
        return new PunchTwoViewHolder2(view);
    }

    public void bindTopic(@NonNull PunchTwoViewHolder2 holder, int position) {
        TopicPunchBean topic = topics.get(position);

        holder.titleView.setText(topic.title);
        // The count text is the number followed by the participant suffix, so 12 gives "12人参与".
        holder.personNumView.setText(topic.punchCount+"人参与");

        // A new AvatarAdapter is made for each bind. When a topic has no avatars the adapter is
        // cleared, so a recycled card does not keep the previous topic's avatars.
        if(topic.userAvatars!=null && !topic.userAvatars.isEmpty()){
            AvatarAdapter avatarAdapter = new AvatarAdapter(context,AvatarAdapter.styleEighteen);

            holder.avatarList.setAdapter(avatarAdapter);

            avatarAdapter.setAvatars(topic.userAvatars);
        }else{
            holder.avatarList.setAdapter(null);
        }

        ImageLoaderUtils.loadWithPlaceholderOnly(context,topic.imgUrl,holder.imageView,R.drawable.default_pic_380_180);

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ClickFilter.isRapidClick()){
                    return;
                }
                // After the rapid-click check, a topic whose id is 0 or less does nothing on tap:
                // no screen and no click event. With a positive id the click event is reported
                // even when the detail screen is not opened.
                if(topic.id>0){
                    if(canOpenDetail) MemberPunchDetailActivity.launch(context,String.valueOf(topic.id));
                    //上报事件
                    EventReporter.getInstance(context).saveModuleClickWithUser(String.valueOf(UserInfoUtil.getUid()),pageName,
                            moduleName,String.valueOf(sourceId),topic.id+"");
                }
            }
        });

        //事件
        EventReporter.getInstance(context).saveModuleShowAndPageView(pageName,moduleName,String.valueOf(sourceId), String.valueOf(topic.id),"7");

    }

    /**
     * The card width is half the screen after removing 63dp. On a 1080px screen where 63dp is
     * 189px, (1080 - 189) / 2 = 445px in integer division.
     */
    private void setItemWidth(CardView cardView){
        ViewGroup.LayoutParams layoutParams = cardView.getLayoutParams();
        layoutParams.width = (ScreenUtil.getScreenWidth()- DensityUtil2.dpToPx(63.0F))/2;
        cardView.setLayoutParams(layoutParams);
    }

    class PunchTwoViewHolder2 extends RecyclerView.ViewHolder{

        public CardView cardView;
        public ImageView imageView;
        public TextView titleView;

        public RecyclerView avatarList;
        public TextView personNumView;
        public TextView punchView;

        public PunchTwoViewHolder2(View itemView){
            super(itemView);

            cardView = itemView.findViewById(R.id.cv_content);
            imageView = itemView.findViewById(R.id.iv_img);
            titleView = itemView.findViewById(R.id.tv_title);

            avatarList = itemView.findViewById(R.id.rv_avatar);
            personNumView = itemView.findViewById(R.id.tv_person_num);
            punchView = itemView.findViewById(R.id.tv_punch);

            // The avatar row is horizontal with reverseLayout true, so position 0 sits at the far
            // end. Together with the reversal in AvatarAdapter.setAvatars, the avatars read in
            // their given order from the start side.
            avatarList.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,true));
            setItemWidth(cardView);
            // Recomputes the card width so the image spans the card, with a height of width / 1.78
            // truncated: a 445px card gets a 250px-high image.
            int itemWidth = (ScreenUtil.getScreenWidth()- DensityUtil2.dpToPx(63.0F))/2;
            ConstraintLayout.LayoutParams imgParams = new ConstraintLayout.LayoutParams(itemWidth,(int)(itemWidth/1.78));
            imageView.setLayoutParams(imgParams);
        }
    }

}
