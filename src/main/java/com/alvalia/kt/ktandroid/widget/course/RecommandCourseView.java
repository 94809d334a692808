/*
 * Builds a vertical header from two children created once in the constructor: a title text and one
 * course row inflated from the list's row layout. setDataAndShow fills both from a
 * RecommandCourseInfo and decides whether the whole header is visible. Each call rebinds every
 * field of the row and replaces its click listener, so the view can be refilled when new data
 * arrives.
 */
package com.alvalia.kt.ktandroid.widget.course;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvalia.kt.corelibrary.util.ClickFilter;
import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.coursedetail.CourseDetailActivity;
import com.alvalia.kt.ktandroid.aui.courselist.CourseItem;
import com.alvalia.kt.ktandroid.helper.ChannelUtils;
import com.alvalia.kt.ktandroid.helper.StringUtils;
import com.alvalia.kt.ktandroid.model.course.RecommandCourseInfo;
import com.alvalia.kt.util.util.DensityUtil2;

/**
 * 课程列表页头部的推荐课程：标题文字加一门课程（与课程列表的行相同），点击打开课程详情
 */
public class RecommandCourseView extends LinearLayout {

    private TextView titleView;
    private View courseView;

    public RecommandCourseView(Context context) {
        this(context, null);
    }

    public RecommandCourseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleView.setTextColor(getResources().getColor(R.color.color_333333));
        int padding = DensityUtil2.dp2px(15f);
        titleView.setPadding(padding, padding, padding, 0);
        addView(titleView);
        // Passing this as parent with attachToRoot false lets the row's XML layout params be built
        // for a LinearLayout, while the next line does the actual adding.
        courseView = LayoutInflater.from(context).inflate(R.layout.item_square_course_list, this, false);
        addView(courseView);
    }

    public void setDataAndShow(RecommandCourseInfo info) {
        // Null info or a missing course hides the whole header and returns before any field is
        // touched, so the old texts stay in the hidden views.
        if (info == null || info.getCourseInfoModel() == null) {
            setVisibility(GONE);
            return;
        }
        titleView.setText(info.getTitleName());
        // The title line is hidden when empty, so its padding leaves no blank band above the row.
        titleView.setVisibility(TextUtils.isEmpty(info.getTitleName()) ? GONE : VISIBLE);

        // Final so the click listener below can capture the item of this call.
        final CourseItem item = info.getCourseInfoModel();
        ((TextView) courseView.findViewById(R.id.tv_title)).setText(item.getTitle());
        ((TextView) courseView.findViewById(R.id.tv_content)).setText(item.getDescription());
        // INVISIBLE rather than GONE keeps the space of the buy-count block when buyFlag is not
        // "1".
        courseView.findViewById(R.id.ll_show_buy_num).setVisibility("1".equals(item.buyFlag) ? VISIBLE : INVISIBLE);
        ((TextView) courseView.findViewById(R.id.tv_person_num)).setText(item.getPersonNumText());
        // A price of 0 shows the fixed free label; any other value goes through formatCents, with
        // a suffix on one channel and a ¥ prefix on the others.
        if (item.priceText != null) {
            // the sale price, as the list's rows show it (priceText, in yuan)
            int priceFen = StringUtils.toPriceFen(item.priceText);
            ((TextView) courseView.findViewById(R.id.tv_price)).setText(priceFen == 0 ? "免费" : ChannelUtils.isHuawei()
                    ? StringUtils.formatCents(priceFen) + "点币" : "¥" + StringUtils.formatCents(priceFen));
        }
        ImageLoaderUtils.loadTransformed(getContext(), item.getCoverUrl(), R.drawable.default_pic_180_140,
                DensityUtil2.dp2px(5.0F), (ImageView) courseView.findViewById(R.id.iv_img));
        TextView teacherDesc = courseView.findViewById(R.id.teacher_desc_tv);
        teacherDesc.setText(item.getTeacherDesc());
        teacherDesc.setVisibility(TextUtils.isEmpty(item.getTeacherDesc()) ? GONE : VISIBLE);
        ((TextView) courseView.findViewById(R.id.tv_article_num)).setText(String.valueOf(item.getArticleNum()));
        // A new listener replaces the previous one on each call, so a tap always opens the course
        // of the latest data.
        courseView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that ClickFilter reports as rapid are dropped.
                if (ClickFilter.isRapidClick()) {
                    return;
                }
                CourseDetailActivity.launch(getContext(), item.courseId);
            }
        });
        // Shown only after binding, which also brings back a header hidden by an earlier empty
        // call.
        setVisibility(VISIBLE);
    }
}
