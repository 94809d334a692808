/*
 * Binds each lesson entry of a related audiobook list to an item row with BaseQuickAdapter,
 * showing the book summary view and, when there is one, a foldable recommendation text. The host
 * sets the fold listener and the source page, and both are read each time convert runs, so a later
 * change only affects rows bound afterwards. Tapping the book summary opens the book detail screen
 * and records a click event tagged with the source page.
 */
package com.alvalia.kt.ktandroid.aui.listennerbook;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.alvalia.ds.sdtrace.event.SensorsEventTracker;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.listenbook.ListenBookDetailActivity;
import com.alvalia.kt.ktandroid.helper.StringUtils;
import com.alvalia.kt.ktandroid.task.listennerbook.ListennerBookDetailBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ListennerBookDetailAdapter extends BaseQuickAdapter<ListennerBookDetailBean.RelationAudioBookBean.LessonListBean, BaseViewHolder> implements LoadMoreModule {
    private SpreadTextView.SpreadClickListener spreadListener;
    /**
     * Defaults to an empty string, so the tracking call gets null only if a caller passes null to
     * setSourcePage.
     */
    private String sourcePage="";

    public ListennerBookDetailAdapter() {
        super(R.layout.item_listennerbook_detail);
    }

    public void setSourcePage(String sourcePage) {
        this.sourcePage = sourcePage;
    }

    public void setSpreadListener(SpreadTextView.SpreadClickListener spreadListener) {
        this.spreadListener = spreadListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, final ListennerBookDetailBean.RelationAudioBookBean.LessonListBean item) {
        final BookInfoView bv_content = helper.getView(R.id.bv_content);
        bv_content.setData(item.bookInfoBean);
        // Rows are recycled, so the recommendation block is hidden when the text is empty and
        // shown again otherwise; without both branches a reused row could keep the visibility of
        // the row it last showed.
        if(StringUtils.isEmptyString(item.recommendContent)){
            helper.setGone(R.id.rl_content,true);
        }else{
            helper.setGone(R.id.rl_content,false);
            SpreadTextView tv_recomment = helper.getView(R.id.tv_recomment);
            tv_recomment.setFoldContent("  展开");
            if(spreadListener!=null){
                tv_recomment.setSpreadOnclickStatus(spreadListener);
            }
            tv_recomment.setText(item.recommendContent);
        }
        helper.getView(R.id.bv_content).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                ListenBookDetailActivity.launch(getContext(),String.valueOf(item.bookInfoBean.id));
                SensorsEventTracker.trackBookListDetailClick("点击详情",item.bookInfoBean.whaleId,item.bookInfoBean.title,sourcePage);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }
}
