/*
 * A RecyclerView adapter that shows one row per course, with title, description, price and cover
 * image. The price is formatted with formatCents, shown with a "点币" suffix or a "¥" prefix
 * depending on the channel check. Tapping a row reports its adapter position to ItemClickListener.
 * The listener is read at click time, so it can be set or replaced at any point. The list is kept
 * as passed in.
 */
package com.alvalia.kt.ktandroid.aui.welfare;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.helper.ChannelUtils;
import com.alvalia.kt.ktandroid.helper.StringUtils;

import java.util.List;

/**
 * 礼包里的课程列表。点击行时把位置交给 ItemClickListener。
 */
public class WelfareCourseListAdapter extends RecyclerView.Adapter {

    private List<? extends WelfareCourseModel> courses;
    private Context context;
    /**
     * Optional; when it is null, taps do nothing.
     */
    private ItemClickListener itemClickListener;

    public WelfareCourseListAdapter(List<? extends WelfareCourseModel> courses, Context context) {
        this.courses = courses;
        this.context = context;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // There is only one view type, so every holder is a ContentViewHolder and the cast in
        // onBindViewHolder holds.
        View view = LayoutInflater.from(context).inflate(R.layout.item_square_course_list, parent, false);
        return new ContentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        WelfareCourseModel course = courses.get(position);
        ContentViewHolder viewHolder = (ContentViewHolder) holder;
        viewHolder.titleText.setText(course.getTitle());
        viewHolder.descText.setText(course.getDesc());
        // Both branches format the same price field, which is stored in 分; only the unit label and
        // its position differ.
        viewHolder.priceText.setText(ChannelUtils.isHuawei() ? StringUtils.formatCents(course.getPrice()) + "点币" : "¥" + StringUtils.formatCents(course.getPrice()));
        ImageLoaderUtils.loadWithPlaceholder(context, course.getImgUrl(), viewHolder.coverImage, R.drawable.default_pic_180_140);
        // Replaced on each bind, so a recycled row reports the position it was last bound to.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives no rows, so onBindViewHolder is never called with it.
        return courses == null ? 0 : courses.size();
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    class ContentViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        TextView descText;
        TextView priceText;
        ImageView coverImage;

        ContentViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.tv_title);
            descText = (TextView) itemView.findViewById(R.id.tv_content);
            priceText = (TextView) itemView.findViewById(R.id.tv_price);
            coverImage = (ImageView) itemView.findViewById(R.id.iv_img);
        }
    }
}
