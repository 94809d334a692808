/*
 * Turns a list of HomeChoseInfo blocks into a RecyclerView list whose rows use different holder
 * classes. getItemViewType asks HomeChoseAdapterHelper for an integer type for each item, and
 * onCreateViewHolder asks the same helper to build the holder for that type. onBindViewHolder then
 * casts the holder back to the class it expects for that type and binds it with the shared context
 * and the page source pair. Binding also reports analytics: a home module view through
 * SensorsEventTracker for many types when the page source is "home", and a module show event
 * through EventReporter for every type except 1.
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
import com.alvalia.kt.ktandroid.aui.homelabel.holder.BannerBookHolder;
import com.alvalia.kt.ktandroid.aui.homelabel.holder.BannerHolder;
import com.alvalia.kt.ktandroid.aui.homelabel.holder.BannerNewHolder;
import com.alvalia.kt.ktandroid.aui.homelabel.holder.BlockHeadViewHolder;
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
import com.alvalia.kt.ktandroid.aui.homelabel.holder.QuickStartHolder;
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
 * Extends the raw RecyclerView.Adapter, so holders arrive as plain RecyclerView.ViewHolder and
 * each bind case relies on the type number to pick the right cast. If the helper builds a
 * different holder class for a type than the one cast here, binding throws a ClassCastException.
 */
public class HomeChoseAdapter extends RecyclerView.Adapter {

  private static final String TAG = "HomeChoseAdapter";
  private Context                   context;
  /**
   * Owned by the adapter: setItems copies entries into this list instead of keeping the caller's
   * list, so later changes to the caller's list do not reach the adapter until setItems is called
   * again.
   */
  ArrayList<HomeChoseInfo> items           = new ArrayList<>();
  /**
   * The defaults are page source "home" and id "0", so home module view tracking below is active
   * unless setPageSource changes the source.
   */
  private String  pageSource   = "home";
  private String  pageSourceId = "0";

  /**
   * The context is kept for the adapter's lifetime and passed to holder creation, to every bind
   * call and to EventReporter.getInstance.
   */
  public HomeChoseAdapter(Context context) {
    this.context = context;
  }

  /**
   * Replaces the whole list and redraws every row with notifyDataSetChanged, so no item animations
   * run. A null argument throws from addAll after the old items have already been cleared.
   */
  public void setItems(ArrayList<HomeChoseInfo> items) {
    this.items.clear();
    this.items.addAll(items);
    notifyDataSetChanged();
  }

  /**
   * Only stores the two values and does not notify, so rows that are already bound keep their view
   * types and event sources until they are bound again.
   */
  public void setPageSource(String pageSource, String pageSourceId) {
    this.pageSource = pageSource;
    this.pageSourceId = pageSourceId;
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

    // Holder creation depends only on viewType, which getItemViewType got from the same helper.
    // The helper's number-to-holder mapping must therefore match the casts in onBindViewHolder.
    return HomeChoseAdapterHelper.createViewHolder(context, parent, viewType);
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    // Recomputes the type from the item instead of reading holder.getItemViewType(), so it uses
    // the current pageSource value.
    int viewType = getItemViewType(position);
    HomeChoseInfo item = items.get(position);
    // Logs on every bind, so it runs each time a row scrolls into view.
    AppLogger.logInfo(TAG, "view type is:" + viewType);
    switch (viewType) {
      // Types 1 and 9 bind nothing, so those rows show whatever their created holder draws by
      // default. Type 1 also skips the module show event at the end of this method.
      case 1:
        break;
      case 2:
        ((QuickStartHolder) holder).bind(context, item, pageSource, pageSourceId);
        break;
      case 4:
        ((ShidianRadioHolder) holder).bind(context, item, pageSource, pageSourceId);
        break;
      case 5:
        ((RankListHolder) holder).bind(context, item, pageSource, pageSourceId);
        // Home module view tracking, repeated in many cases, needs a non-null item, a non-empty
        // title and the "home" page source. It reports a 1-based position, so the row at adapter
        // position 0 is sent as 1 and position 4 as 5.
        if(item != null && !TextUtils.isEmpty(item.title) && pageSource != null && pageSource.equals("home")){
          SensorsEventTracker.trackHomeModuleView(item.title,position+1);
        }
        break;
      case 6:
        ((CourseABEbookHolder) holder).bindGridPages(context, item, pageSource, pageSourceId, true);
        if(item != null && !TextUtils.isEmpty(item.title) && pageSource != null && pageSource.equals("home")){
          SensorsEventTracker.trackHomeModuleView(item.title,position+1);
        }
        break;
      case 7:
        ((CourseABEbookHolder) holder).bindPages(context, item, pageSource, pageSourceId, 0);
        if(item != null && !TextUtils.isEmpty(item.title) && pageSource != null && pageSource.equals("home")){
          SensorsEventTracker.trackHomeModuleView(item.title,position+1);
        }
        break;
      case 8:
        ((NoHeadAudioBookViewHolder) holder).bindCommodities(context, item, pageSource,pageSourceId);
        if(item != null && !TextUtils.isEmpty(item.title) && pageSource != null && pageSource.equals("home")){
          SensorsEventTracker.trackHomeModuleView(item.title,position+1);
        }
        break;
      case 9:
        break;
      // Types 11, 12 and 13, like 2, 4, 27, 28, 29, 32, 33, 34, 37, 65 and 66, bind without
      // calling trackHomeModuleView. Only the module show event at the end is saved for them.
      case 11:
        ((BannerBookHolder) holder).bind(context, item, pageSource, pageSourceId);
        break;
      case 12:
        ((LabelHolder) holder).bindLabels(context, item, pageSource, pageSourceId);
        break;
      case 13:
        ((BannerHolder) holder).bind(context, item, pageSource, pageSourceId);
        break;
      case 14:
        ((MultiRankViewHolder) holder).bindRanks(context, item, pageSource, pageSourceId);
        if(item != null && !TextUtils.isEmpty(item.title) && pageSource != null && pageSource.equals("home")){
          SensorsEventTracker.trackHomeModuleView(item.title,position+1);
        }
        break;
      case 15:
        ((SingleAudioBookHolder) holder).bind(context, item, pageSource, pageSourceId);
        if(item != null && !TextUtils.isEmpty(item.title) && pageSource != null && pageSource.equals("home")){
          SensorsEventTracker.trackHomeModuleView(item.title,position+1);
        }
        break;
      case 16:
        ((SingleCourseHolder) holder).bind(context, item, pageSource, pageSourceId);
        if(item != null && !TextUtils.isEmpty(item.title) && pageSource != null && pageSource.equals("home")){
          SensorsEventTracker.trackHomeModuleView(item.title,position+1);
        }
        break;
      case 17:
        ((ClassificationSearchHolder) holder).bind(context, item,pageSource,pageSourceId);
        if(item != null && !TextUtils.isEmpty(item.title) && pageSource != null && pageSource.equals("home")){
          SensorsEventTracker.trackHomeModuleView(item.title,position+1);
        }
        break;
      case 18:
        ((CourseABEbookHolder) holder).bindPages(context, item, pageSource, pageSourceId, 1);
        if(item != null && !TextUtils.isEmpty(item.title) && pageSource != null && pageSource.equals("home")){
          SensorsEventTracker.trackHomeModuleView(item.title,position+1);
        }
        break;
      case 19:
        ((PublicCourseHolder) holder).bindPublicCourse(context, item, pageSource, pageSourceId);
        if(item != null && !TextUtils.isEmpty(item.title) && pageSource != null && pageSource.equals("home")){
          SensorsEventTracker.trackHomeModuleView(item.title,position+1);
        }
        break;
      case 20:
        ((SingleEbookHolder) holder).bind(context, item, pageSource, pageSourceId);
        if(item != null && !TextUtils.isEmpty(item.title) && pageSource != null && pageSource.equals("home")){
          SensorsEventTracker.trackHomeModuleView(item.title,position+1);
        }
        break;
      case 21:
        ((CourseABEbookHolder) holder).bindGridPages(context, item, pageSource, pageSourceId, false);
        if(item != null && !TextUtils.isEmpty(item.title) && pageSource != null && pageSource.equals("home")){
          SensorsEventTracker.trackHomeModuleView(item.title,position+1);
        }
        break;
      case 22:
        ((CourseABEbookHolder) holder).bindPages(context, item, pageSource, pageSourceId, 3);
        if(item != null && !TextUtils.isEmpty(item.title) && pageSource != null && pageSource.equals("home")){
          SensorsEventTracker.trackHomeModuleView(item.title,position+1);
        }
        break;
      case 23:
        ((SingleImageTextseHolder) holder).bind(context, item, pageSource, pageSourceId);
        if(item != null && !TextUtils.isEmpty(item.title) && pageSource != null && pageSource.equals("home")){
          SensorsEventTracker.trackHomeModuleView(item.title,position+1);
        }
        break;
      case 24:
        ((NoHeadAudioBookViewHolder) holder).bindFeedList(context, item, pageSource,pageSourceId);
        if(item != null && !TextUtils.isEmpty(item.title) && pageSource != null && pageSource.equals("home")){
          SensorsEventTracker.trackHomeModuleView(item.title,position+1);
        }
        break;
      case 27:
        ((QuickStartHorizontalHolder) holder).bind(context, item, pageSource, pageSourceId);
        break;
      // Type 28 passes only context and item, so pageSource and pageSourceId do not reach
      // LabelNewHolder.
      case 28:
        ((LabelNewHolder) holder).bindNewLabels(context, item);
        break;
      case 29:
        ((CommonBarViewHolder) holder).bind(context, item, pageSource, pageSourceId);
        break;
      case 30:
        ((PunchOneViewHolder) holder).bindPunchOne(context, item, pageSource, pageSourceId);
        if(item != null && !TextUtils.isEmpty(item.title) && pageSource != null && pageSource.equals("home")){
          SensorsEventTracker.trackHomeModuleView(item.title,position+1);
        }
        break;
      case 31:
        ((PunchTwoViewHolder) holder).bindPunchTwo(context, item, pageSource, pageSourceId);
        if(item != null && !TextUtils.isEmpty(item.title) && pageSource != null && pageSource.equals("home")){
          SensorsEventTracker.trackHomeModuleView(item.title,position+1);
        }
        break;
      case 32:
        ((BannerNewHolder) holder).bind(context, item, pageSource, pageSourceId);
        break;
      case 33:
        // A null holder returns before binding and before the module show event at the end, so no
        // event is saved for this row.
        if (holder == null) {
          return;
        }
        ((TenRadioHolder) holder).bindTo(context, item, pageSource, pageSourceId);
        break;
      case 34:
        ((BlockHeadViewHolder) holder).bind(context, item, pageSource, pageSourceId);
        break;
      case 35:
        ((TenGoodSingleHolder) holder).bind(context, item, pageSource, pageSourceId);
        if(item != null && !TextUtils.isEmpty(item.title) && pageSource != null && pageSource.equals("home")){
          SensorsEventTracker.trackHomeModuleView(item.title,position+1);
        }
        break;
      case 36:
        ((NoHeadAudioBookViewHolder) holder).bindLessonArticles(context, item, pageSource,pageSourceId);
        if(item != null && !TextUtils.isEmpty(item.title) && pageSource != null && pageSource.equals("home")){
          SensorsEventTracker.trackHomeModuleView(item.title,position+1);
        }
        break;
      case 37:
        ((HengTongImgHolder) holder).bindImage(context, item, pageSource, pageSourceId);
        break;
      // Type 38 reuses PunchOneViewHolder but switches it to single-punch mode before binding.
      // RecyclerView only reuses a holder for rows of the same view type, so a holder flagged here
      // is not handed to a type 30 row.
      case 38:
        ((PunchOneViewHolder) holder).setUseSinglePunch(true);
        ((PunchOneViewHolder) holder).bindPunchOne(context, item, pageSource, pageSourceId);
        if(item != null && !TextUtils.isEmpty(item.title) && pageSource != null && pageSource.equals("home")){
          SensorsEventTracker.trackHomeModuleView(item.title,position+1);
        }
        break;
      case 39:
        ((PunchActivityTwoOrFourHolder) holder).bindPunchActivity(context, item, pageSource, pageSourceId);
        if(item != null && !TextUtils.isEmpty(item.title) && pageSource != null && pageSource.equals("home")){
          SensorsEventTracker.trackHomeModuleView(item.title,position+1);
        }
        break;
      case 40:
        ((TrailVipAdHolder) holder).bind(context, item, pageSource, pageSourceId);
        if(item != null && !TextUtils.isEmpty(item.title) && pageSource != null && pageSource.equals("home")){
          SensorsEventTracker.trackHomeModuleView(item.title,position+1);
        }
        break;
      case 65:
        ((ListenAbCOneBookDealHolder) holder).bind(context, item, pageSource, pageSourceId);
        break;
      case 66:
        ((HomeUserResourceHolder) holder).bindTo(context, item);
          break;
      // Unknown types bind nothing, but unlike type 1 they still reach the module show event
      // below.
      default:
        break;
    }
    // Runs for every type except 1, whatever the page source, and always tags the event with
    // "home". It reads item.blockId directly, so it expects a non-null item at this position.
    if (viewType != 1) {
      EventReporter.getInstance(context).saveModuleShowEvent(pageSource,pageSourceId, String.valueOf(item.blockId),"home");
    }
  }

  /**
   * Counts every stored block, including the type 1 and 9 rows that bind no content.
   */
  @Override
  public int getItemCount() {
    return items.size();
  }

  @Override
  public int getItemViewType(int position) {
    // The type depends on both the item and pageSource, so the same block can map to a different
    // holder under another page source.
    return HomeChoseAdapterHelper.getViewType(items.get(position), pageSource);
  }
}
