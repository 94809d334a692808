/*
 * Binds one page of a shared lesson list into rows. Each bind loads the cover and sets the title
 * and text. It then copies four price fields of the lesson into a fresh CommonLessonPriceInfo, and
 * CoursePriceBinder fills the price and crossed-price views from it. A tap opens the course detail
 * page and reports a click, and every bind reports a show. The list, page size and page index are
 * fixed at construction.
 */
package com.alvalia.kt.ktandroid.viphome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.ds.sdtrace.event.EventReporter;
import com.alvalia.kt.corelibrary.util.ClickFilter;
import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.coursedetail.CourseDetailActivity;
import com.alvalia.kt.ktandroid.helper.CoursePriceBinder;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.model.CommonLessonPriceInfo;
import com.alvalia.kt.ktandroid.task.member.VipLessonBean;
import com.alvalia.kt.ktandroid.widget.TextMedium;
import com.alvalia.kt.util.util.DensityUtil2;

import java.util.List;

/**
 * VIP首页-课程模块的一页：position p 对应 lessons.get(p + pageIndex * pageSize)，每页竖向排列 pageSize 门课程
 */
public class VipLessonAdapter extends RecyclerView.Adapter<VipLessonAdapter.LessonViewHolder> {
    private final Context context;
    private final int pageSize;
    private final int pageIndex;
    private final String blockId;
    private final List<VipLessonBean> lessons;

    public VipLessonAdapter(Context context, int pageSize, int pageIndex, String blockId, List<VipLessonBean> lessons) {
        this.context = context;
        this.pageSize = pageSize;
        this.pageIndex = pageIndex;
        this.blockId = blockId;
        this.lessons = lessons;
    }

    @NonNull
    @Override
    public LessonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new LessonViewHolder(LayoutInflater.from(context).inflate(R.layout.item_vip_four_lesson, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull LessonViewHolder holder, int position) {
        // Offset into the whole list: with pageSize 4 and pageIndex 1, position 2 reads lesson 6.
        final VipLessonBean lesson = lessons.get(position + pageIndex * pageSize);
        ImageLoaderUtils.loadTransformed(context, lesson.imageInList, R.drawable.default_pic_318_224,
                DensityUtil2.dp2px(5f), holder.coverView);
        holder.titleView.setText(lesson.title);
        holder.descView.setText(lesson.text);
        // A new info object is built on each bind, so no price values carry over from the lesson a
        // recycled row showed before.
        CommonLessonPriceInfo info = new CommonLessonPriceInfo();
        // The lesson's price goes into priceFen, and only these four fields are set; every other
        // field of the info keeps its default.
        info.priceFen = lesson.price;
        info.orgPrice = lesson.orgPrice;
        info.vipPrice = lesson.vipPrice;
        info.vipRightsType = lesson.vipRightsType;
        // Both price views are passed on every bind, which leaves it to the binder to set each of
        // them for the recycled row.
        CoursePriceBinder.bindPrice(holder.priceView, holder.crossedPriceView, info);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeat taps return before the page opens or the click is reported.
                if (ClickFilter.isRapidClick()) {
                    return;
                }
                // The lesson id reaches the detail page as text through + "", while the click
                // report below turns the same id into text with String.valueOf.
                CourseDetailActivity.launch(context, lesson.lessonId + "");
                EventReporter.getInstance(context).saveModuleClickWithUser(
                        UserInfoUtil.getUid() + "", "vip", "0", blockId, String.valueOf(lesson.lessonId));
            }
        });
        // A show is reported on every bind, so a row that is bound again is reported again.
        EventReporter.getInstance(context).saveModuleShowWithProduct(
                "vip", "0", blockId, String.valueOf(lesson.lessonId));
    }

    @Override
    public int getItemCount() {
        // The last page holds what is left: 7 lessons with pageSize 3 give 3, 3 and 1.
        return lessons.size() > (pageIndex + 1) * pageSize ? pageSize : (lessons.size() - pageIndex * pageSize);
    }

    /**
     * Looks up the five views once, when the row is inflated, so each bind only sets their
     * content.
     */
    static class LessonViewHolder extends RecyclerView.ViewHolder {
        ImageView coverView;
        TextView titleView;
        TextView descView;
        TextMedium priceView;
        TextView crossedPriceView;

        LessonViewHolder(View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.iv_cover);
            titleView = itemView.findViewById(R.id.tv_title);
            descView = itemView.findViewById(R.id.tv_desc);
            priceView = itemView.findViewById(R.id.tv_price);
            crossedPriceView = itemView.findViewById(R.id.tv_crossed_price);
        }
    }
}
