/*
 * Renders one card per gift record: a rounded cover, the lesson title, a count of recipients and a
 * nested recipient list built with VipGiveFriendRecordContentAdapter. The share button is hidden
 * once a record has ten or more recipients. Clicking the cover opens the audiobook detail screen
 * for the lesson. Clicking share copies the lesson fields and tracking tags into a
 * SafeAudioBookDetail, then hands it to ListenShareHelper along with the hosting activity.
 */
package com.alvalia.kt.ktandroid.aui.vip;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.listenbook.ListenBookDetailActivity;
import com.alvalia.kt.ktandroid.aui.listenbook.ListenShareHelper;
import com.alvalia.kt.ktandroid.model.course.ShenceDataInfo;
import com.alvalia.kt.ktandroid.task.audiobook.console.SafeAudioBookDetail;
import com.alvalia.kt.ktandroid.task.vip.VipGiveFriendRecordDetailBean;
import com.alvalia.kt.ktandroid.widget.SDTextView;
import com.alvalia.kt.util.util.DensityUtil2;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class VipGiveFriendRecordAdapter extends BaseQuickAdapter<VipGiveFriendRecordDetailBean, BaseViewHolder> implements LoadMoreModule {

    /**
     * convert overwrites these fields on every bind, so they hold only the views of the row bound
     * most recently. The click handlers work from the item passed to them, not from these fields.
     */
    private SDTextView shareText;
    private ImageView coverImage;
    private TextView nameText;
    private TextView numText;
    private RecyclerView recordContentList;

    public VipGiveFriendRecordAdapter() {
        super(R.layout.item_vip_givefriend_record);
    }

    @Override
    protected void convert(BaseViewHolder helper, VipGiveFriendRecordDetailBean item) {

        coverImage = helper.getView(R.id.iv_backgroud);
        nameText = helper.getView(R.id.tv_name);
        numText = helper.getView(R.id.tv_num);
        shareText = helper.getView(R.id.sd_share);
        recordContentList = helper.getView(R.id.rc_content);
        ImageLoaderUtils.loadTransformedRounded(getContext(),item.lessonImg, DensityUtil2.dpToPx(5.0F),coverImage);
        nameText.setText(item.lessonTitle);
        // A null list hides the nested list and the divider and shows "0". A non-null empty list
        // still shows the nested list and the divider, with a count of "0".
        if (item.receivedList != null){
            recordContentList.setVisibility(View.VISIBLE);
            numText.setText(item.receivedList.size()+"");
            // A new layout manager and content adapter are made on every bind. The content adapter
            // gets the whole item, so its fold flag lives on the bean and survives rebinding.
            recordContentList.setLayoutManager(new LinearLayoutManager(getContext()));
            VipGiveFriendRecordContentAdapter friendRecordContentAdapter = new VipGiveFriendRecordContentAdapter(getContext());
            friendRecordContentAdapter.setData(item);
            recordContentList.setAdapter(friendRecordContentAdapter);
            // The share button shows up to nine recipients; for example, 9 shows it and 10 hides
            // it.
            if (item.receivedList.size() >= 10){
                shareText.setVisibility(View.GONE);
            }else {
                shareText.setVisibility(View.VISIBLE);
            }
            helper.setVisible(R.id.v_line,true);
        }else {
            recordContentList.setVisibility(View.GONE);
            helper.setVisible(R.id.v_line,false);
            numText.setText("0");
            shareText.setVisibility(View.VISIBLE);
        }

        // The listeners are replaced on each bind, so each one captures the item now in that row.
        coverImage.setOnClickListener(v -> onCoverClick(item, v));

        shareText.setOnClickListener(v -> onShareClick( item,v));
    }

    @SensorsDataInstrumented
    private void onCoverClick(VipGiveFriendRecordDetailBean item, View v) {
        // The lessonId is turned into a String by concatenating it with "".
        ListenBookDetailActivity.launch(getContext(), item.lessonId+"");
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onShareClick(VipGiveFriendRecordDetailBean itemData, View v) {
        SafeAudioBookDetail safeAudioBookDetail = new SafeAudioBookDetail();
        safeAudioBookDetail.lessonId = itemData.lessonId;
        safeAudioBookDetail.title = itemData.lessonTitle;
        safeAudioBookDetail.desc = itemData.desc;
        safeAudioBookDetail.imgUrl = itemData.lessonImg;
        ShenceDataInfo shenceDataInfo = new ShenceDataInfo();
        shenceDataInfo.whaleId = itemData.whaleId;
        shenceDataInfo.secondTagNames = itemData.secondTagNames;
        safeAudioBookDetail.shenceDataInfo = shenceDataInfo;
        // This cast requires the adapter's context to be a VipGiveFriendRecordDetailActivity.
        // Under any other host, the share click throws ClassCastException.
        ListenShareHelper.shareAudioBookSimple(safeAudioBookDetail, (VipGiveFriendRecordDetailActivity) getContext(), true);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
