/*
 * Turns a list of ArticleDetailModel entries into DragRecyclerView rows: one content row per
 * entry, plus one trailing footer row when the list is not empty. Each content row is built from a
 * main layout and an extra layout. onBindViewHolder fills a row by calling showStudyStatus,
 * showTypeIcon, initOption and showPaperIcon, and wires three clickable views to the OnButtonClick
 * callback with widget codes 1, 2 and 3. The same list reference drives getItemCount,
 * getItemViewType and binding, and setDataAndRefresh swaps it out and rebinds every row.
 */
package com.alvalia.kt.ktandroid.aui.coursedetail.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.corelibrary.widget.dragrecycler.DragRecyclerView;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.model.coursedetail.ArticleDetailModel;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class CourseCatalogueAdapter extends DragRecyclerView.Adapter<DragRecyclerView.ViewHolder> {

    /**
     * Must never be null: getItemCount calls isEmpty on it without a check.
     */
    private List<ArticleDetailModel> courseCatagoryItemList;

    private Context context;

    /**
     * View type codes that getItemViewType returns and onCreateViewHolder checks; they only need
     * to differ from each other.
     */
    private final int ITEM_VIEW = 2;

    private final int FOOT_VIEW = 3;

    /**
     * May be null; every click handler checks it before calling.
     */
    private OnButtonClick onButtonClick;

    public CourseCatalogueAdapter(List<ArticleDetailModel> courseCatagoryItemList, Context context ,OnButtonClick onButtonClick){
        this.courseCatagoryItemList = courseCatagoryItemList;
        this.context = context;
        this.onButtonClick = onButtonClick;
    }

    /**
     * Keeps the given list reference rather than a copy, then rebinds all rows; passing null would
     * make the next getItemCount throw.
     */
    public void setDataAndRefresh(List<ArticleDetailModel> courseCatagoryItemList){
        this.courseCatagoryItemList = courseCatagoryItemList;
        notifyDataSetChanged();
    }

    @Override
    public DragRecyclerView.ViewHolder onCreateViewHolder(DragRecyclerView parent, int viewType) {
        if (viewType == ITEM_VIEW){
            // Content rows pass a second, extra layout to the DragRecyclerView holder.
            return new ContentViewHolder(parent, R.layout.item_course_catagory,R.layout.item_course_catagory_extra);
        }
        if (viewType == FOOT_VIEW){
            // The footer passes -1 where content rows pass an extra layout id.
            return new FootViewHolder(parent,R.layout.item_course_catagory_foot,-1);
        }
        // Only reached for a view type other than ITEM_VIEW and FOOT_VIEW, which getItemViewType
        // never returns.
        return null;
    }

    @Override
    public int getItemViewType(int position) {

        // With 3 entries, positions 0 to 2 are content rows and position 3 is the footer.
        if (courseCatagoryItemList != null && position < courseCatagoryItemList.size()){
            return ITEM_VIEW;
        }
        if (courseCatagoryItemList != null && !courseCatagoryItemList.isEmpty() && position == courseCatagoryItemList.size()){
            return FOOT_VIEW;
        }
        // Fallback for a null list or a position past the footer; an empty list never gets here
        // because getItemCount returns 0.
        return ITEM_VIEW;
    }

    @Override
    public void onBindViewHolder(final DragRecyclerView.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        if (holder instanceof ContentViewHolder){
            final ContentViewHolder contentViewHolder = (ContentViewHolder) holder;
            // The position maps straight to the list index, because the footer position gets a
            // FootViewHolder and skips this branch.
            final  ArticleDetailModel model = courseCatagoryItemList.get(position);
            showStudyStatus(contentViewHolder,model);
            showTypeIcon(contentViewHolder,model);
            contentViewHolder.articleNameTv.setText(model.getCatalogNameSpan());
            // Listeners are set again on every bind, so a recycled holder reports its current
            // position: 2 for the paper button, 1 for the whole row and 3 for the option button.
            contentViewHolder.goPaperBtn.setOnClickListener(view -> {
                if (onButtonClick != null){
                    onButtonClick.onClick(position,2);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });
            contentViewHolder.container.setOnClickListener(view -> {
                if (onButtonClick != null){
                    onButtonClick.onClick(position,1);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });
            contentViewHolder.catagoryOption.setOnClickListener(view -> {
                if (onButtonClick != null){
                    onButtonClick.onClick(position,3);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });
            // Runs after the listeners are set, so for AUDIO entries showPaperIcon replaces the
            // option listener with one that also reports code 3.
            initOption(contentViewHolder,model);
            showPaperIcon(contentViewHolder,position,model);
        }
    }

    private void showPaperIcon(ContentViewHolder contentViewHolder,final int position,ArticleDetailModel model) {
        // An entry with no article type leaves the paper button's visibility as the recycled
        // holder last had it.
        if (model == null || model.getArticleType() == null){
            return;
        }
        switch (model.getArticleType()) {
            case AUDIO:
                contentViewHolder.goPaperBtn.setVisibility(View.VISIBLE);
                contentViewHolder.catagoryOption.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        if (onButtonClick != null){
                            onButtonClick.onClick(position,3);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
                break;
            // ARTICLE falls through to VIDEO, so both hide the paper button.
            case ARTICLE:

            case VIDEO:
                contentViewHolder.goPaperBtn.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 初始化标记学完布局
     */
    private void initOption(ContentViewHolder holder,ArticleDetailModel model){
        // With no status, the option text and background stay as the recycled holder last had
        // them.
        if (model.getStatus() == null){
            return;
        }
        switch (model.getStatus()){
            // A finished entry offers relearning on a blue background; studying or unstudied
            // entries offer marking as learned on a red background.
            case STUDYED:
                holder.catagoryOption.setText("重学课程");
                holder.catagoryOption.setBackgroundColor(context.getResources().getColor(R.color.color_7293cb));
                break;
            case STUDYING:
            case UN_STUDY:
                holder.catagoryOption.setText("标为已学");
                holder.catagoryOption.setBackgroundColor(context.getResources().getColor(R.color.color_e04b4b));
                break;
        }
    }

    /**
     * 显示专辑学习状态
     */
    public void showStudyStatus(ContentViewHolder holder,ArticleDetailModel model){
        // The model itself is not checked here, so it must be non-null; a missing type or status
        // leaves the status text unchanged.
        if (holder == null || model.getArticleType() == null || model.getStatus() == null){
            return;
        }
        switch (model.getArticleType()){
            case AUDIO:
                // A playing audio entry shows the playing label whatever its study status is.
                if (model.isPlaying()){
                    holder.statusTv.setText("当前播放");
                    holder.statusTv.setTextColor(context.getResources().getColor(R.color.color_7293cb));
                }else {
                    switch (model.getStatus()){
                        case UN_STUDY:
                            holder.statusTv.setText("未学习");
                            holder.statusTv.setTextColor(context.getResources().getColor(R.color.color_999999));
                            break;
                        case STUDYING:
                            // A progress of 40 shows as 已学40% in blue.
                            int studyProgress = model.getStudyProgress();
                            holder.statusTv.setText("已学" + studyProgress + "%");
                            holder.statusTv.setTextColor(context.getResources().getColor(R.color.color_7293cb));
                            break;
                        case STUDYED:
                            holder.statusTv.setText("已学完");
                            holder.statusTv.setTextColor(context.getResources().getColor(R.color.color_999999));
                            break;
                    }
                }
                break;
            // VIDEO falls through to ARTICLE; both always show the status, since only audio has a
            // playing state.
            case VIDEO:

            case ARTICLE:
                switch (model.getStatus()){
                    case UN_STUDY:
                        holder.statusTv.setText("未学习");
                        holder.statusTv.setTextColor(context.getResources().getColor(R.color.color_999999));
                        break;
                    case STUDYING:
                        int studyProgress = model.getStudyProgress();
                        holder.statusTv.setText("已学" + studyProgress + "%");
                        holder.statusTv.setTextColor(context.getResources().getColor(R.color.color_7293cb));
                        break;
                    case STUDYED:
                        holder.statusTv.setText("已学完");
                        holder.statusTv.setTextColor(context.getResources().getColor(R.color.color_999999));
                        break;
                }
                break;
        }
    }

    private void showTypeIcon(ContentViewHolder contentViewHolder, final ArticleDetailModel model) {
        // A null article type makes the enum switch throw NullPointerException; the catch logs it
        // and leaves the previous icon in place.
        try {
            switch (model.getArticleType()){
                case AUDIO:
                    contentViewHolder.typeIv.setImageResource(model.isPlaying() ? R.drawable.ic_course_audio_playing : R.drawable.ic_course_audio_un_play);
                    break;
                case VIDEO:
                    contentViewHolder.typeIv.setImageResource(R.drawable.ic_course_video_un_play);
                    break;
                case ARTICLE:
                    contentViewHolder.typeIv.setImageResource(R.drawable.ic_course_article_un_play);
                    break;
            }
        } catch (Exception e){
            AppLogger.logError("CourseCatalogueAdapter","showTypeIcon");
        }
    }

    @Override
    public int getItemCount() {
        // 3 entries give 4 rows, the last being the footer; an empty list gives 0 rows and no
        // footer.
        return courseCatagoryItemList.isEmpty() ? 0 : courseCatagoryItemList.size() + 1;
    }

    //内容item
    public class ContentViewHolder extends DragRecyclerView.ViewHolder{

        RelativeLayout container;

        ImageView typeIv;

        TextView articleNameTv;

        TextView statusTv;

        TextView goPaperBtn;

        TextView catagoryOption;

        /**
         * Looks up each child view once per holder so that binding does not search the view tree
         * again.
         */
        public ContentViewHolder(DragRecyclerView view, int layoutId,int extraLayoutId) {
            super(view, layoutId,extraLayoutId);
            container = itemView.findViewById(R.id.item_container);
            typeIv = itemView.findViewById(R.id.type_iv);
            articleNameTv = itemView.findViewById(R.id.article_name_tv);
            statusTv = itemView.findViewById(R.id.status_tv);
            goPaperBtn = itemView.findViewById(R.id.go_paper_btn);
            catagoryOption = itemView.findViewById(R.id.catagory_option);
        }
    }

    //底部分割线
    public class FootViewHolder extends DragRecyclerView.ViewHolder{

        View line;

        /**
         * Holds only the divider view; binding sets nothing on it.
         */
        public FootViewHolder(DragRecyclerView view, int layoutId,int extraLayoutId) {
            super(view, layoutId,extraLayoutId);
            line = itemView.findViewById(R.id.line);
        }
    }


    /**
     * Implemented by the screen that owns the adapter; the position it receives indexes the
     * current list.
     */
    public interface OnButtonClick{

        /**
         * 点击事件
         * @param position 点击的position
         * @param widgetType widget的类型  1 ,item点击 2 ， 试卷点击 3 , 标记学完按钮
         */
        void onClick(int position,int widgetType);

    }
}
