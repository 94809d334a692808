/*
 * Shows a horizontal list of VIP punch-topic cards, each sized so two fit across the screen, and
 * reports show and click events for them. setData copies the caller's TopicPunchBean list and
 * stores the tracking source used by every later report. onBindViewHolder fills the title,
 * participant count, avatar strip and cover image, and wires a card click that opens the detail
 * page. PunchViewHolder sizes its card and image once, when it is created, so rebinding never
 * resizes them.
 */
package com.alvalia.kt.ktandroid.aui.member.adapter;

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
import com.alvalia.kt.ktandroid.aui.homelabel.adapter.AvatarAdapter;
import com.alvalia.kt.ktandroid.aui.memberpunch.MemberPunchDetailActivity;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.task.homelabel.TopicPunchBean;
import com.alvalia.kt.ktandroid.widget.TextSemibold;
import com.alvalia.kt.util.util.ScreenUtil;
import com.alvalia.kt.util.util.DensityUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

public class VipPunchTwoAdapter extends RecyclerView.Adapter<VipPunchTwoAdapter.PunchViewHolder> {

    private Context context;
    /**
     * Owned by the adapter: setData copies into it, so edits to the caller's list show only after
     * another setData call.
     */
    ArrayList<TopicPunchBean> items = new ArrayList<>();
    private String source; //来源，用于埋点

    public VipPunchTwoAdapter(Context context) {
        this.context = context;
    }

    /**
     * Clears before adding, so the list is replaced rather than appended to. Passing a null list
     * makes ArrayList.addAll throw a NullPointerException. The new source applies to all later
     * show and click reports.
     */
    public void setData(ArrayList<TopicPunchBean> items, String sourceName) {
        this.source = sourceName;
        this.items.clear();
        this.items.addAll(items);
        this.notifyDataSetChanged();
    }

    @NonNull
    @Override
    public PunchViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_vip_punch_two, parent, false);
        return new PunchViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PunchViewHolder holder, int position) {
        final TopicPunchBean topicPunchBean = items.get(position);
        holder.title.setFakeBoldTextStr(topicPunchBean.title);
        holder.personNum.setText(topicPunchBean.punchCount + "人参与");
        // A null or empty avatar list sets a null adapter, so a recycled row does not keep the
        // previous row's avatars.
        if (topicPunchBean.userAvatars != null && !topicPunchBean.userAvatars.isEmpty()) {
            // A new AvatarAdapter is built on every bind, not reused from the holder.
            AvatarAdapter avatarAdapter = new AvatarAdapter(context, AvatarAdapter.styleEighteen);
            holder.avatarList.setAdapter(avatarAdapter);
            avatarAdapter.setAvatars(topicPunchBean.userAvatars);
        } else {
            holder.avatarList.setAdapter(null);
        }

        ImageLoaderUtils.loadWithPlaceholderOnly(context, topicPunchBean.imgUrl, holder.image, R.drawable.default_pic_380_180);

        // The listener is replaced on each bind and captures this row's bean, so a recycled card
        // never opens an older row.
        holder.cardContent.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View view) {
                // Rapid repeat clicks are still reported to Sensors, but they skip navigation and
                // the module click report.
                if (ClickFilter.isRapidClick()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }

                //跳转到打卡详情页
                if (topicPunchBean.id > 0) {
                    MemberPunchDetailActivity.launch(context, String.valueOf(topicPunchBean.id));
                }

                EventReporter.getInstance(context).saveModuleClickWithUser(String.valueOf(UserInfoUtil.getUid()), "vip", "0", source, String.valueOf(topicPunchBean.id));
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        // Sent on every bind, so a row that scrolls out and back is reported again.
        EventReporter.getInstance(context).saveModuleShowWithProduct("vip", "0", source, String.valueOf(topicPunchBean.id));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Not static, so it can use the adapter's context for its layout manager.
     */
    class PunchViewHolder extends RecyclerView.ViewHolder {
        public CardView cardContent;
        public ImageView image;
        public TextSemibold title;
        public RecyclerView avatarList;
        public TextView personNum;
        public TextView punchButton;

        public PunchViewHolder(View itemView) {
            super(itemView);
            this.cardContent = (CardView) itemView.findViewById(R.id.cv_content);
            this.image = (ImageView) itemView.findViewById(R.id.iv_img);
            this.title = (TextSemibold) itemView.findViewById(R.id.tv_title);
            this.avatarList = (RecyclerView) itemView.findViewById(R.id.rv_avatar);
            this.personNum = (TextView) itemView.findViewById(R.id.tv_person_num);
            this.punchButton = (TextView) itemView.findViewById(R.id.tv_punch);

            // With reverseLayout set to true, the avatars are laid out starting from the right
            // edge of the strip.
            this.avatarList.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,true));

            setCardWidth(this.cardContent);

            //设置图片大小
            int imageWidth = (ScreenUtil.getScreenWidth() - DensityUtil.dp2px(47.0F)) / 2;
            int imageHeight = (int) (imageWidth / 1.95);
            ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(imageWidth, imageHeight);
            image.setLayoutParams(layoutParams);
        }
    }

    /**
     * Changes the card's existing layout params, which must be non-null. They come from being
     * inflated against the parent.
     */
    private void setCardWidth(CardView cardView) {
        ViewGroup.LayoutParams linearParams = cardView.getLayoutParams();
        linearParams.width = (ScreenUtil.getScreenWidth() - DensityUtil.dp2px(47.0F)) / 2;
        cardView.setLayoutParams(linearParams);
    }
}
