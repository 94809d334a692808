/*
 * Popup shown with an image, a close icon and a content area, each of which closes the dialog when
 * tapped. The image is sized from the screen width. The popup data lives in a static field set by
 * newInstance. The click handlers read it to save a popWindowClick event and, for the image, to
 * jump to the popup's target through HomeJumpUtils. The lifecycle overrides at the end only
 * forward to the Sensors tracking helper.
 */
package com.alvalia.kt.ktandroid.aui.vip;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.alvalia.ds.sdtrace.event.EventReporter;
import com.alvalia.ds.sdtrace.eventbean.PopWindowClickArgs;
import com.alvalia.kt.corelibrary.util.DensityUtils;
import com.alvalia.kt.corelibrary.util.GsonUtils;
import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.pinterest.action.HomeJumpUtils;
import com.alvalia.kt.ktandroid.task.vip.VIPPopupBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class VIPBuySuccesDialog extends DialogFragment {

    /**
     * Static, so it is shared by every instance. The latest newInstance call decides what any
     * showing dialog displays and reports, and the field is not cleared on dismiss.
     */
    static VIPPopupBean popupData;


    /**
     * The data is not put into fragment arguments, so a recreated dialog depends on the static
     * field still holding it.
     */
    public static VIPBuySuccesDialog newInstance(VIPPopupBean data) {
        VIPBuySuccesDialog dialog = new VIPBuySuccesDialog();
        popupData = data;
        return dialog;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_home_popup, container, false);
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dismissAllowingStateLoss();
                // An event is saved only when a popup id is present. pod joins id and type with a
                // colon, so id 12 and type 2 give 12:2.
                if (popupData != null && popupData.popupId != null) {
                    PopWindowClickArgs args = new PopWindowClickArgs();
                    args.pod = popupData.popupId + ":" + popupData.popupType;
                    args.ote = "1";
                    // Close and content taps save ote "1" with "3" as the third argument, unlike
                    // the image tap below.
                    EventReporter.getInstance(getContext()).saveCommonClickEvent("WXPayResultActivity",
                            "popWindowClick", "3", GsonUtils.getGson().toJson(args));
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        view.findViewById(R.id.ll_content).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dismissAllowingStateLoss();
                if (popupData != null && popupData.popupId != null) {
                    PopWindowClickArgs args = new PopWindowClickArgs();
                    args.pod = popupData.popupId + ":" + popupData.popupType;
                    args.ote = "1";
                    EventReporter.getInstance(getContext()).saveCommonClickEvent("WXPayResultActivity",
                            "popWindowClick", "3", GsonUtils.getGson().toJson(args));
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        ImageView popupView = view.findViewById(R.id.iv_popup);

        ViewGroup.LayoutParams pGroup = popupView.getLayoutParams();
        // Height is derived from width through dialogHeight, which keeps a fixed 1.27 ratio.
        pGroup.height = dialogHeight();
        pGroup.width = dialogWidth();
        popupView.setLayoutParams(pGroup);
        if (popupData != null) {
            // A non-empty URL is loaded center-cropped. Otherwise only the placeholder
            // default_pic_630_800 is set. With no popup data the image is left as it is.
            if (!TextUtils.isEmpty(popupData.imgUrl)) {
                ImageLoaderUtils.loadCenterCrop(getActivity(), popupData.imgUrl, popupView, R.drawable.default_pic_630_800);
            } else {
                ImageLoaderUtils.loadPlaceholderOnly(getActivity(), popupData.imgUrl, R.drawable.default_pic_630_800, popupView);
            }
        }

        popupView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dismissAllowingStateLoss();
                // The jump runs before the event is saved, and it runs even without a popup id.
                // This tap saves ote "3" with "1" as the third argument.
                if (popupData != null) {
                    jumpToTarget(popupData);
                }
                if (popupData != null && popupData.popupId != null) {
                    PopWindowClickArgs args = new PopWindowClickArgs();
                    args.pod = popupData.popupId + ":" + popupData.popupType;
                    args.ote = "3";
                    EventReporter.getInstance(getContext()).saveCommonClickEvent("WXPayResultActivity",
                            "popWindowClick", "1", GsonUtils.getGson().toJson(args));
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return view;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applied in onCreate, before DialogFragment builds its dialog, which is when setStyle
        // takes effect.
        setStyle(STYLE_NORMAL, R.style.HomePopUpStyle);
    }


    private int dialogHeight() {
        // Truncates width × 1.27, so a width of 900px gives 1143px.
        return (int) (dialogWidth() * 1.27);
    }

    private int dialogWidth() {
        // Screen width minus 30dp on each side. On a 1080px screen where 30dp is 90px, this gives
        // 1080 − 180 = 900px.
        return DensityUtils.screenWidth() - DensityUtils.dp(30.0) * 2;
    }

    public void jumpToTarget(VIPPopupBean popupBean) {
        // Uses the bean's skipType and skipTarget. In this class it is called only from the image
        // tap, and only with non-null data.
        HomeJumpUtils.jump(getActivity(), popupBean.skipType, popupBean.skipTarget);
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        // This and the next three overrides call super first, then pass the hidden, resume,
        // view-created and visibility changes to SensorsDataAutoTrackHelper.
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
