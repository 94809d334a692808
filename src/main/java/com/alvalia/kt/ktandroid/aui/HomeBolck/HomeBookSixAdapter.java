/*
 * Shows block lessons in a grid of exactly six cells once a list is set. After the four-argument
 * setData, it steps through the cells one at a time and asks the RecyclerView to rebind each in
 * turn. Binding fills the title, cover and optional type label. Taps go through the same
 * audio-book, e-book and course branches as the grid adapter, with module and page click tracking.
 * The Handler shares rotateIndex and lessonList with the bind code and runs on the Looper of the
 * thread that built the adapter, so that thread must have one.
 */
package com.alvalia.kt.ktandroid.aui.HomeBolck;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.ds.sdtrace.event.SensorsEventTracker;
import com.alvalia.ds.trace.event.EventTraceManager;
import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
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

public class HomeBookSixAdapter extends RecyclerView.Adapter {
    private Context context;
    private ArrayList<ViewHolder> viewHolders = new ArrayList<>();
    private ArrayList<BlockLessonCommonVo> lessonList;
    /**
     * Next position the Handler will refresh; it is reset to 0 when a pass reaches the end of the
     * list.
     */
    private int rotateIndex;
    private String moduleTitle;
    private String blockId;
    private String pageName;
    // Refreshes the items one after another until the end of the list is reached.
    Handler scrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Any exception, such as one from a null lessonList, is swallowed; no new message is
            // posted, so the loop stops.
            try {
                // With 6 lessons, positions 0 to 5 are refreshed at 300 ms and then every 800 ms,
                // ending at 4300 ms. The seventh message, at 5100 ms, finds rotateIndex equal to
                // 6, resets it and posts nothing more.
                if (rotateIndex < lessonList.size()) {
                    notifyItemChanged(rotateIndex);
                    rotateIndex++;
                    // handleMessage ignores msg.what, so 101 only labels the message.
                    scrollHandler.sendEmptyMessageDelayed(101, 800L);
                } else {
                    rotateIndex = 0;
                }
            } catch (Exception e) {
            }

        }

    };

    public HomeBookSixAdapter(Context context) {
        this.context = context;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.item_home_book_six, null);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolders.add(viewHolder);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // This guard is needed because getItemCount reports 6 whatever the list size; cells past
        // the end of a shorter list are left unbound.
        if (lessonList == null || lessonList.isEmpty() || position >= lessonList.size()) {
            return;
        }
        ViewHolder viewHolder = (ViewHolder) holder;
        BlockLessonCommonVo lessonCommonVo = lessonList.get(position);

        viewHolder.title.setText(lessonCommonVo.title);
        // Two loads target the same cover view: first the transformed loader, then the round
        // loader with color_dbdbdb. Both use audio_vip_book_holder.
        ImageLoaderUtils.loadTransformed(context, lessonCommonVo.imgUrl, R.drawable.audio_vip_book_holder, DensityUtil2.dp2px(5.0F), viewHolder.cover);
        CommonUtils.loadRoundImage(context, lessonCommonVo.imgUrl,
                R.drawable.audio_vip_book_holder, DensityUtil2.dp2px(5.0F), DensityUtil2.dp2px(1.0F),
                context.getResources().getColor(R.color.color_dbdbdb), viewHolder.cover);

        if (lessonCommonVo.bookTypeInfo != null) {
            viewHolder.label.setVisibility(View.VISIBLE);
            viewHolder.label.setLabel(lessonCommonVo.bookTypeInfo.bookVipTypeDesc, lessonCommonVo.bookTypeInfo.bookTypeDesc);
        } else {
            viewHolder.label.setVisibility(View.GONE);
        }

    }

    /**
     * Takes blockId before title, the reverse of HomeBookGridAdapter.setData. Each call posts a
     * new first message after 300 ms, so calling it while a pass is running starts a second chain
     * that shares rotateIndex.
     */
    public void setData(ArrayList<BlockLessonCommonVo> lessonList, String blockId, String title, String page) {
        this.lessonList = lessonList;
        scrollHandler.sendEmptyMessageDelayed(101, 300L);
        this.blockId = blockId;
        this.pageName = page;
        moduleTitle = title;
    }

    @Override
    public int getItemCount() {
        if (lessonList != null) {
            // The count is fixed at 6 whenever a list is set, even for an empty or longer list;
            // items past index 5 are never shown.
            return 6;
        }
        return 0;
    }

    /**
     * Sets only the list; it starts no refresh loop and leaves blockId, moduleTitle and pageName
     * unchanged.
     */
    public void setData(ArrayList<BlockLessonCommonVo> lessonList) {
        this.lessonList = lessonList;
    }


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
            content.setOnClickListener(view -> {
                onItemClick(view);
            });
        }

        @SensorsDataInstrumented
        private void onItemClick(View view) {
            // When the position check fails, nothing is logged; only the auto-track call runs.
            if (lessonList != null && getLayoutPosition() < lessonList.size()) {
                BlockLessonCommonVo lessonCommonVo = lessonList.get(getLayoutPosition());
                if (lessonCommonVo.isAudioBook()) {

                    ListenBookDetailActivity.launch(context, lessonCommonVo.lessonId + "");

                    SensorsEventTracker.trackHomeModuleClickDetailed(HomeBookSixAdapter.this.moduleTitle, "有声书", lessonCommonVo.whaleId + "", lessonCommonVo.title, "内容点击", pageName);
                    if ("首页精选".equals(pageName)) {
                        Map<String, Object> params = new HashMap<>();
                        params.put("item_id", lessonCommonVo.whaleId+"");
                        params.put("item_type", "有声书");
                        params.put("block_id", blockId+"");
                        // The suffix is the one-based position: layout position 0 gives 1.
                        EventTraceManager.getInstance(context).recordClick("h0001.5uo9i.dk0ha."+(getLayoutPosition() + 1),"h0001.5uo9i.dk0ha.&index",  params);
                    }

                } else if (lessonCommonVo.isEBook()) {
                    SensorsEventTracker.trackHomeModuleClickDetailed(HomeBookSixAdapter.this.moduleTitle, "电子书", lessonCommonVo.whaleId + "", lessonCommonVo.title, "内容点击", pageName);
                    if ("首页精选".equals(pageName)) {
                        Map<String, Object> params = new HashMap<>();
                        params.put("item_id", lessonCommonVo.whaleId+"");
                        params.put("item_type", "电子书");
                        params.put("block_id", blockId+"");
                        EventTraceManager.getInstance(context).recordClick("h0001.5uo9i.dk0ha."+(getLayoutPosition() + 1),"h0001.5uo9i.dk0ha.&index",  params);
                    }

                    EBookDetailActivity.launch(context, lessonCommonVo.lessonId + "");
                } else if (lessonCommonVo.isCouser()) {

                    SensorsEventTracker.trackHomeModuleClickDetailed(HomeBookSixAdapter.this.moduleTitle, "课程", lessonCommonVo.whaleId + "", lessonCommonVo.title, "内容点击", pageName);
                    if ("首页精选".equals(pageName)) {
                        Map<String, Object> params = new HashMap<>();
                        params.put("item_id", lessonCommonVo.whaleId+"");
                        params.put("item_type", "课程");
                        params.put("block_id", blockId+"");
                        EventTraceManager.getInstance(context).recordClick("h0001.5uo9i.dk0ha."+(getLayoutPosition() + 1),"h0001.5uo9i.dk0ha.&index",  params);
                    }

                    CourseDetailActivity.launch(context, lessonCommonVo.lessonId + "");
                }
            }
            // Runs for every tap, whether or not a detail screen was opened.
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }


    }

}
