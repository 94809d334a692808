/*
 * A home-screen coupon dialog that lists coupons from a HomeDialogResult and links to the coupon
 * web page. onCreateView inflates the layout and wires the close and go-to-coupon buttons, and
 * initList fills a RecyclerView from model.convert(). Both buttons dismiss the dialog and, when
 * the popup information has a popupId, record a "popWindowClick" event. Each event carries a pod
 * of "popupId:popupType" and an ote that differs by button. On dismissal an update event with code
 * 119 is posted, the same code HomePopUpDialog posts. The lifecycle overrides forward to the
 * Sensors analytics helper.
 */
package com.alvalia.kt.ktandroid.widget.homedialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.ds.sdtrace.event.EventReporter;
import com.alvalia.ds.sdtrace.eventbean.PopWindowClickArgs;
import com.alvalia.kt.corelibrary.util.GsonUtils;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.api.ApiPaths;
import com.alvalia.kt.ktandroid.aui.webview.ShareWebviewActivity;
import com.alvalia.kt.ktandroid.task.vip.HomeDialogResult;
import com.alvalia.kt.ktandroid.widget.homedialog.adapter.HomeCouponAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * desc: 首页抵用券的弹窗
 */
public class HomeCouponDialog extends DialogFragment {
    /**
     * Public and set by newInstance. It is read without a guard only inside initList's try block.
     */
    public HomeDialogResult model;

    private HomeCouponAdapter itemAdapter;

    /**
     * Stores the model directly in the field, not in the arguments Bundle.
     */
    public static HomeCouponDialog newInstance(HomeDialogResult model){
        HomeCouponDialog dialog = new HomeCouponDialog();
        dialog.model = model;
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_home_coupon, container, false);
        // The dialog is dismissed first, then the close event is recorded with ote "1". The event
        // is skipped if any link from model through getData and getInformation to popupId is null.
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dismissAllowingStateLoss();
                // pod joins popupId and popupType with a colon. For example, popupId "12" and
                // popupType 2 give "12:2".
                if (model != null && model.getData() != null && model.getData().getInformation() != null
                        && model.getData().getInformation().popupId != null) {
                    PopWindowClickArgs args = new PopWindowClickArgs();
                    args.pod = model.getData().getInformation().popupId + ":" + model.getData().getInformation().popupType;
                    args.ote = "1";
                    EventReporter.getInstance(getContext())
                            .saveCommonClickEvent(
                                    "home",
                                    "popWindowClick",
                                    "3",
                                    GsonUtils.getGson().toJson(args));
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Does nothing but analytics tracking when the fragment has no activity.
        view.findViewById(R.id.btn_to_coupon).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Opens ApiPaths.COUPON_URL in ShareWebviewActivity, dismisses, then records the
                // click with ote "3". The third argument is "3" here as well, the same as for the
                // close event.
                if (getActivity() != null) {
                    //抵用券
                    ShareWebviewActivity.launch(getActivity(), ApiPaths.COUPON_URL);
                    dismissAllowingStateLoss();
                    if (model != null && model.getData() != null && model.getData().getInformation() != null
                            && model.getData().getInformation().popupId != null) {
                        PopWindowClickArgs args = new PopWindowClickArgs();
                        args.pod = model.getData().getInformation().popupId + ":" + model.getData().getInformation().popupType;
                        args.ote = "3";
                        EventReporter.getInstance(getContext())
                                .saveCommonClickEvent(
                                        "home",
                                        "popWindowClick",
                                        "3",
                                        GsonUtils.getGson().toJson(args));
                    }

                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        //初始化列表
        initList(view.findViewById(R.id.coupon_list));
        return view;
    }

    /**
     * Returns early if the layout has no coupon_list view. setHasFixedSize and the disabled
     * over-scroll and nested scrolling fix how the list behaves inside the dialog.
     */
    private void initList(RecyclerView listView) {
        if (listView == null){
            return;
        }
        listView.setHasFixedSize(true);
        listView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter is built only once per fragment instance, so recreating the view reuses the
        // same items.
        if (itemAdapter == null){
            itemAdapter = new HomeCouponAdapter();
            try {
                // convert() is cast to a raw List. Any exception, including the one thrown when
                // model is null, is logged and setItems is skipped, and the adapter is still
                // attached.
                itemAdapter.setItems((List) model.convert());
            }catch (Exception e){
                Log.e("HomeCouponDialog", "Failed to load coupon items", e);
            }

        }
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        listView.setNestedScrollingEnabled(false);
        listView.setAdapter(itemAdapter);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.HomePopUpStyle);
    }

    /**
     * After the normal dismiss handling, posts event code 119 through UpdateEventPublisher. This
     * happens on every dismissal, whatever the cause.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        com.allenliu.versionchecklib.utils.UpdateEventPublisher.postEvent(119);
    }

    /**
     * This and the following lifecycle overrides call super, then report the event to
     * SensorsDataAutoTrackHelper.
     */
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
