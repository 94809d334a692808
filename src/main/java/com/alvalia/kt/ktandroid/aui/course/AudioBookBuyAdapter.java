/*
 * Lists purchased audiobooks in a RecyclerView, one row per AudioBookCommonBean in items. setItems
 * replaces the whole list and refreshes every row. bindItem fills the cover, texts, status icons,
 * listening progress, VIP icon and remaining validity days. It also wires two clicks: tapping the
 * row opens the audiobook detail screen, and tapping the progress label plays the last article
 * through AudioPlayerController. On a row click, trackParams records a row name only when
 * trackEnabled is set.
 */
package com.alvalia.kt.ktandroid.aui.course;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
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
import com.alvalia.kt.ktandroid.aui.audioplayer.AudioPlayerController;
import com.alvalia.kt.ktandroid.aui.listenbook.ListenBookDetailActivity;
import com.alvalia.kt.ktandroid.helper.CoursePriceBinder;
import com.alvalia.kt.ktandroid.task.newhome.AudioBookCommonBean;
import com.alvalia.kt.util.util.DensityUtil2;
import com.alvalia.kt.util.util.TimeFormatUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * <pre>
 * desc   : 有声书课程
 * </pre>
 */

public class AudioBookBuyAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Starts false; when true, a row click writes a 'name' entry into trackParams.
     */
    private boolean trackEnabled = false;

    ArrayList<AudioBookCommonBean> items = new ArrayList<>();
    HashMap<String,String> trackParams = new HashMap<>();
    public AudioBookBuyAdapter(Context context) {
         this.context = context;
    }

    /**
     * Clears the adapter's own list and copies the given elements into it, so later changes to the
     * caller's list do not reach the adapter; addAll throws on a null argument.
     */
    public void setItems(ArrayList<AudioBookCommonBean> items){
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }



    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every view type gets the same audiobook row, so the cast in onBindViewHolder always
        // matches.
        return createHolder(parent,viewType);
    }

    @NonNull
    public AudioBookViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_already_buy_audio_book, parent, false);
        return new AudioBookViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        bindItem((AudioBookViewHolder) holder, position);
    }

    public void bindItem(@NonNull AudioBookViewHolder holder, final int position) {
        final AudioBookCommonBean bean = items.get(position);
        ImageLoaderUtils.loadTransformed(context,bean.imgUrl,R.drawable.default_pic_180_240,DensityUtil2.dpToPx(5.0F),holder.coverImage);
        holder.lastUpdateText.setText(bean.updateTime);
        holder.titleText.setText(bean.title);
        holder.descText.setText(bean.desc);
        holder.listenCountText.setText(bean.playCount);
        holder.articleCountText.setText(bean.getArticleCountText());
        // type 1 shows the head-read icon and updateStatus 2 shows the update-finished icon; any
        // other value hides them, which also resets recycled rows.
        holder.headReadIcon.setVisibility(bean.type==1?View.VISIBLE:View.GONE);
        holder.updateOverIcon.setVisibility(bean.updateStatus==2?View.VISIBLE:View.GONE);
        // With progress info, learnProgress picks the display: 0 shows '未收听', 100 shows '已听完', and
        // anything else shows elapsed/total time and the number, e.g. 40 sets percentText to '40'.
        // The label is made visible first, then hidden again for 0 and 100, so only partial
        // progress keeps the resume link.
        if (bean.progressInfo != null) {
            holder.progressTitleLayout.setVisibility(View.VISIBLE);
            String labelText = "上次学至：" + bean.progressInfo.getArticleName();
            SpannableString spannableString = new SpannableString(labelText);
            // The underline spans the whole label, including the prefix.
            spannableString.setSpan(new UnderlineSpan(), 0, labelText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.progressTitleText.setText(spannableString);

            int progress = bean.progressInfo.getLearnProgress();

            if (progress == 0) {
                holder.percentLayout.setVisibility(View.GONE);
                holder.completeText.setVisibility(View.VISIBLE);
                holder.progressTitleLayout.setVisibility(View.GONE);
                holder.timeProgressText.setVisibility(View.INVISIBLE);
                holder.completeText.setText("未收听");
            } else if (progress == 100) {
                // 当前收听进度为100%
                holder.timeProgressText.setVisibility(View.INVISIBLE);
                holder.percentLayout.setVisibility(View.GONE);
                holder.completeText.setVisibility(View.VISIBLE);
                holder.progressTitleLayout.setVisibility(View.GONE);
                holder.completeText.setText("已听完");
            } else {
                holder.timeProgressText.setVisibility(View.VISIBLE);
                // Both times go through TimeFormatUtil.formatTime and are joined as last/total.
                String progressText = TimeFormatUtil.formatTime(bean.progressInfo.getLastLearnTime()) + "/" + TimeFormatUtil.formatTime(bean.progressInfo.getArticleTotalTime());
                holder.timeProgressText.setText(progressText);
                holder.percentLayout.setVisibility(View.VISIBLE);
                holder.completeText.setVisibility(View.GONE);
                holder.percentText.setText(String.valueOf(progress));
            }

            // The listener is set even when the label was just hidden for 0 or 100. A tap passes
            // the lesson id and the last article id as strings to AudioPlayerController.
            holder.progressTitleLayout.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    AudioPlayerController.getInstance().playArticleByWhaleId(context, bean.lessonId+"", bean.progressInfo.getArticleId()+"", 0.0F, false);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

        } else {
            // Without progress info the row looks like an unplayed book: '未收听' with no time, no
            // percentage and no resume link. Every progress view is set in both branches, so
            // recycled rows never keep another book's state.
            holder.progressTitleLayout.setVisibility(View.GONE);
            holder.timeProgressText.setVisibility(View.INVISIBLE);
            holder.percentLayout.setVisibility(View.GONE);
            holder.completeText.setVisibility(View.VISIBLE);
            holder.completeText.setText("未收听");
        }

        // The VIP icon is bound when VIP info exists and hidden otherwise.
        if (bean.lessonVipInfo != null) {
            CoursePriceBinder.bindMemberIcon(holder.vipFlagIcon, bean.lessonVipInfo.vipRightsType);
        } else {
            holder.vipFlagIcon.setVisibility(View.GONE);
        }

        // Zero or negative leftDays hides the validity text; e.g. 7 shows '有效期剩余7天'.
        if (bean.leftDays > 0) {
            holder.expiryDaysText.setVisibility(View.VISIBLE);
            holder.expiryDaysText.setText("有效期剩余" + bean.leftDays + "天");
        } else {
            holder.expiryDaysText.setVisibility(View.GONE);
        }


        // The captured position is used only for the tracking name, e.g. position 0 gives
        // '首页-有声书1'.
        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // A rapid repeat tap is still reported to the click tracker but opens nothing.
                if (ClickFilter.isRapidClick()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                if (trackEnabled) {
                    trackParams.put("name", "首页-有声书" + (position + 1));
                }
                ListenBookDetailActivity.launchFromPurchased(context, bean.lessonId+"");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }



    /**
     * Holds every view bindItem updates, looked up once by id in the constructor; percentLayout
     * contains percentText.
     */
    class AudioBookViewHolder extends RecyclerView.ViewHolder {
        LinearLayout contentLayout;
        ImageView coverImage;
        ImageView headReadIcon;
        ImageView updateOverIcon;
        ImageView vipFlagIcon;
        TextView lastUpdateText;
        TextView titleText;
        TextView descText;
        TextView listenCountText;
        TextView articleCountText;
        TextView expiryDaysText;
        TextView timeProgressText;
        TextView progressTitleText;
        LinearLayout progressTitleLayout;
        LinearLayout percentLayout;//百分比布局
        TextView percentText;
        TextView completeText;


        public AudioBookViewHolder(@NonNull View itemView) {
            super(itemView);
            contentLayout = itemView.findViewById(R.id.ll_content);
            coverImage = itemView.findViewById(R.id.iv_img);
            headReadIcon = itemView.findViewById(R.id.iv_head_read);
            updateOverIcon = itemView.findViewById(R.id.iv_updata_over);
            vipFlagIcon = itemView.findViewById(R.id.iv_vip_flag);
            lastUpdateText = itemView.findViewById(R.id.tv_last_update_time);
            titleText = itemView.findViewById(R.id.tv_title);
            descText = itemView.findViewById(R.id.tv_content);
            listenCountText = itemView.findViewById(R.id.tv_listen_count);
            articleCountText = itemView.findViewById(R.id.tv_article_count);
            expiryDaysText = itemView.findViewById(R.id.tv_expiryDays);

            timeProgressText = itemView.findViewById(R.id.tv_time_progress);
            progressTitleText = itemView.findViewById(R.id.tv_progress_title);
            progressTitleLayout = itemView.findViewById(R.id.ll_progress_title);
            percentLayout = itemView.findViewById(R.id.ll_percent);
            percentText = itemView.findViewById(R.id.tv_percent);
            completeText = itemView.findViewById(R.id.tv_complete);
        }


    }


}
