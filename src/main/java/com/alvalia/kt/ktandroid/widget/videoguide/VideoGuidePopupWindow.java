/*
 * Shows a full-screen guide popup with a transparent window background over the host activity, and
 * closes it when the user taps anywhere on its content. The private constructor inflates, sizes
 * and shows the window itself, so newInstance both builds and displays it.
 */
package com.alvalia.kt.ktandroid.widget.videoguide;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.alvalia.kt.ktandroid.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class VideoGuidePopupWindow extends PopupWindow {

    private Context mContext;

    public static VideoGuidePopupWindow newInstance(Context context){
        return new VideoGuidePopupWindow(context);
    }

    /**
     * The context must be an Activity, because initView casts it to reach the window's decor view,
     * which it uses as the anchor.
     */
    private VideoGuidePopupWindow(Context context){
        super(context);
        mContext = context;
        initView();
    }

    private void initView(){
        View view = LayoutInflater.from(mContext).inflate(R.layout.pop_video_guide_layout,null);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
               // The whole inflated root is the tap target, so any tap closes the popup before the
               // click is reported to analytics.
               dismiss();
               SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        setContentView(view);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        //主动展示弹框
        showAtLocation(((Activity)mContext).getWindow().getDecorView(), Gravity.NO_GRAVITY,0,0);
    }
}
