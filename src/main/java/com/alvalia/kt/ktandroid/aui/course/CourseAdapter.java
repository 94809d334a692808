/*
 * Binds a purchased-course list for a DragRecyclerView from one List<Object> that mixes section
 * headers, placeholder rows and lessons. getItemViewType picks the row kind by the item's class,
 * onCreateViewHolder builds the matching holder with its layouts, and onBindViewHolder fills
 * lesson rows from LessonInfoBean and header rows from CourseBuyFragment.SectionHeader. Taps on a
 * lesson row go to OnLessonActionListener.
 */
package com.alvalia.kt.ktandroid.aui.course;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.corelibrary.widget.dragrecycler.DragRecyclerView;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.task.home.LessonInfoBean;
import com.alvalia.kt.util.util.DensityUtil2;
import com.alvalia.kt.util.util.TimeFormatUtil;

import java.util.List;

/**
 * Items are not copied: the adapter reads the caller's list directly, so changes to that list show
 * on the next bind.
 */
public class CourseAdapter extends DragRecyclerView.Adapter<DragRecyclerView.ViewHolder> {

    private final int TYPE_HEAD = 1;
    private final int TYPE_CONTENT = 2;
    private final int TYPE_FOOT = 3;

    private List<Object> items;
    private Context context;
    private OnLessonActionListener listener;

    public CourseAdapter(List<Object> items, Context context, OnLessonActionListener listener) {
        this.items = items;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public DragRecyclerView.ViewHolder onCreateViewHolder(DragRecyclerView parent, int viewType) {
        // Content rows pass a second layout as the extra layout id to DragRecyclerView.ViewHolder,
        // while header and footer pass -1 there.
        if (viewType == TYPE_HEAD) {
            return new HeadViewHolder(parent, R.layout.item_course_already_buy_title, -1);
        } else if (viewType == TYPE_CONTENT) {
            return new ContentViewHolder(parent, R.layout.item_course_already_buy, R.layout.item_course_already_buy_extra);
        } else if (viewType == TYPE_FOOT) {
            return new FootViewHolder(parent, R.layout.item_course_already_buy_foot, -1);
        }
        // Unreachable for the types getItemViewType returns, because it yields only these three
        // values.
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        // Anything that is neither a SectionHeader nor a PlaceholderHolder counts as content and
        // is later cast to LessonInfoBean, so any other object in items fails with
        // ClassCastException when bound.
        if (items.get(position) instanceof CourseBuyFragment.SectionHeader)
            return TYPE_HEAD;
        else if (items.get(position) instanceof CourseBuyFragment.PlaceholderHolder)
            return TYPE_FOOT;
        else
            return TYPE_CONTENT;
    }

    @Override
    public void onBindViewHolder(DragRecyclerView.ViewHolder holder, int position) {
        // The base DragRecyclerView adapter binds first; the row-specific views are filled after
        // it.
        super.onBindViewHolder(holder, position);
        if (holder instanceof ContentViewHolder) {
            // Declared final so the click listeners below can capture this row's lesson.
            final LessonInfoBean lessonInfoBean = (LessonInfoBean) items.get(position);
            final ContentViewHolder contentHolder = (ContentViewHolder) holder;
            ImageLoaderUtils.loadTransformed(context, lessonInfoBean.image
                    , R.drawable.default_pic_180_140
                    , DensityUtil2.dp2px(5.0F)
                    , contentHolder.ivImg);
            contentHolder.tvTitle.setText(lessonInfoBean.title);
            contentHolder.tvUpdateNum.setText(lessonInfoBean.updateArticleAmount + "");
            contentHolder.tvTotalNum.setText("/" + lessonInfoBean.articleTotal);
            contentHolder.tvUpdateState.setText(lessonInfoBean.lessonIsUpdate == 1 ? "已更完" : "更新中");
            // Only a positive leftDays shows the expiry label, e.g. 30 inserts 30 into the text; 0
            // or a negative value hides it.
            if (lessonInfoBean.leftDays > 0) {
                contentHolder.tvExpiryDays.setVisibility(View.VISIBLE);
                contentHolder.tvExpiryDays.setText("有效期剩余" + lessonInfoBean.leftDays + "天");
            } else {
                contentHolder.tvExpiryDays.setVisibility(View.GONE);
            }
            // Badge order: isWelfareLesson == 1 wins; otherwise purchaseType 6 or 7 picks one of
            // two gift icons; anything else hides the badge. Each branch sets visibility itself
            // because holders are recycled between lessons.
            if (lessonInfoBean.isWelfareLesson == 1) {
                contentHolder.ivNewWelfare.setVisibility(View.VISIBLE);
                contentHolder.ivNewWelfare.setImageResource(R.drawable.icon_new_welfare);
            } else {
                if (lessonInfoBean.purchaseType == 6 || lessonInfoBean.purchaseType == 7) {
                    contentHolder.ivNewWelfare.setVisibility(View.VISIBLE);
                    contentHolder.ivNewWelfare.setImageResource(lessonInfoBean.purchaseType == 6 ? R.drawable.icon_gift_new_user : R.drawable.icon_gift_old_user);
                } else {
                    contentHolder.ivNewWelfare.setVisibility(View.GONE);
                }
            }

            // lessonIsOver == 1 takes the finished layout; any other value takes the unfinished
            // one, including the "not studied" case below.
            if (lessonInfoBean.lessonIsOver == 1) {
                //已学完
                contentHolder.tvComplete.setVisibility(View.VISIBLE);
                contentHolder.tvComplete.setText("已学完");
                contentHolder.llProgressTitle.setVisibility(View.INVISIBLE);
                contentHolder.tvTimeProgress.setVisibility(View.GONE);
                contentHolder.llProgress.setVisibility(View.GONE);
                contentHolder.tvShowExtra.setText("重学课程");
                contentHolder.tvShowExtra.setBackgroundColor(context.getResources().getColor(R.color.color_7293cb));
            } else {
                //未学完
                contentHolder.tvComplete.setVisibility(View.GONE);
                contentHolder.llProgress.setVisibility(View.VISIBLE);
                // The progress text shows only when lessonProgress is non-null and not "0"; "0" or
                // null hides the whole progress block.
                if (lessonInfoBean.lessonProgress != null && !lessonInfoBean.lessonProgress.equals("0")) {
                    contentHolder.tvProgress.setText(lessonInfoBean.lessonProgress);
                } else {
                    contentHolder.llProgress.setVisibility(View.GONE);
                }
                // With progressInfo present, the row shows an underlined last-article title, a
                // "last learn time / total time" line formatted by TimeFormatUtil, and a tap on
                // the title goes to onLessonProgressClick.
                if (lessonInfoBean.progressInfo != null) {
                    contentHolder.llProgressTitle.setVisibility(View.VISIBLE);
                    String progressTitle = "上次学至：" + lessonInfoBean.progressInfo.getArticleName();
                    SpannableString spannableString = new SpannableString(progressTitle);
                    // The underline spans the whole string, from 0 to its length, prefix included.
                    spannableString.setSpan(new UnderlineSpan(), 0, progressTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    contentHolder.tvProgressTitle.setText(spannableString);
                    contentHolder.tvTimeProgress.setVisibility(View.VISIBLE);
                    String time = TimeFormatUtil.formatTime(lessonInfoBean.progressInfo.getLastLearnTime()) + "/" + TimeFormatUtil.formatTime(lessonInfoBean.progressInfo.getArticleTotalTime());
                    contentHolder.tvTimeProgress.setText(time);
                    contentHolder.llProgressTitle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            listener.onLessonProgressClick(lessonInfoBean);
                        }
                    });
                    lessonInfoBean.progressInfo.getLearnProgress();
                } else {
                    //没有学习进度的课程
                    contentHolder.llProgressTitle.setVisibility(View.INVISIBLE);
                    contentHolder.tvTimeProgress.setVisibility(View.GONE);
                    // tvComplete, hidden earlier in this branch, is shown again to carry the "not
                    // studied" label.
                    contentHolder.tvComplete.setVisibility(View.VISIBLE);
                    contentHolder.tvComplete.setText("未学过");
                }

                // For unfinished lessons the action button's text and background depend on
                // lessonIsUpdate: 1 gives one label and color, any other value another.
                if (lessonInfoBean.lessonIsUpdate == 1) {
                    contentHolder.tvShowExtra.setText("标为已学");
                    contentHolder.tvShowExtra.setBackgroundColor(context.getResources().getColor(R.color.color_e04b4b));
                } else {
                    contentHolder.tvShowExtra.setText("课程更新中");
                    contentHolder.tvShowExtra.setBackgroundColor(context.getResources().getColor(R.color.color_dedede));
                }
            }
            // Listeners are set on every bind so a recycled holder never fires with the previous
            // lesson.
            contentHolder.tvShowExtra.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onLessonExtraClick(lessonInfoBean);
                }
            });
            contentHolder.llCourseContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onLessonClick(lessonInfoBean);
                }
            });
        } else if (holder instanceof HeadViewHolder) {
            // Header rows show one of two fixed titles: type 0 gives the first, any other type the
            // second.
            CourseBuyFragment.SectionHeader sectionHeader = (CourseBuyFragment.SectionHeader) items.get(position);
            HeadViewHolder headeHolder = (HeadViewHolder) holder;
            if (sectionHeader.type == 0) {
                headeHolder.titleView.setText("未学完课程");
            } else {
                headeHolder.titleView.setText("已学完课程");
            }
            // The divider is hidden only on the header at position 0, so the list never starts
            // with a line.
            headeHolder.divider.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Holder for lesson rows; its fields are filled by the generated _ViewBinding class.
     */
    public class ContentViewHolder extends DragRecyclerView.ViewHolder {

        @BindView(R.id.iv_img)
        ImageView ivImg;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_update_state)
        TextView tvUpdateState;
        @BindView(R.id.tv_update_num)
        TextView tvUpdateNum;
        @BindView(R.id.tv_total_num)
        TextView tvTotalNum;
        @BindView(R.id.ll_update)
        LinearLayout llUpdate;
        @BindView(R.id.tv_progress)
        TextView tvProgress;
        @BindView(R.id.tv_complete)
        TextView tvComplete;
        @BindView(R.id.ll_progress)
        LinearLayout llProgress;
        @BindView(R.id.ll_course_content)
        LinearLayout llCourseContent;
        @BindView(R.id.line)
        View line;
        @BindView(R.id.tv_show_extra)
        TextView tvShowExtra;
        @BindView(R.id.iv_new_welfare)
        ImageView ivNewWelfare;
        @BindView(R.id.tv_expiryDays)
        TextView tvExpiryDays;
        @BindView(R.id.tv_time_progress)
        TextView tvTimeProgress;
        @BindView(R.id.tv_progress_title)
        TextView tvProgressTitle;
        @BindView(R.id.ll_progress_title)
        LinearLayout llProgressTitle;

        /**
         * ButterKnife.bind runs after super so itemView already exists when the fields are looked
         * up.
         */
        public ContentViewHolder(DragRecyclerView root, int themeId, int extraLayoutId) {
            super(root, themeId, extraLayoutId);
            ButterKnife.bind(this, itemView);
        }

    }

    /**
     * Holder for section headers; looks up its two views directly with findViewById.
     */
    public class HeadViewHolder extends DragRecyclerView.ViewHolder {

        TextView titleView;
        View divider;

        public HeadViewHolder(DragRecyclerView root, int themeId, int extraLayoutId) {
            super(root, themeId, extraLayoutId);
            titleView = itemView.findViewById(R.id.tv_head_title);
            divider = itemView.findViewById(R.id.line);
        }

    }

    /**
     * Holder for placeholder rows; only its divider is looked up, and onBindViewHolder sets
     * nothing on it.
     */
    public class FootViewHolder extends DragRecyclerView.ViewHolder {

        View divider;

        public FootViewHolder(DragRecyclerView root, int themeId, int extraLayoutId) {
            super(root, themeId, extraLayoutId);
            divider = itemView.findViewById(R.id.line);
        }

    }

    /**
     * Callbacks for the three tap targets of a lesson row: the action button, the last-progress
     * title and the row content.
     */
    public interface OnLessonActionListener {
        void onLessonExtraClick(LessonInfoBean item);

        void onLessonProgressClick(LessonInfoBean item);

        void onLessonClick(LessonInfoBean item);
    }
}
