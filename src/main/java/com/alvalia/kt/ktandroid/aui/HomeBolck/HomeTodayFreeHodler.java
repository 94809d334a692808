/*
 * Binds a block that features a single audio book, showing its cover, title, description, play
 * count, a tag badge and a type label, and wires taps on the content area and the status button to
 * the listen-book detail screen. The tap handlers are static and take everything they need as
 * arguments. Each one sends a Sensors click event and, for the "首页精选" source, a trace click whose
 * suffix tells the taps apart: 1 for the content area, 2 for the status button and 99 for
 * openSkipTarget. The "会员页" source restyles the count and the button.
 */
package com.alvalia.kt.ktandroid.aui.HomeBolck;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alvalia.ds.sdtrace.event.SensorsEventTracker;
import com.alvalia.ds.trace.event.EventTraceManager;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.listenbook.ListenBookDetailActivity;
import com.alvalia.kt.ktandroid.helper.CommonUtils;
import com.alvalia.kt.ktandroid.helper.FontUtils;
import com.alvalia.kt.ktandroid.helper.StringUtils;
import com.alvalia.kt.ktandroid.task.homeblock.BigShotVO;
import com.alvalia.kt.ktandroid.task.homelistenmember.NewHomeInfo;
import com.alvalia.kt.ktandroid.widget.SDTextView;
import com.alvalia.kt.ktandroid.widget.TextMedium;
import com.alvalia.kt.ktandroid.widget.label.BookLabelView;
import com.alvalia.kt.util.util.DensityUtil2;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.Map;

public class HomeTodayFreeHodler extends HomeBaseHolder  {

     private ImageView coverImage;
     private TextMedium title;
     private TextView desc;
     private LinearLayout flagLayout;
     private TextView flagText;
     private ImageView flagIcon;
     private SDTextView recommendView;
     private TextMedium punchCountView;
     private TextView punchStatus;
     private ConstraintLayout contentLayout;
     private TextView numberUnit;
     private BookLabelView labelView;

    public HomeTodayFreeHodler(@NonNull View itemView) {
        super(itemView);
        coverImage = (ImageView) itemView.findViewById(R.id.iv_cover);
        title = (TextMedium) itemView.findViewById(R.id.tv_title);
        desc = (TextView) itemView.findViewById(R.id.tv_desc);
        flagLayout = (LinearLayout) itemView.findViewById(R.id.ll_flag);
        flagText = (TextView) itemView.findViewById(R.id.tv_flag);
        flagIcon = (ImageView) itemView.findViewById(R.id.iv_flag);
        recommendView = (SDTextView) itemView.findViewById(R.id.tv_tuijian);
        punchCountView = (TextMedium) itemView.findViewById(R.id.tv_punch_count);
        punchStatus = (TextView) itemView.findViewById(R.id.tv_punch_status);
        labelView = (BookLabelView) itemView.findViewById(R.id.view_lable);
        contentLayout =(ConstraintLayout) itemView.findViewById(R.id.ll_content);
        numberUnit = (TextView) itemView.findViewById(R.id.tv_number_unit);

    }

    @Override
    public void bindNewHomeInfo(Context context, NewHomeInfo newHomeInfo, String source) {
        super.bindNewHomeInfo(context, newHomeInfo, source);
        BigShotVO bigShotVO = newHomeInfo.bigShotVO;

        // Returns before any view is touched when the block, its featured item or that item's book
        // is missing, or when the inflated layout has no flag container.
        if (newHomeInfo == null || newHomeInfo.bigShotVO == null || newHomeInfo.bigShotVO.audioBookCommon == null || flagLayout == null) return;

        CommonUtils.loadRoundImage(context,bigShotVO.audioBookCommon.imgUrl, R.drawable.default_pic_180_240,DensityUtil2.dpToPx(5.0F),DensityUtil2.dpToPx(1.0F), context.getResources().getColor(R.color.color_dbdbdb), coverImage);
        title.setText(bigShotVO.audioBookCommon.title);
        desc.setText(bigShotVO.audioBookCommon.desc);
        // The play count is turned into text by concatenation before it is set.
        punchCountView.setFakeBoldTextStr(bigShotVO.audioBookCommon.playCount + "");
        // The status text is fixed for this block, whatever the book is.
        punchStatus.setText("限时免费听");
        bindBookLabel(labelView,bigShotVO.audioBookCommon.bookTypeInfo);

      punchStatus.setOnClickListener(v -> openListenDetail(context,bigShotVO,v));


        FontUtils.applyDinCondensedBold(punchCountView, context);
        punchStatus.setOnClickListener(v -> trackAndOpenDetail(source,newHomeInfo,context,bigShotVO,v));
        // The content area opens the detail screen first and records events afterwards, while the
        // status button handler records first and launches last.
        contentLayout.setOnClickListener(v -> openDetailAndTrack(context,bigShotVO,source, newHomeInfo,v));


        // tagInfo only decides the badge text. The tagType switch that follows decides the final
        // visibility, so a badge with text but a tagType outside 1 to 3 still ends up hidden, and
        // types 1 to 3 show the badge even when its text is empty.
        if (!StringUtils.isEmptyString(bigShotVO.audioBookCommon.tagInfo)) {
            flagLayout.setVisibility(View.VISIBLE);
            flagText.setText(bigShotVO.audioBookCommon.tagInfo);
        }else {
            flagLayout.setVisibility(View.GONE);
            flagText.setText("");
        }

        //按标签类型设置标签样式
        switch (bigShotVO.audioBookCommon.tagType) {
            // Each known type sets its own text colour, badge background and icon background; any
            // other value only hides the badge.
            case 1:
                flagLayout.setVisibility(View.VISIBLE);
                flagText.setTextColor(context.getResources().getColor(R.color.color_fe5730));
                flagLayout.setBackground(context.getResources().getDrawable(R.drawable.shape_fff3f4_9));
                flagIcon.setBackground(context.getResources().getDrawable(R.drawable.icon_label_books_hot));
                break;
            case 2:
                flagLayout.setVisibility(View.VISIBLE);
                flagText.setTextColor(context.getResources().getColor(R.color.color_ef9c30));
                flagLayout.setBackground(context.getResources().getDrawable(R.drawable.shape_fff6de_9));
                flagIcon.setBackground(context.getResources().getDrawable(R.drawable.icon_label_books_new));

                break;
            case 3:
                flagLayout.setVisibility(View.VISIBLE);
                flagText.setTextColor(context.getResources().getColor(R.color.color_1d73d5));
                flagLayout.setBackground(context.getResources().getDrawable(R.drawable.shape_e3f0ff_9));
                flagIcon.setBackground(context.getResources().getDrawable(R.drawable.shape_e3f0ff_9));

                break;
            default:
                flagLayout.setVisibility(View.GONE);
                break;

        }


        // These styles are applied on top of the layout's defaults, and this method has no branch
        // that restores those defaults for other sources.
        if (source.equals("会员页")) {
            numberUnit.setText("人听过");
            punchStatus.setBackgroundResource(R.drawable.bg_radius_12_ffecc0);
            punchStatus.setTextColor(Color.parseColor("#7A5C2C"));
            punchCountView.setTextColor(Color.parseColor("#EEB231"));
        }

    }

    @SensorsDataInstrumented
    private static void openListenDetail(Context context,BigShotVO bigShotVO, View v) {
        ListenBookDetailActivity.launch(context,"" + bigShotVO.audioBookCommon.lessonId);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private static void trackAndOpenDetail(String source, NewHomeInfo newHomeInfo, Context context,BigShotVO bigShotVO, View v) {
        if ("首页精选".equals(source)){
            Map<String ,String> abbreviateProp = new HashMap<>();
            abbreviateProp.put("item_id","" + newHomeInfo.bigShotVO.audioBookCommon.whaleId);
            abbreviateProp.put("item_type","有声书");
            abbreviateProp.put("block_id","" + newHomeInfo.blockId);

            EventTraceManager.getInstance(context).recordClick("h0001.5uo9i.knle8.2","h0001.5uo9i.knle8.&index",abbreviateProp);
        }
        SensorsEventTracker.trackHomeModuleClickDetailed(newHomeInfo.title,"有声书","" + bigShotVO.audioBookCommon.whaleId,"" +bigShotVO.audioBookCommon.title,"",source);
        ListenBookDetailActivity.launch(context,"" + bigShotVO.audioBookCommon.lessonId);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private static void openDetailAndTrack(Context context,BigShotVO bigShotVO, String source,NewHomeInfo newHomeInfo, View v) {
        ListenBookDetailActivity.launch(context,"" + bigShotVO.audioBookCommon.lessonId);
        if ("首页精选".equals(source)){
            Map<String ,String> abbreviateProp = new HashMap<>();
            abbreviateProp.put("item_id","" + newHomeInfo.bigShotVO.audioBookCommon.whaleId);
            abbreviateProp.put("item_type","有声书");
            abbreviateProp.put("block_id","" + newHomeInfo.blockId);

            EventTraceManager.getInstance(context).recordClick("h0001.5uo9i.knle8.1","h0001.5uo9i.knle8.&index",abbreviateProp);
        }
        SensorsEventTracker.trackHomeModuleClickDetailed(newHomeInfo.title,"有声书","" + bigShotVO.audioBookCommon.whaleId,"" +bigShotVO.audioBookCommon.title,"",source);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void openSkipTarget(Context context, NewHomeInfo newHomeInfo, String pageName) {
        super.openSkipTarget(context, newHomeInfo, pageName);
        if ("首页精选".equals(pageName)){

            Map<String ,String > abbreviateProp = new HashMap<>();
            abbreviateProp.put("item_id","" + newHomeInfo.bigShotVO.audioBookCommon.whaleId);
            abbreviateProp.put("item_type","有声书");
            abbreviateProp.put("block_id","" + newHomeInfo.blockId);

            EventTraceManager.getInstance(context).recordClick("h0001.5uo9i.knle8.99","h0001.5uo9i.knle8.&index",abbreviateProp);
        }
    }
}
