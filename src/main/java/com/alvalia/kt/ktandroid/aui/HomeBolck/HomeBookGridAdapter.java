/*
 * Feeds a RecyclerView with one cell per BlockLessonCommonVo, showing its title, cover image and
 * an optional type label, and sends taps to the matching detail screen. Before setData is called,
 * getItemCount reports zero and binding does nothing. Each ViewHolder's click handler reads the
 * adapter's lessonList, title, blockId and pageName. It picks the audio-book, e-book or course
 * branch from the item's type checks, opens that detail activity with lessonId as a string, and
 * records a module click event. When pageName equals "首页精选", it also records a second click event
 * whose id ends in the one-based cell position.
 */
package com.alvalia.kt.ktandroid.aui.HomeBolck;

import android.animation.Animator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.ds.sdtrace.event.SensorsEventTracker;
import com.alvalia.ds.trace.event.EventTraceManager;
import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.coursedetail.CourseDetailActivity;
import com.alvalia.kt.ktandroid.aui.ebook.detail.EBookDetailActivity;
import com.alvalia.kt.ktandroid.aui.listenbook.ListenBookDetailActivity;
import com.alvalia.kt.ktandroid.helper.CommonUtils;
import com.alvalia.kt.ktandroid.task.homelistenmember.BlockLessonCommonVo;
import com.alvalia.kt.ktandroid.widget.label.BookLabelView;
import com.alvalia.kt.util.util.DensityUtil2;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class HomeBookGridAdapter extends RecyclerView.Adapter {
    private Context context;
    private ArrayList<ViewHolder> viewHolders = new ArrayList<>();
    /**
     * The adapter keeps the caller's list reference rather than a copy, so later changes to that
     * list are seen by getItemCount, binding and clicks.
     */
    private ArrayList<BlockLessonCommonVo> lessonList;
    private ArrayList<Animator> animators = new ArrayList<>();
    /**
     * Module title passed as the first argument to the analytics tracker on every click.
     */
    private String title;
    /**
     * Sent as block_id in the extra click event; the concatenation with "" turns a null into the
     * text "null".
     */
    private String blockId;
    /**
     * Only the exact value "首页精选" makes a click record the second EventTraceManager event.
     */
    private String pageName;

    public HomeBookGridAdapter(Context context) {
        this.context = context;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view is inflated with a null root, so the XML root's layout_width and layout_height
        // are not applied at inflation.
        View view = View.inflate(context, R.layout.item_home_book_six, null);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolders.add(viewHolder);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // With a null list getItemCount returns 0, so this guard only stops a bind that arrives
        // before setData.
        if (lessonList == null) {
            return;
        }
        ViewHolder bookHolder = (ViewHolder) holder;
        bookHolder.title.setText(lessonList.get(position).title);
        // The cover is loaded from imgUrl through the shared round-image helper with
        // default_pic_180_240, two dp sizes converted to pixels, and the color_dbdbdb resource
        // color.
        CommonUtils.loadRoundImage(context, lessonList.get(position).imgUrl,
                R.drawable.default_pic_180_240, DensityUtil2.dp2px(5.0F), DensityUtil2.dp2px(1.0F),
                context.getResources().getColor(R.color.color_dbdbdb), bookHolder.cover);
        // When bookTypeInfo is null the label is hidden, so a reused holder does not keep the
        // label it showed before.
        if (lessonList.get(position).bookTypeInfo != null) {
            bookHolder.label.setVisibility(View.VISIBLE);
            bookHolder.label.setLabel(lessonList.get(position).bookTypeInfo.bookVipTypeDesc, lessonList.get(position).bookTypeInfo.bookTypeDesc);
        } else {
            bookHolder.label.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        if (lessonList != null) {
            return lessonList.size();
        }
        return 0;
    }

    /**
     * Stores references only and does not notify observers; HomeBookGridHolder calls it before
     * setAdapter, so the first layout already sees the data.
     */
    public void setData(ArrayList<BlockLessonCommonVo> lessonList, String title, String blockId, String page) {
        this.lessonList = lessonList;
        this.title = title;
        this.blockId = blockId;
        pageName = page;
    }


    /**
     * Declared as an inner class so the click handler can read the adapter's list and tracking
     * fields.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView cover;
        public TextView title;
        private BookLabelView label;
        private LinearLayout content;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.iv_backgroud);
            title = itemView.findViewById(R.id.tv_tilte);
            label = itemView.findViewById(R.id.view_lable);
            content = itemView.findViewById(R.id.ll_content);
            // The listener sits on the ll_content container, so only taps inside that view open a
            // detail screen.
            content.setOnClickListener(view -> {
                onItemClick(view);
            });
        }

        @SensorsDataInstrumented
        private void onItemClick(View view) {
            // The layout position is checked against the current list size before indexing; with 4
            // items, position 4 fails and only the error log and auto-track call run.
            if (lessonList != null && getLayoutPosition() < lessonList.size()) {
                BlockLessonCommonVo lessonCommonVo = lessonList.get(getLayoutPosition());
                // The type checks are tried in order and the first true one wins. An item matching
                // none opens nothing and records no module event, but still reaches
                // trackViewOnClick.
                if (lessonCommonVo.isAudioBook()) {

                    ListenBookDetailActivity.launch(context, lessonCommonVo.lessonId + "");

                    // Arguments are the module title, a type label, whaleId as the item id, the
                    // item title, a fixed action label and pageName.
                    SensorsEventTracker.trackHomeModuleClickDetailed(HomeBookGridAdapter.this.title, "有声书", lessonCommonVo.whaleId + "", lessonCommonVo.title, "内容点击", pageName);
                    if ("首页精选".equals(pageName)) {
                        Map<String, Object> params = new HashMap<>();
                        params.put("item_id", lessonCommonVo.whaleId+"");
                        params.put("item_type", "有声书");
                        params.put("block_id", blockId+"");
                        // The click id adds the one-based position: a tap on the third cell,
                        // layout position 2, gives the suffix 3.
                        EventTraceManager.getInstance(context).recordClick("h0001.5uo9i.dk0ha."+(getLayoutPosition() + 1),"h0001.5uo9i.dk0ha.&index",  params);
                    }

                } else if (lessonCommonVo.isEBook()) {
                    SensorsEventTracker.trackHomeModuleClickDetailed(HomeBookGridAdapter.this.title, "电子书", lessonCommonVo.whaleId + "", lessonCommonVo.title, "内容点击", pageName);
                    if ("首页精选".equals(pageName)) {
                        Map<String, Object> params = new HashMap<>();
                        params.put("item_id", lessonCommonVo.whaleId+"");
                        params.put("item_type", "电子书");
                        params.put("block_id", blockId+"");
                        EventTraceManager.getInstance(context).recordClick("h0001.5uo9i.dk0ha."+(getLayoutPosition() + 1),"h0001.5uo9i.dk0ha.&index",  params);
                    }


                    EBookDetailActivity.launch(context, lessonCommonVo.lessonId + "");

                } else if (lessonCommonVo.isCouser()) {

                    SensorsEventTracker.trackHomeModuleClickDetailed(HomeBookGridAdapter.this.title, "课程", lessonCommonVo.whaleId + "", lessonCommonVo.title, "内容点击", pageName);
                    if ("首页精选".equals(pageName)) {
                        Map<String, Object> params = new HashMap<>();
                        params.put("item_id", lessonCommonVo.whaleId+"");
                        params.put("item_type", "课程");
                        params.put("block_id", blockId+"");
                        EventTraceManager.getInstance(context).recordClick("h0001.5uo9i.dk0ha."+(getLayoutPosition() + 1),"h0001.5uo9i.dk0ha.&index",  params);
                    }
                    CourseDetailActivity.launch(context, lessonCommonVo.lessonId + "");
                }

            } else {
                AppLogger.logError("tag", "out of bound");
            }
            // Runs for every tap, whichever branch ran and even when the bound check failed.
            SensorsDataAutoTrackHelper.trackViewOnClick(view);


        }


    }

}
