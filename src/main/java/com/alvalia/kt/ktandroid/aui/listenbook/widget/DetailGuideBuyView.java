/*
 * Shows a VIP purchase prompt on the audiobook detail page: a notice line and a buy button.
 * setGuideData decides whether the prompt is visible and stores the course id. The buy button's
 * handler later uses that id to record a click event, open VipBuyDetailActivity and save a
 * MemberSourceInfo under the member_source_info preference key. The handler ignores rapid repeated
 * taps before doing any of this.
 */
package com.alvalia.kt.ktandroid.aui.listenbook.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import com.alvalia.ds.sdtrace.event.EventReporter;
import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.corelibrary.util.ClickFilter;
import com.alvalia.kt.corelibrary.util.GsonUtils;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.vip.VipBuyDetailActivity;
import com.alvalia.kt.ktandroid.helper.PrefUtils;
import com.alvalia.kt.ktandroid.model.wxpay.MemberSourceInfo;
import com.alvalia.kt.ktandroid.task.audiobook.console.AudiobookDetailResult;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.Map;

/**
 * 有声书详情页-引导购买
 */

public class DetailGuideBuyView extends LinearLayout {

    private static String TAG = "DetailGuideBuyView";

    private TextView noticeText;
    private TextView buyButton;

    /**
     * Set by setGuideData only when the prompt is shown; the click handler reads it for the
     * purchase screen and for the saved source info.
     */
    private String courseId;

    public DetailGuideBuyView(Context context) {
        super(context);
        initView();
    }

    public DetailGuideBuyView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DetailGuideBuyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * 初始化view
     */
    private void initView() {
        inflate(getContext(), R.layout.layout_listen_book_detail_guide_buy_vip_view, this);
        ButterKnife.bind(this);

        noticeText = findViewById(R.id.tv_notice);
        buyButton = findViewById(R.id.tv_buy);
        buyButton.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                //防抖
                if (ClickFilter.isRapidClick()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                //购买
                AppLogger.logInfo(TAG, "will jump to by vip");
                Map<String, String> extraMap = new HashMap<>();
                // The button's current label goes into the event's extra JSON, so when buttonDesc
                // was applied, that text is what gets recorded under button_name.
                extraMap.put("button_name", buyButton.getText().toString());
                EventReporter.getInstance(getContext()).
                        saveCommonClickEvent("ListenBookDetailActivity", "tsdetail_gmtshyydtblock_ljktbutton_click",
                                "1", GsonUtils.getGson().toJson(extraMap));
                // Opens the purchase screen for this course, passing 0 as the last argument, then
                // saves the source info with type 2 and the same course id.
                VipBuyDetailActivity.launch(getContext(), String.valueOf(courseId), 0);
                MemberSourceInfo memberSourceInfo = new MemberSourceInfo();
                memberSourceInfo.type = 2;
                memberSourceInfo.courseId = courseId;
                PrefUtils.putJsonValue("member_source_info", memberSourceInfo);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * 设置引导购买显示的数据
     *
     * @param guideData 引导购买内容
     * @param courseId  课程ID
     */
    public void setGuideData(AudiobookDetailResult.GuideBean guideData, String courseId) {
        // Because && binds tighter than ||, the view hides when guideData is null or when both
        // title and buttonDesc are empty; one non-empty field is enough to show it.
        if (guideData == null || TextUtils.isEmpty(guideData.title) && TextUtils.isEmpty(guideData.buttonDesc)) {
            //如果没有内容，则隐藏
            setVisibility(GONE);
            return;
        }
        this.courseId = courseId;
        setVisibility(VISIBLE);
        // Each field is applied only when it is non-empty, so a missing one keeps the text already
        // there; for example, a buttonDesc with an empty title leaves the notice text from the
        // layout or an earlier call.
        if (!TextUtils.isEmpty(guideData.title)) {
            noticeText.setText(guideData.title);
        }
        if (!TextUtils.isEmpty(guideData.buttonDesc)) {
            buyButton.setText(guideData.buttonDesc);
        }
    }
}
