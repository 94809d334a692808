/*
 * Binds ranking-list book items into RankBookInfoView rows and reports a page-view tracking event
 * each time a row is bound. The hotRank flag chosen at construction sets the rank type written
 * into every event. The previous page's trace info is read from preferences once per adapter
 * instance and attached to each event. Load-more behavior comes from the LoadMoreModule interface.
 */
package com.alvalia.kt.ktandroid.aui.listennerbook;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.alvalia.ds.sdtrace.eventbean.LabelArgs;
import com.alvalia.ds.sdtrace.eventbean.PageInfo;
import com.alvalia.ds.sdtrace.eventbean.PvUvProductInfo;
import com.alvalia.ds.sdtrace.eventbean.ViewPageInfo;
import com.alvalia.ds.sdtrace.event.EventReporter;
import com.alvalia.kt.corelibrary.util.GsonUtils;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.helper.PrefUtils;
import com.alvalia.kt.ktandroid.helper.StringUtils;
import com.alvalia.kt.ktandroid.task.listennerbook.BookInfoBean;

public class RankingListAdapter extends BaseQuickAdapter<BookInfoBean, BaseViewHolder> implements LoadMoreModule {

    /**
     * Read once when the adapter is created, so this adapter never sees later changes to the
     * stored value.
     */
    PageInfo lastPageInfo = (PageInfo) PrefUtils.getObject("last_page_trace_info", PageInfo.class);
    private Context context;
    private boolean hotRank;

    public RankingListAdapter(Context context, boolean hotRank) {
        super(R.layout.item_listennerbook_rank_list);
        this.context = context;
        this.hotRank = hotRank;
    }

    @Override
    protected void convert(BaseViewHolder helper, BookInfoBean item) {
        RankBookInfoView infoView = helper.getView(R.id.book_info_view);
        // Display uses the layout position while tracking uses the adapter position; RecyclerView
        // can report different values for the two while updates are pending.
        infoView.setRankInfo(item, helper.getLayoutPosition());

        // Runs on every bind, so a row that is scrolled back into view is reported again.
        trackItem(helper.getAdapterPosition(), item);
    }

    private void trackItem(int index, BookInfoBean data) {
        if (data == null) {
            return;
        }

        ViewPageInfo viewPageInfo = new ViewPageInfo();
        PageInfo pageInfo = new PageInfo();
        pageInfo.pageId = "RankingListActivity";
        pageInfo.pageEvent = "会员";


        PvUvProductInfo pvUvProductInfo = new PvUvProductInfo();
        // The numeric id becomes a string by concatenation, e.g. id 42 becomes "42".
        pvUvProductInfo.productId = "" + data.id;
        pvUvProductInfo.whaleId = data.whaleId;
        pvUvProductInfo.productType = "2";

        LabelArgs pageArgs = new LabelArgs();
        pageArgs.index = String.valueOf(index);
        // Secondary tag names go in as one comma-joined string, and the rank type depends only on
        // hotRank.
        pageArgs.label = StringUtils.joinWithComma(data.secondTagNames);
        pageArgs.rank_type = hotRank ? "热门榜" : "新书榜";

        viewPageInfo.pvUvProductInfo = pvUvProductInfo;
        viewPageInfo.pageInfo = pageInfo;
        viewPageInfo.lastPageInfo = lastPageInfo;
        // Args are carried as a JSON string serialized by Gson, not as an object.
        viewPageInfo.args = GsonUtils.getGson().toJson(pageArgs);
        EventReporter.getInstance(context).savePageViewEvent(viewPageInfo);
    }
}
