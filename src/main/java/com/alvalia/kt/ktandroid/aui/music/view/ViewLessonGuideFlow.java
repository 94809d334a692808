/*
 * A banner view that, when shown with guideType 3, prompts the user to buy the course and opens
 * checkout. Callers set the types with setTypes and the ids with setIds before calling
 * showGuide(true); showGuide reads guideType when it is called, and the buy button reads
 * guideType, the ids and detailType when tapped. A tap by a logged-out user starts login through
 * LoginHelper and reports nothing. A logged-in tap opens checkout for type 3 and reports a click
 * event keyed by both types. The view starts hidden.
 */
package com.alvalia.kt.ktandroid.aui.music.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alvalia.ds.sdtrace.event.EventReporter;
import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.checkout.CheckoutNewActivity;
import com.alvalia.kt.ktandroid.helper.LoginHelper;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.task.home.LessonInfoBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sobot.chat.utils.ScreenUtils;

public class ViewLessonGuideFlow extends RelativeLayout {
    private Context context;

    private String lessonId;

    private ImageView leftIcon;
    private LinearLayout centerTextLayout;
    private TextView line1Text;
    private TextView line2Text;
    private TextView buyButton;
    private int guideType;//only type 3 (paid course) shows the guide
    private int detailType;//1: music, 2: video, 3: article detail page
    private String whaleId;
    private String articleId;

    public ViewLessonGuideFlow(Context context) {
        super(context);
        initView(context);
    }

    public ViewLessonGuideFlow(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ViewLessonGuideFlow(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * All three constructors funnel here, so each instance inflates its layout into itself and
     * looks up its child views once.
     */
    private void initView(Context context) {
        this.context = context;

        LayoutInflater.from(context).inflate(R.layout.layout_lesson_guide_flow, this);
        leftIcon = (ImageView) findViewById(R.id.iv_left_icon);
        centerTextLayout = (LinearLayout) findViewById(R.id.ll_center_text);
        line1Text = (TextView) findViewById(R.id.tv_line1);
        line2Text = (TextView) findViewById(R.id.tv_line2);
        buyButton = (TextView) findViewById(R.id.tv_buy);
        buyButton.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (!UserInfoUtil.isLoggedIn()) {
                    LoginHelper.startWxLogin(getContext(), false);
                } else {
                    // Only type 3 opens checkout; any other type still falls through to the click
                    // report below.
                    if (guideType == 3) {
                        LessonInfoBean lessonInfoBean = new LessonInfoBean();
                        lessonInfoBean.lessonId = lessonId;
                        lessonInfoBean.whaleId = whaleId;
                        lessonInfoBean.setProductType("0");
                        CheckoutNewActivity.launch(getContext(), lessonInfoBean);
                    }

                    trackGuideClick();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Starts hidden, and stays so until showGuide(true) is called with guideType 3.
        showGuide(false);
    }

    /**
     * Maps detailType to a page name and guideType to an event id; an unmatched value leaves the
     * empty string and the event is still saved. For example detailType 2 with guideType 3 reports
     * VideoDetailActivity with fission_classplay_purchase_click.
     */
    private void trackGuideClick() {
        String refPageName = "";
        switch (detailType) {
            case 1:
                refPageName = "MusicDetailActivity";
                break;
            case 2:
                refPageName = "VideoDetailActivity";
                break;
            case 3:
                refPageName = "ArticleDetailActivity";
                break;
        }
        String eventId = "";
        switch (guideType) {
            case 1:
                eventId = "fission_classplay_bar_click";
                break;
            case 2:
                eventId = "fission_classplay_trylisten_click";
                break;
            case 3:
                eventId = "fission_classplay_purchase_click";
                break;
        }
        EventReporter.getInstance(getContext()).saveCommonClickEvent(refPageName,
                eventId,
                "1",
                "");
    }

    public void setTypes(int guideType, int detailType) {
        this.guideType = guideType;
        this.detailType = detailType;
    }

    /**
     * Empty or null arguments are ignored, so a later call with a blank id keeps the earlier value
     * instead of clearing it.
     */
    public void setIds(String lessonId, String articleId, String whaleId) {
        AppLogger.logInfo("ViewLessonGuideFlow", "lessonid:" + lessonId + ",articleid:" + articleId);
        if (!TextUtils.isEmpty(lessonId)) {
            this.lessonId = lessonId;
        }
        if (!TextUtils.isEmpty(articleId)) {
            this.articleId = articleId;
        }
        if (!TextUtils.isEmpty(whaleId)) {
            this.whaleId = whaleId;
        }
    }

    /**
     * Any guideType other than 3 hides the view even when show is true, so setTypes must be called
     * first for the banner to appear.
     */
    public void showGuide(boolean show) {
        if (show) {
            if (guideType == 3) {
                //购买课程
                leftIcon.setVisibility(View.GONE);
                line1Text.setText("当前为试听内容，购买课程听完整内容");
                line2Text.setVisibility(GONE);
                buyButton.setText("购买课程");
                setCenterTextPos(15);
                buyButton.setBackground(getResources().getDrawable(R.drawable.shape_bg_lgf_buy_course));
                setVisibility(View.VISIBLE);
            } else {
                AppLogger.logError("ViewLessonGuideFlow", "this is type1 type2, hide guide view");
                setVisibility(View.GONE);
            }
        } else {
            setVisibility(View.GONE);
        }
    }

    /**
     * Converts marginDp through ScreenUtils.dip2px and sets the params again so the new left
     * margin takes effect; the cast requires the text block to sit inside this RelativeLayout.
     */
    private void setCenterTextPos(int marginDp) {
        LayoutParams params = (LayoutParams) centerTextLayout.getLayoutParams();
        params.leftMargin = ScreenUtils.dip2px(getContext(), marginDp);
        centerTextLayout.setLayoutParams(params);
    }
}
