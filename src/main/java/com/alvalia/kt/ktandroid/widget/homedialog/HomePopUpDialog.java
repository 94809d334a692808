/*
 * A home-screen advertisement dialog that shows one image sized from the screen width and jumps to
 * the advert's target when tapped. newInstance stores the HomePopupAdvertBean in a static field,
 * so every instance reads the bean from the latest newInstance call. onCreateView sizes the image,
 * loads it from webpUrl or imgUrl, and wires the close and image clicks, both of which dismiss the
 * dialog and record "popWindowClick" events. The image click also runs goPopup and an ad-click
 * tracker. On dismissal the same update event code 119 as HomeCouponDialog is posted.
 */
package com.alvalia.kt.ktandroid.widget.homedialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.alvalia.ds.sdtrace.event.EventReporter;
import com.alvalia.ds.sdtrace.event.SensorsEventTracker;
import com.alvalia.ds.sdtrace.eventbean.PopWindowClickArgs;
import com.alvalia.kt.corelibrary.util.DensityUtils;
import com.alvalia.kt.corelibrary.util.GsonUtils;
import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.pinterest.action.HomeJumpUtils;
import com.alvalia.kt.ktandroid.task.homepopup.HomePopupAdvertBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/***
 * desc: 首页的广告弹窗
 */
public class HomePopUpDialog extends DialogFragment {
    /**
     * Static, so it is shared by all instances and survives after a dialog is gone. Each
     * newInstance call replaces it.
     */
    static HomePopupAdvertBean mPopupBannerBean;

    /**
     * Writes the bean to the static field rather than to the new instance.
     */
    public static HomePopUpDialog newInstance(HomePopupAdvertBean bean) {
        HomePopUpDialog dialog = new HomePopUpDialog();
        mPopupBannerBean = bean;
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_home_popup, container, false);

        // Records the close event with ote "1" before dismissing. It is skipped when no bean is
        // set.
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (mPopupBannerBean != null) {
                    PopWindowClickArgs args = new PopWindowClickArgs();
                    args.pod = mPopupBannerBean.popupId + ":" + mPopupBannerBean.popupType;
                    args.ote = "1";
                    EventReporter.getInstance(getContext())
                            .saveCommonClickEvent(
                                    "home",
                                    "popWindowClick",
                                    "3",
                                    GsonUtils.getGson().toJson(args));
                }
                dismissAllowingStateLoss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // The image view is given an explicit width and height from getWidth and getHeight,
        // overriding the sizes set in the layout.
        ImageView ivPopup = view.findViewById(R.id.iv_popup);
        ViewGroup.LayoutParams layoutParams = ivPopup.getLayoutParams();
        layoutParams.height = getHeight();
        layoutParams.width = getWidth();
        ivPopup.setLayoutParams(layoutParams);
        if (mPopupBannerBean != null) {
            // An empty or null webpUrl falls back to imgUrl with a center crop. Otherwise webpUrl
            // is loaded through loadPlaceholderOnly. Both use the same default drawable.
            if (TextUtils.isEmpty(mPopupBannerBean.webpUrl)) {
                ImageLoaderUtils.loadCenterCrop(getActivity(), mPopupBannerBean.imgUrl, ivPopup, R.drawable.default_pic_630_800);
            } else {
                ImageLoaderUtils.loadPlaceholderOnly(getActivity(), mPopupBannerBean.webpUrl, R.drawable.default_pic_630_800, ivPopup);
            }
        }

        // Dismisses first, then jumps to the advert target and records the click. With no bean
        // only the analytics tracking runs.
        ivPopup.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dismissAllowingStateLoss();
                if (mPopupBannerBean != null) {
                    goPopup(mPopupBannerBean);
                    PopWindowClickArgs args = new PopWindowClickArgs();
                    args.pod = mPopupBannerBean.popupId + ":" + mPopupBannerBean.popupType;
                    args.ote = "3";

                    // pod has the form "popupId:popupType" as on close, but here ote is "3" and
                    // the third argument is "1", unlike close, which passes "3".
                    EventReporter.getInstance(getContext())
                            .saveCommonClickEvent(
                                    "home",
                                    "popWindowClick",
                                    "1",
                                    GsonUtils.getGson().toJson(args));

                    // Also reports the ad click to SensorsEventTracker, with the popupId and fixed
                    // label and code strings.
                    SensorsEventTracker.trackAdClick(1, mPopupBannerBean.popupId,
                            "首页弹窗", "0103");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.HomePopUpStyle);
    }

    /**
     * The height is the width times 1.27, truncated. For example, a width of 900 gives 1143.
     */
    private int getHeight() {
        return (int) (getWidth() * 1.27);
    }

    /**
     * Screen width minus 30dp on each side. For example, with a 1080 px screen and dpToPx(30.0)
     * returning 90, the width is 900.
     */
    private int getWidth() {
        return DensityUtils.getScreenWidth() - (DensityUtils.dpToPx(30.0) * 2);
    }

    /**
     * bean must not be null. The jump uses skipType and skipTarget with the current activity.
     */
    public void goPopup(HomePopupAdvertBean bean) {
        HomeJumpUtils.jump(getActivity(), bean.skipType, bean.skipTarget);
    }

    /**
     * After the normal dismiss handling, posts update event code 119 on every dismissal.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        com.allenliu.versionchecklib.utils.UpdateEventPublisher.postEvent(119);
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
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
