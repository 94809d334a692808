/*
 * Shows one page of VIP lesson cards from a shared list in a two-column layout, mapping each local
 * position to pageIndex * pageSize + position. Binding loads the cover, fills the title and
 * description, and hands the price fields to CoursePriceBinder. It also attaches a click handler
 * that opens the course detail and reports the click, and it reports a show event on every bind.
 * Card width and cover size come from the screen width when a holder is created. The width is
 * applied again to the item root on each bind.
 */
package com.alvalia.kt.ktandroid.aui.member.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.alvalia.kt.util.util.ScreenUtil;

import java.util.List;

public class VipFourLessonAdapter extends RecyclerView.Adapter {
    private List<VipLessonBean> lessons;
    private Context context;
    private int pageSize;
    private int pageIndex;
    private String sourceId;

    public VipFourLessonAdapter(Context context, List<VipLessonBean> lessons, int pageSize, int pageIndex, String sourceId) {
        this.context = context;
        this.lessons = lessons;
        this.pageSize = pageSize;
        this.pageIndex = pageIndex;
        this.sourceId = sourceId;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent,viewType);
    }

    @NonNull
    public FourLessonViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_vip_four_lesson,parent,false);
        return new FourLessonViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindLesson((FourLessonViewHolder) holder,position);
    }

    public void bindLesson(@NonNull final FourLessonViewHolder holder, int position) {
        setItemWidth(holder.itemView);
        // Converts the page-local position to a list index; pageSize 4 and pageIndex 2 turn
        // position 1 into lessons[9].
        position = position + pageIndex * pageSize;
        final VipLessonBean lesson = lessons.get(position);
        ImageLoaderUtils.loadTransformed(context,lesson.imageInList,R.drawable.default_pic_318_224,
               DensityUtil2.dp2px(5f),holder.coverView);
        holder.titleView.setText(lesson.title);
        holder.descView.setText(lesson.text);
        // Copies the four price fields into a new CommonLessonPriceInfo so the shared binder can
        // fill both the current price and the crossed-out price views.
        CommonLessonPriceInfo info = new CommonLessonPriceInfo();
        info.priceFen = lesson.price;
        info.orgPrice = lesson.orgPrice;
        info.vipPrice = lesson.vipPrice;
        info.vipRightsType = lesson.vipRightsType;
        CoursePriceBinder.bindPrice(holder.priceView, holder.crossedPriceView, info);
        holder.containerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickFilter.isRapidClick()) {
                    return;
                }
                CourseDetailActivity.launch(context, lesson.lessonId + "");
                EventReporter.getInstance(context).saveModuleClickWithUser(
                        UserInfoUtil.getUid() + "", "vip", "0", sourceId, String.valueOf(lesson.lessonId));

            }
        });

        // Runs on every bind, so scrolling a card back into view reports another show event.
        EventReporter.getInstance(context).saveModuleShowWithProduct(
                "vip", "0",sourceId, String.valueOf(lesson.lessonId));
    }

    // 两列排布，按屏幕宽度减去边距计算每项宽度
    public void setItemWidth(View itemView) {
        // Requires the view to already have layout params. On a 1080px screen at density 3, 48dp
        // is 144px, so each card is (1080 - 144) / 2 = 468px wide.
        ViewGroup.LayoutParams lp = itemView.getLayoutParams();
        lp.width = (ScreenUtil.getScreenWidth() - DensityUtil2.dp2px(48f)) / 2;
        itemView.setLayoutParams(lp);
    }

    @Override
    public int getItemCount() {
        // The last page returns the remainder: 7 lessons with pageSize 4 give 4 on page 0 and 7 -
        // 4 = 3 on page 1.
        return lessons.size() > (pageIndex + 1) * pageSize ? pageSize : (lessons.size() - pageIndex * pageSize);
    }

    @Override
    public long getItemId(int position) {
        return position + pageIndex * pageSize;
    }

    /**
     * Declared as an inner, non-static class because its constructor calls the adapter's
     * setItemWidth.
     */
    class FourLessonViewHolder extends RecyclerView.ViewHolder{
            public ImageView coverView;
            public TextView titleView;
            public TextView descView;
            public TextMedium priceView;
            public TextView crossedPriceView;
            public LinearLayout containerLayout;

        public FourLessonViewHolder(View itemView) {
            super(itemView);
            coverView = (ImageView) itemView.findViewById(R.id.iv_cover);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            descView = (TextView) itemView.findViewById(R.id.tv_desc);
            priceView = (TextMedium) itemView.findViewById(R.id.tv_price);
            crossedPriceView = (TextView) itemView.findViewById(R.id.tv_crossed_price);
            containerLayout = (LinearLayout) itemView.findViewById(R.id.ll_lesson);
            setItemWidth(containerLayout);
            // Despite its name, this value is the cover width and equals the card width. The
            // height is width / 1.29 truncated to int, so a 468px-wide cover is 362px high.
            int ivHeight = (ScreenUtil.getScreenWidth() - DensityUtil2.dp2px(48f)) / 2 ;
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ivHeight,(int)(ivHeight/1.29));
            coverView.setLayoutParams(lp);
        }
    }
}
