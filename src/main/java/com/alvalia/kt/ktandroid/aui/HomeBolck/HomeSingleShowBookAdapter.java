/*
 * Binds a list of book items into cells showing a cover, a title and an optional type label, and
 * routes a tap on a cell to the detail screen for that item's kind while sending analytics events.
 * setData must run before items appear, because getItemCount reports zero and onBindViewHolder
 * does nothing while the list is null. The source, block id and page name passed in with the list
 * are used only by the click handler, not by binding.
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
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.coursedetail.CourseDetailActivity;
import com.alvalia.kt.ktandroid.aui.ebook.detail.EBookDetailActivity;
import com.alvalia.kt.ktandroid.aui.listenbook.ListenBookDetailActivity;
import com.alvalia.kt.ktandroid.helper.CommonUtils;
import com.alvalia.kt.ktandroid.task.newhome.AudioBookCommonBean;
import com.alvalia.kt.ktandroid.widget.label.BookLabelView;
import com.alvalia.kt.util.util.DensityUtil2;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The adapter is declared without a holder type, so onBindViewHolder casts to the inner
 * ViewHolder; the cast holds because onCreateViewHolder only ever creates that type.
 */
public class HomeSingleShowBookAdapter extends RecyclerView.Adapter{

    private Context context;
    private ArrayList<AudioBookCommonBean> books;
    private ArrayList<ViewHolder> viewHolders = new ArrayList<>();
    private ArrayList<Animator> animators = new ArrayList<>();
    private String source;    //入口模块名称
    private String blockId;    //模块Id
    private String pageName;    //页面标题（入口）

    public HomeSingleShowBookAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // One cell view is inflated with no parent for each holder the RecyclerView requests.
        View view = View.inflate(context, R.layout.item_home_book_six, null);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolders.add(viewHolder);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Binding is skipped while no list is set; getItemCount returns zero in that case, so
        // normally this is only reached once a list exists.
        if (books != null){
            ViewHolder viewHolder = ((ViewHolder) holder);
            viewHolder.title.setText(books.get(position).title);
            // The shared rounded-image loader receives a placeholder drawable, 5dp and 1dp
            // converted to pixels, and the color_dbdbdb colour.
            CommonUtils.loadRoundImage(context,books.get(position).imgUrl, R.drawable.audio_vip_book_holder, DensityUtil2.dpToPx(5.0F),DensityUtil2.dpToPx(1.0F), context.getResources().getColor(R.color.color_dbdbdb), viewHolder.cover);
            // The label is shown only when type info exists, and it is hidden explicitly otherwise
            // because recycled holders would still show the label of an earlier item.
            if (books.get(position).bookTypeInfo != null) {
                viewHolder.label.setVisibility(View.VISIBLE);
                viewHolder.label.setLabel(books.get(position).bookTypeInfo.bookVipTypeDesc, books.get(position).bookTypeInfo.bookTypeDesc);
            } else {
                viewHolder.label.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        if (books != null) {
            return books.size();
        }
        return 0;
    }

    /**
     * Only stores the references and does not notify the adapter, so callers set the data before
     * attaching the adapter, as HomeSingleShowBookHolder does; a list set after attaching needs a
     * separate refresh.
     */
    public void setData(ArrayList<AudioBookCommonBean> books,String source,String blockId,String pageName){
        this.books = books;
        this.source = source;
        this.blockId = blockId;
        this.pageName = pageName;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        private LinearLayout content;
        public ImageView cover;
        public TextView title;
        private BookLabelView label;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            cover = (ImageView) itemView.findViewById(R.id.iv_backgroud);
            title = (TextView) itemView.findViewById(R.id.tv_tilte);
            label = (BookLabelView) itemView.findViewById(R.id.view_lable);
            content = (LinearLayout) itemView.findViewById(R.id.ll_content);
            // The tap target is the inner content layout, not the whole item view.
            content.setOnClickListener(v -> onItemClick(v));
        }

        @SensorsDataInstrumented
        private void onItemClick(View v){
            // Item kind is tested in this order: audio book, e-book, course. An item matching none
            // of them only gets the auto-track call at the end. getLayoutPosition is read on each
            // access, so books is indexed by the position as currently laid out.
            if (books.get(getLayoutPosition()).isAudioBook()) {
                ListenBookDetailActivity.launch(context, "" + books.get(getLayoutPosition()).lessonId);

                // The Sensors event carries the block source, the literal kind, the item's whaleId
                // and title, a fixed action text and the page name.
                SensorsEventTracker.trackHomeModuleClickDetailed(source,"有声书","" + books.get(getLayoutPosition()).whaleId,books.get(getLayoutPosition()).title,"内容点击",pageName);

                // The extra trace click is sent only when the page name equals "首页精选". Its first
                // key appends the 1-based position, so the third cell gives suffix .3, while the
                // second key keeps the &index placeholder as written.
                if ("首页精选".equals(pageName)) {

                    Map<String ,String > abbreviateProp = new HashMap<>();
                    abbreviateProp.put("item_id",books.get(getLayoutPosition()).whaleId +"");
                    abbreviateProp.put("item_type","有声书");
                    // String concatenation turns a null block id into the text "null" rather than
                    // throwing.
                    abbreviateProp.put("block_id",blockId+"");

                    EventTraceManager.getInstance(context)
                            .recordClick("h0001.5uo9i.9q33s."+(getLayoutPosition()+1),"h0001.5uo9i.9q33s.&index",abbreviateProp);
                }

            }else if (books.get(getLayoutPosition()).isEBook() ){

                SensorsEventTracker.trackHomeModuleClickDetailed(source,"电子书","" + books.get(getLayoutPosition()).whaleId,books.get(getLayoutPosition()).title,"内容点击",pageName);

                if ("首页精选".equals(pageName)) {

                    Map<String ,String > abbreviateProp = new HashMap<>();
                    abbreviateProp.put("item_id",books.get(getLayoutPosition()).whaleId +"");
                    abbreviateProp.put("item_type","电子书");
                    abbreviateProp.put("block_id",blockId+"");

                    EventTraceManager.getInstance(context)
                            .recordClick("h0001.5uo9i.9q33s."+(getLayoutPosition()+1),"h0001.5uo9i.9q33s.&index",abbreviateProp);
                }

                // Unlike the audio-book branch, the e-book and course branches record their events
                // before launching the screen.
                EBookDetailActivity.launch(context,"" + books.get(getLayoutPosition()).lessonId);

            }else if (books.get(getLayoutPosition()).isCouser()){

                SensorsEventTracker.trackHomeModuleClickDetailed(source,"课程","" + books.get(getLayoutPosition()).whaleId,books.get(getLayoutPosition()).title,"内容点击",pageName);

                if ("首页精选".equals(pageName)) {

                    Map<String ,String > abbreviateProp = new HashMap<>();
                    abbreviateProp.put("item_id",books.get(getLayoutPosition()).whaleId +"");
                    abbreviateProp.put("item_type","课程");
                    abbreviateProp.put("block_id",blockId+"");

                    EventTraceManager.getInstance(context)
                            .recordClick("h0001.5uo9i.9q33s."+(getLayoutPosition()+1),"h0001.5uo9i.9q33s.&index",abbreviateProp);
                }

                CourseDetailActivity.launch(context,books.get(getLayoutPosition()).lessonId+"");
            }
            // Runs after whichever branch was taken, including when none matched.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);

        }
    }

}
