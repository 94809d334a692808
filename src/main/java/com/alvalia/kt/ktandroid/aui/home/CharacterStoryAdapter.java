/*
 * Binds each story entry from the home filter result into a card row: a cover image, title,
 * description, play count, a label view, a duration or chapter count, and a coloured flag badge.
 * onCreateViewHolder inflates the row and builds a StoryViewHolder, which looks up every child
 * view once and wires the content area's click. onBindViewHolder reads the entry at the position
 * from getItems() and fills those cached views. The holder reads the same getItems() list on
 * click, so the clicked row and its data come from one shared source. That click opens the detail
 * screen and reports the click to the analytics helper.
 */
package com.alvalia.kt.ktandroid.aui.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.listenbook.ListenBookDetailActivity;
import com.alvalia.kt.ktandroid.base.list.baselist.BaseListAdapter;
import com.alvalia.kt.ktandroid.helper.CommonUtils;
import com.alvalia.kt.ktandroid.helper.StringUtils;
import com.alvalia.kt.ktandroid.task.home.HomePersonStoryFilteResult;
import com.alvalia.kt.ktandroid.widget.label.BookLabelView;
import com.alvalia.kt.util.util.DensityUtil2;
import com.alvalia.kt.util.util.TimeFormatUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class CharacterStoryAdapter extends BaseListAdapter<HomePersonStoryFilteResult.DataBean.InformationBean.ListBean> {

    /**
     * Used for resources, image loading and launching the detail screen, while inflation uses the
     * application context instead.
     */
    private Context context;

    public CharacterStoryAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with a null parent, so layout_* attributes on the row's root are not applied by
        // the parent.
        View view = View.inflate(BaseApplication.mAppContext, R.layout.item_character_story, null);
        return new StoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        HomePersonStoryFilteResult.DataBean.InformationBean.ListBean listBean = (HomePersonStoryFilteResult.DataBean.InformationBean.ListBean) getItems().get(position);
        StoryViewHolder storyViewHolder = (StoryViewHolder) holder;
        // The two dp values are converted to pixels for the current screen density before being
        // passed along with the placeholder drawable and border colour.
        CommonUtils.loadRoundImage(context, listBean.getImgUrl(), R.drawable.default_pic_180_240, DensityUtil2.dp2px(5.0F), DensityUtil2.dp2px(1.0F), context.getResources().getColor(R.color.color_dbdbdb), storyViewHolder.headImage);
        storyViewHolder.titleView.setText(listBean.getTitle());
        storyViewHolder.descView.setText(listBean.getDesc());
        storyViewHolder.timeView.setText(TimeFormatUtil.formatDuration(listBean.getTotalAudioDuration()));
        // Appends "次播放" ("plays"), so a count of 120 shows as "120次播放".
        storyViewHolder.playCountView.setText(listBean.getPlayCount() + "次播放");
        // Requires getBookTypeInfo() to be non-null for every entry.
        storyViewHolder.labelView.setLabel(listBean.getBookTypeInfo().bookVipTypeDesc, listBean.getBookTypeInfo().bookTypeDesc);

        // Decides the final time text, replacing what was set above: tagType 1 shows the formatted
        // audio duration, any other value shows the chapter total, e.g. 12 becomes "共12章".
        if (listBean.getTagType() == 1) {
            storyViewHolder.timeView.setText(TimeFormatUtil.formatDuration(listBean.getTotalAudioDuration()));
        } else {
            storyViewHolder.timeView.setText("共" + listBean.getArticleTotal() + "章");

        }

        //标签
        if (!StringUtils.isEmpty(listBean.getTagInfo())) {
            storyViewHolder.flagLayout.setVisibility(View.VISIBLE);
            storyViewHolder.flagText.setText(listBean.getTagInfo());
        } else {
            storyViewHolder.flagLayout.setVisibility(View.GONE);
            storyViewHolder.flagText.setText("");
        }
        // Each known tagType picks its own text colour, badge background and icon, because
        // recycled rows would otherwise keep the previous entry's styling.
        switch (listBean.getTagType()) {
            case 1:
                storyViewHolder.flagLayout.setVisibility(View.VISIBLE);
                storyViewHolder.flagText.setTextColor(context.getResources().getColor(R.color.color_fe5730));
                storyViewHolder.flagLayout.setBackground(context.getResources().getDrawable(R.drawable.shape_fff3f4_9));
                storyViewHolder.flagIcon.setBackground(context.getResources().getDrawable(R.drawable.icon_label_books_hot));
                break;
            case 2:
                storyViewHolder.flagLayout.setVisibility(View.VISIBLE);
                storyViewHolder.flagText.setTextColor(context.getResources().getColor(R.color.color_ef9c30));
                storyViewHolder.flagLayout.setBackground(context.getResources().getDrawable(R.drawable.shape_fff6de_9));
                storyViewHolder.flagIcon.setBackground(context.getResources().getDrawable(R.drawable.icon_label_books_new));
                break;
            case 3:
                storyViewHolder.flagLayout.setVisibility(View.VISIBLE);
                storyViewHolder.flagText.setTextColor(context.getResources().getColor(R.color.color_1d73d5));
                storyViewHolder.flagLayout.setBackground(context.getResources().getDrawable(R.drawable.shape_e3f0ff_9));
                storyViewHolder.flagIcon.setBackground(context.getResources().getDrawable(R.drawable.shape_e3f0ff_9));
                break;
            default:
                storyViewHolder.flagLayout.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return getItems().size();
    }


    /**
     * Caches the row's child views so binding does no repeated lookups. It is an inner class so
     * the click handler can reach the adapter's context and items.
     */
    class StoryViewHolder extends RecyclerView.ViewHolder {

        private ImageView headImage;
        private BookLabelView labelView;
        private TextView titleView;
        private TextView descView;
        private TextView timeView;
        private TextView playCountView;

        //标签
        private LinearLayout flagLayout;
        private TextView flagText;
        private ImageView flagIcon;

        public StoryViewHolder(@NonNull View itemView) {
            super(itemView);
            headImage = itemView.findViewById(R.id.iv_head);
            labelView = itemView.findViewById(R.id.view_lable);
            titleView = itemView.findViewById(R.id.tv_title);
            descView = itemView.findViewById(R.id.tv_desc);
            timeView = itemView.findViewById(R.id.tv_time);
            playCountView = itemView.findViewById(R.id.tv_play_count);
            //标签
            flagLayout = itemView.findViewById(R.id.ll_flag);
            flagText = itemView.findViewById(R.id.tv_flag);
            flagIcon = itemView.findViewById(R.id.iv_flag);
            // Only the content area is clickable, not the whole row.
            itemView.findViewById(R.id.ll_content).setOnClickListener(v -> {
                openDetail(v);
            });
        }

        /**
         * 打开详情
         */
        @SensorsDataInstrumented
        private void openDetail(View view) {

            // getLayoutPosition() maps the clicked row back to its entry, and the lesson id is
            // turned into a string for the launch call.
            ListenBookDetailActivity.launch(context, ((HomePersonStoryFilteResult.DataBean.InformationBean.ListBean) getItems().get(getLayoutPosition())).getLessonId() + "");
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    }
}
