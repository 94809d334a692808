/*
 * Binds the CourseItem list held by BaseListAdapter into item_square_course_list rows.
 * onCreateViewHolder inflates a row and caches its views in CourseItemViewHolder. onBindViewHolder
 * fills the title, description, buy-count row, person count, price, cover, teacher description and
 * article count. A tap on a row's content area is forwarded by position to the listener that
 * CourseListFragment installs, which opens the course detail.
 */
package com.alvalia.kt.ktandroid.aui.courselist;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.base.list.baselist.BaseListAdapter;
import com.alvalia.kt.ktandroid.helper.StringUtils;
import com.alvalia.kt.ktandroid.helper.ChannelUtils;
import com.alvalia.kt.util.util.DensityUtil2;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class CourseListAdapter extends BaseListAdapter<CourseItem> {

    /**
     * May be null. A click is then not forwarded, but it is still reported to the analytics
     * helper.
     */
    OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself, while the parent still
        // supplies layout params.
        View view = LayoutInflater.from(BaseApplication.mAppContext).inflate(R.layout.item_square_course_list,
                parent, false);
        return new CourseItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        CourseItem item = getItems().get(position);
        CourseItemViewHolder itemViewHolder = (CourseItemViewHolder) holder;
        itemViewHolder.tvTitle.setText(item.getTitle());
        itemViewHolder.tvContent.setText(item.getDescription());
        // INVISIBLE rather than GONE, so the row keeps its space and layouts match whether or not
        // the flag is "1".
        itemViewHolder.llBuyNum.setVisibility("1".equals(item.buyFlag) ? View.VISIBLE : View.INVISIBLE);
        itemViewHolder.tvPersonNum.setText(item.getPersonNumText());

        // priceText only switches the price on or off. The amount shown comes from price through
        // formatCents. The channel check in ChannelUtils decides whether the amount gets the 点币
        // suffix or the ¥ prefix.
        if (item != null && item.priceText != null) {
            itemViewHolder.tvPrice.setText(ChannelUtils.isHuawei() ? StringUtils.formatCents(item.price) + "点币" : "¥" + StringUtils.formatCents(item.price));
        } else {
            itemViewHolder.tvPrice.setText("");
        }

        // Loads the cover with the default_pic_180_140 placeholder and a 5dp value passed to the
        // transformed loader.
        ImageLoaderUtils.loadTransformed(holder.itemView.getContext(), item.getCoverUrl(), R.drawable.default_pic_180_140, DensityUtil2.dp2px(5.0F), itemViewHolder.ivImg);
        // Captures the position at bind time. Rebinding the holder installs a new listener with
        // the new position.
        itemViewHolder.rlContent.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // A null or empty description hides the view with GONE, so its space collapses.
        if (item.getTeacherDesc() != null && !TextUtils.isEmpty(item.getTeacherDesc())) {
            itemViewHolder.tvTeacherDesc.setText(item.getTeacherDesc());
            itemViewHolder.tvTeacherDesc.setVisibility(View.VISIBLE);
        } else {
            itemViewHolder.tvTeacherDesc.setText(item.getTeacherDesc());
            itemViewHolder.tvTeacherDesc.setVisibility(View.GONE);
        }
        // Converted to a String, because TextView.setText(int) would treat the number as a
        // resource id.
        itemViewHolder.tvArticleNum.setText(String.valueOf(item.getArticleNum()));
    }

    @Override
    public int getItemCount() {
        return getItems().size();
    }

    /**
     * Package-private, so only same-package callers such as CourseListFragment can implement it.
     */
    interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Looks up the row's views once, so binding does no findViewById calls.
     */
    class CourseItemViewHolder extends RecyclerView.ViewHolder {

        TextView tvTitle;
        TextView tvContent;
        LinearLayout llBuyNum;
        TextView tvPersonNum;
        TextView tvPrice;
        ImageView ivImg;
        RelativeLayout rlContent;
        TextView tvTeacherDesc;
        TextView tvArticleNum;

        public CourseItemViewHolder(View itemView) {
            super(itemView);

            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvContent = (TextView) itemView.findViewById(R.id.tv_content);
            llBuyNum = (LinearLayout) itemView.findViewById(R.id.ll_show_buy_num);
            tvPersonNum = (TextView) itemView.findViewById(R.id.tv_person_num);
            tvPrice = (TextView) itemView.findViewById(R.id.tv_price);
            ivImg = (ImageView) itemView.findViewById(R.id.iv_img);
            rlContent = (RelativeLayout) itemView.findViewById(R.id.rl_content);
            tvTeacherDesc = (TextView) itemView.findViewById(R.id.teacher_desc_tv);
            tvArticleNum = (TextView) itemView.findViewById(R.id.tv_article_num);
        }
    }
}
