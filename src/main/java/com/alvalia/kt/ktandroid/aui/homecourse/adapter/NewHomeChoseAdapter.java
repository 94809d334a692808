/*
 * Feeds the home selection list in a RecyclerView: each HomeChoseInfo becomes one row, and
 * HomeChoseAdapterHelper both derives its view type from the item and the current page source and
 * creates the matching holder. Binding casts the holder to the class expected for that view type
 * and passes it the context, item, page source and source id. For most module types it also
 * reports a module view to SensorsEventTracker, but only on the home page. After the switch, every
 * row whose view type is not 1 is logged through EventReporter with its block id. setSource does
 * not refresh the list, so the source should be set before rows are bound.
 */
package com.alvalia.kt.ktandroid.aui.homecourse.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.ds.sdtrace.event.EventReporter;
import com.alvalia.ds.sdtrace.event.SensorsEventTracker;
import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.ktandroid.aui.HomeBolck.HomeActivityHolder;
import com.alvalia.kt.ktandroid.aui.HomeBolck.HomeBookGridHolder;
import com.alvalia.kt.ktandroid.aui.HomeBolck.HomeBookSixHolder;
import com.alvalia.kt.ktandroid.aui.HomeBolck.HomeCarefullyChosenContentHolder;
import com.alvalia.kt.ktandroid.aui.HomeBolck.HomeCarefullyChosenHeadHolder;
import com.alvalia.kt.ktandroid.aui.HomeBolck.HomeCouserDoubleHolder;
import com.alvalia.kt.ktandroid.aui.HomeBolck.HomeCouserOneHolder;
import com.alvalia.kt.ktandroid.aui.HomeBolck.HomeGoodHolder;
import com.alvalia.kt.ktandroid.aui.HomeBolck.HomeHotContentHoder;
import com.alvalia.kt.ktandroid.aui.HomeBolck.HomeTodayFreeHodler;
import com.alvalia.kt.ktandroid.aui.homelabel.holder.BannerBookHolder;
import com.alvalia.kt.ktandroid.aui.homelabel.holder.ClassificationSearchHolder;
import com.alvalia.kt.ktandroid.aui.homelabel.holder.CommonBarViewHolder;
import com.alvalia.kt.ktandroid.aui.homelabel.holder.CourseABEbookHolder;
import com.alvalia.kt.ktandroid.aui.homelabel.holder.HengTongImgHolder;
import com.alvalia.kt.ktandroid.aui.homelabel.holder.HomeUserResourceHolder;
import com.alvalia.kt.ktandroid.aui.homelabel.holder.LabelHolder;
import com.alvalia.kt.ktandroid.aui.homelabel.holder.LabelNewHolder;
import com.alvalia.kt.ktandroid.aui.homelabel.holder.MultiRankViewHolder;
import com.alvalia.kt.ktandroid.aui.homelabel.holder.NoHeadAudioBookViewHolder;
import com.alvalia.kt.ktandroid.aui.homelabel.holder.PublicCourseHolder;
import com.alvalia.kt.ktandroid.aui.homelabel.holder.PunchActivityTwoOrFourHolder;
import com.alvalia.kt.ktandroid.aui.homelabel.holder.PunchOneViewHolder;
import com.alvalia.kt.ktandroid.aui.homelabel.holder.PunchTwoViewHolder;
import com.alvalia.kt.ktandroid.aui.homelabel.holder.QuickStartHorizontalHolder;
import com.alvalia.kt.ktandroid.aui.homelabel.holder.RankListHolder;
import com.alvalia.kt.ktandroid.aui.homelabel.holder.ShidianRadioHolder;
import com.alvalia.kt.ktandroid.aui.homelabel.holder.SingleAudioBookHolder;
import com.alvalia.kt.ktandroid.aui.homelabel.holder.SingleCourseHolder;
import com.alvalia.kt.ktandroid.aui.homelabel.holder.SingleEbookHolder;
import com.alvalia.kt.ktandroid.aui.homelabel.holder.SingleImageTextseHolder;
import com.alvalia.kt.ktandroid.aui.homelabel.holder.TenGoodSingleHolder;
import com.alvalia.kt.ktandroid.aui.homelabel.holder.TenRadioHolder;
import com.alvalia.kt.ktandroid.aui.homelabel.holder.TrailVipAdHolder;
import com.alvalia.kt.ktandroid.aui.listenaudiobook.holder.ListenAbCOneBookDealHolder;
import com.alvalia.kt.ktandroid.task.homechose.HomeChoseInfo;

import java.util.ArrayList;

/**
 * 精选页，精选部分
 *
 */
public class NewHomeChoseAdapter extends RecyclerView.Adapter {

    /**
     * Log tag, the simple class name, used by the per-bind log line in onBindViewHolder.
     */
    private static final String TAG = NewHomeChoseAdapter.class.getSimpleName();


    /**
     * Kept for the adapter's lifetime and handed to holder creation, to every bind call and to
     * EventReporter; the row list below belongs to the adapter and is only replaced through
     * setItems.
     */
    private Context context;
    //数据
    ArrayList<HomeChoseInfo> items = new ArrayList<HomeChoseInfo>();
    /**
     * Defaults point at the home page with source id "0". pageSource feeds both view-type
     * selection and the home-only tracking checks, while sourceId is only passed on to holders and
     * EventReporter.
     */
    private String pageSource = "home";
    private String sourceId = "0";

    /**
     * Only stores the context; the list has zero rows until setItems, and the source keeps its
     * home defaults until setSource.
     */
    public NewHomeChoseAdapter(Context context) {
        this.context = context;
    }

    /**
     * Copies the given elements into the adapter's own list, so later changes to the caller's list
     * object do not reach the adapter, then redraws every row. An empty list leaves zero rows. A
     * null argument makes addAll throw NullPointerException after the old rows have already been
     * cleared.
     */
    public void setItems(ArrayList<HomeChoseInfo> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    //设置来源页面及来源id
    public void setSource(String pageSource,String sourceId){
        // No notifyDataSetChanged here, so rows already on screen keep the view type and source
        // they were bound with until they are rebound. The new values apply from the next layout
        // or bind.
        this.pageSource = pageSource;
        this.sourceId = sourceId;
    }

    /**
     * Creation is delegated to HomeChoseAdapterHelper, which must return, for each view type, the
     * holder class that onBindViewHolder casts to for that type; otherwise the cast there throws
     * ClassCastException.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return HomeChoseAdapterHelper.createViewHolder(context,parent,viewType);
    }

    /**
     * Re-derives the view type from the item and pageSource instead of reading the holder's own
     * type, so it matches the created holder only while pageSource is unchanged since creation.
     * View types the switch does not list bind nothing, but they still reach the EventReporter
     * step after it.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        HomeChoseInfo item = this.items.get(position);
        // Logs every bind, including the rebinding that happens while the list scrolls.
        AppLogger.logInfo(TAG,"view type is:"+String.valueOf(viewType));
        switch (viewType){
            case 4:
                ((ShidianRadioHolder) holder).bind(this.context, item, pageSource,sourceId);
                break;
            case 19: //公益课
                ((PublicCourseHolder) holder).bindPublicCourse(this.context, item,pageSource,sourceId);
                // Module-view tracking fires only for the home page and a titled item, with a
                // 1-based position: the row at adapter position 0 is reported as module 1. The
                // same guard repeats in the cases below. Cases without it, such as labels, banners
                // and the user resource block, report only to EventReporter.
                if (item != null && !TextUtils.isEmpty(item.title)&&pageSource != null && pageSource.equals("home")) {
                    SensorsEventTracker.trackHomeModuleView(item.title,(position + 1));
                }
                break;
            case 16:
                ((SingleCourseHolder) holder).bind(this.context, item,pageSource,sourceId);
                if (item != null && !TextUtils.isEmpty(item.title)&&pageSource != null && pageSource.equals("home")) {
                    SensorsEventTracker.trackHomeModuleView(item.title,(position + 1));
                }
                break;
            case 5:
                ((RankListHolder) holder).bind(this.context, item,pageSource,sourceId);
                if (item != null && !TextUtils.isEmpty(item.title)&&pageSource != null && pageSource.equals("home")) {
                    SensorsEventTracker.trackHomeModuleView(item.title,(position + 1));
                }
                break;
            case 14:
                ((MultiRankViewHolder) holder).bindRanks(this.context, item, pageSource,sourceId);
                if (item != null && !TextUtils.isEmpty(item.title)&&pageSource != null && pageSource.equals("home")) {
                    SensorsEventTracker.trackHomeModuleView(item.title,(position + 1));
                }
                break;
            // Types 7, 18 and 22 share CourseABEbookHolder and differ only in the last argument
            // handed to bindPages: 0 here, 1 for type 18 and 3 for type 22.
            case 7:
                ((CourseABEbookHolder) holder).bindPages(this.context,item,pageSource,sourceId,0);
                if (item != null && !TextUtils.isEmpty(item.title)&&pageSource != null && pageSource.equals("home")) {
                    SensorsEventTracker.trackHomeModuleView(item.title,(position + 1));
                }
                break;
            case 18:
                ((CourseABEbookHolder) holder).bindPages(this.context,item,pageSource,sourceId,1);

                if (item != null && !TextUtils.isEmpty(item.title) && pageSource != null && pageSource.equals("home")) {
                    SensorsEventTracker.trackHomeModuleView(item.title,(position + 1));
                }
                break;
            case 20:
                ((SingleEbookHolder) holder).bind(this.context, item,pageSource,sourceId);
                if (item != null && !TextUtils.isEmpty(item.title)&&pageSource != null && pageSource.equals("home")) {
                    SensorsEventTracker.trackHomeModuleView(item.title,(position + 1));
                }
                break;
            case 22:
                ((CourseABEbookHolder) holder).bindPages(this.context,item,pageSource,sourceId,3);

                if (item != null && !TextUtils.isEmpty(item.title) && pageSource != null && pageSource.equals("home")) {
                    SensorsEventTracker.trackHomeModuleView(item.title,(position + 1));
                }
                break;
            // Labels are bound without SensorsEventTracker module-view reporting.
            case 12:
                ((LabelHolder) holder).bindLabels(this.context,item,pageSource,sourceId);
                break;
            case 11:
                //广告banner
                ((BannerBookHolder) holder).bind(this.context, item,pageSource,sourceId);
                break;
            // Types 6 and 21 also reuse CourseABEbookHolder, through bindGridPages, and differ
            // only in the boolean flag: true here, false for type 21.
            case 6:
                ((CourseABEbookHolder) holder).bindGridPages(this.context, item,pageSource,sourceId,true);
                if (item != null && !TextUtils.isEmpty(item.title)&&pageSource != null && pageSource.equals("home")) {
                    SensorsEventTracker.trackHomeModuleView(item.title, (position + 1));
                }
                break;
            case 15:
                ((SingleAudioBookHolder) holder).bind(this.context, item,pageSource,sourceId);

                if (item != null && !TextUtils.isEmpty(item.title)&&pageSource != null && pageSource.equals("home")) {
                    SensorsEventTracker.trackHomeModuleView(item.title,(position + 1));
                }
                break;
            case 24:
                ((NoHeadAudioBookViewHolder) holder).bindLessonArticles(this.context, item,pageSource,sourceId);
                if (item != null && !TextUtils.isEmpty(item.title)&&pageSource != null && pageSource.equals("home")) {
                    SensorsEventTracker.trackHomeModuleView(item.title,(position + 1));
                }
                break;
            case 23:
                ((SingleImageTextseHolder) holder).bind(this.context, item,pageSource,sourceId);
                if (item != null && !TextUtils.isEmpty(item.title)&&pageSource != null && pageSource.equals("home")) {
                    SensorsEventTracker.trackHomeModuleView(item.title,(position + 1));
                }
                break;
            case 21:
                ((CourseABEbookHolder) holder).bindGridPages(this.context, item,pageSource,sourceId,false);
                if (item != null && !TextUtils.isEmpty(item.title)&&pageSource != null && pageSource.equals("home")) {
                    SensorsEventTracker.trackHomeModuleView(item.title,(position + 1));
                }
                break;
            case 17:
                ((ClassificationSearchHolder) holder).bind(this.context, item, pageSource,sourceId);
                if (item != null && !TextUtils.isEmpty(item.title)&&pageSource != null && pageSource.equals("home")) {
                    SensorsEventTracker.trackHomeModuleView(item.title,(position + 1));
                }
                break;
            case 30:
                ((PunchOneViewHolder) holder).bindPunchOne(this.context, item,pageSource,sourceId);
                if (item != null && !TextUtils.isEmpty(item.title)&&pageSource != null && pageSource.equals("home")) {
                    SensorsEventTracker.trackHomeModuleView(item.title,(position + 1));
                }
                break;
            case 31:
                ((PunchTwoViewHolder) holder).bindPunchTwo(this.context, item,pageSource,sourceId);
                if (item != null && !TextUtils.isEmpty(item.title)&&pageSource != null && pageSource.equals("home")) {
                    SensorsEventTracker.trackHomeModuleView(item.title,(position + 1));
                }
                break;
            case 39:
                ((PunchActivityTwoOrFourHolder) holder).bindPunchActivity(this.context, item,pageSource,sourceId);
                if (item != null && !TextUtils.isEmpty(item.title)&&pageSource != null && pageSource.equals("home")) {
                    SensorsEventTracker.trackHomeModuleView(item.title,(position + 1));
                }
                break;
            // Type 38 reuses the type-30 holder class with the single-punch flag switched on
            // before binding, so the bind already sees it. RecyclerView only recycles a holder
            // into rows of the view type it was created for, so type-30 holders never get this
            // flag from here.
            case 38:
                PunchOneViewHolder  mPunchOneViewHolder = (PunchOneViewHolder) holder;
                mPunchOneViewHolder.setUseSinglePunch(true);
                mPunchOneViewHolder.bindPunchOne(this.context, item,pageSource,sourceId);
                if (item != null && !TextUtils.isEmpty(item.title)&&pageSource != null && pageSource.equals("home")) {
                    SensorsEventTracker.trackHomeModuleView(item.title,(position + 1));
                }
                break;
            case 33:
                if(holder==null){
                    return;
                }
                ((TenRadioHolder)holder).bindTo(context,item,pageSource,sourceId);
                break;
            case 35:
                ((TenGoodSingleHolder) holder).bind(this.context, item,pageSource,sourceId);
                if (item != null && !TextUtils.isEmpty(item.title)&&pageSource != null && pageSource.equals("home")) {
                    SensorsEventTracker.trackHomeModuleView(item.title,(position + 1));
                }
                break;
            case 36:
                ((HomeGoodHolder) holder).bindChoseInfoWithExtras(this.context, item, pageSource, sourceId);
                if (item != null && !TextUtils.isEmpty(item.title)&&pageSource != null && pageSource.equals("home")) {
                    SensorsEventTracker.trackHomeModuleView(item.title,(position + 1));
                }
                break;
            case 40:
                ((TrailVipAdHolder) holder).bind(this.context, item,pageSource,sourceId);

                if (item != null && !TextUtils.isEmpty(item.title)&&pageSource != null && pageSource.equals("home")) {
                    SensorsEventTracker.trackHomeModuleView(item.title,(position + 1));
                }
                break;
            // The common-style, new-label, quick-start and image blocks below are bound without
            // module-view tracking.
            case 29:
                //通用样式
                ((CommonBarViewHolder) holder).bind(this.context, item,pageSource,sourceId);
                break;
            case 28:
                ((LabelNewHolder) holder).bindNewLabels(this.context,item);
                break;
            case 27:
                //快速开启
                ((QuickStartHorizontalHolder) holder).bind(this.context, item,pageSource,sourceId);
                break;
            case 37:
                //hengtong
                ((HengTongImgHolder) holder).bindImage(this.context, item,pageSource,sourceId);
                break;
            // Types 66 and 101 share HomeUserResourceHolder and are bound with only the context
            // and item, with no page source or source id.
            case 66:
            case 101:
                ((HomeUserResourceHolder) holder).bindTo(this.context, item);
                break;
            case 8:
                ((HomeHotContentHoder) holder).bindChoseInfoWithExtras(this.context, item, pageSource, sourceId);
                break;
            case 91:
                ((HomeCouserDoubleHolder) holder).bindChoseInfoWithExtras(this.context, item, pageSource, sourceId);
                break;
            case 92:
                ((HomeCouserOneHolder) holder).bindChoseInfoWithExtras(this.context, item, pageSource, sourceId);
                break;
            // Types 88 and 90 share one grid holder, and types 96 and 97 share one activity
            // holder. These simple binds, like the six-book one, get no page source or id.
            case 88:
            case 90:
                ((HomeBookGridHolder) holder).bindChoseInfoSimple(this.context, item);
                break;
            case 87:
                ((HomeBookSixHolder) holder).bindChoseInfoSimple(this.context, item);
                break;
            case 96:
            case 97:
                ((HomeActivityHolder) holder).bindChoseInfoSimple(this.context, item);
                break;
            // Head and content holders have separate view types, 951 and 952, and both receive the
            // page source and id.
            case 951:
                ((HomeCarefullyChosenHeadHolder) holder).bindChoseInfoWithExtras(this.context, item, pageSource, sourceId);
                break;
            case 952:
                //精选
                ((HomeCarefullyChosenContentHolder) holder).bindChoseInfoWithExtras(this.context, item, pageSource, sourceId);
                break;
            case 104:
                //免费试听
                HomeTodayFreeHodler freeHodler = (HomeTodayFreeHodler) holder;
                break;
            case 65:
                ((ListenAbCOneBookDealHolder) holder).bind(this.context, item,pageSource,sourceId);
                break;
        }

        // Every row except view type 1 saves a module-show event with its blockId and the fixed
        // label "home", whatever pageSource is. Because this runs after each bind, a row scrolled
        // back into view is logged again.
        if (viewType != 1) {
            EventReporter.getInstance(this.context).saveModuleShowEvent(pageSource, sourceId, String
                            .valueOf(item.blockId),
                    "home");
        }
    }

    /**
     * The count equals the copied list's size; getItemViewType and onBindViewHolder index that
     * same list by adapter position.
     */
    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Delegates to HomeChoseAdapterHelper with the current pageSource, so an item's view type may
     * depend on the source set through setSource.
     */
    @Override
    public int getItemViewType(int position) {
        return HomeChoseAdapterHelper.getViewType(items.get(position),pageSource);
    }


}
