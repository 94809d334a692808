/*
 * Shows a full-width dialog pinned to the bottom of the screen, listing coupons so the user can
 * pick one at checkout. newInstance keeps the list and the current choice in fields, and
 * onCreateDialog builds the window, inflates the layout and wires up the close button and the
 * RecyclerView. The coupon with the same getCouponDetailId as the current choice starts out
 * marked. A tap marks only the tapped coupon, posts it on the default EventBus, refreshes the rows
 * and dismisses the dialog. The fragment is registered with EventBus while its view exists, and
 * its lifecycle hooks log and report to analytics.
 */
package com.alvalia.kt.ktandroid.aui.checkout;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.model.coupon.CouponItem;
import com.alvalia.kt.ktandroid.service.downloader.event.PackageDownloadStatus;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CheckoutCouponDialogFragment extends DialogFragment implements View.OnClickListener {
    private String TAG = "ArticleDownloadDialogFragment";
    private ImageView closeButton;
    private RecyclerView couponRecyclerView;
    /**
     * Shared by reference with the caller, so the selection flags set here also change the
     * caller's CouponItem objects.
     */
    private List<CouponItem> coupons = new ArrayList<>();
    private CheckoutCouponAdapter adapter;
    /**
     * Read only by prepareCoupons, to pre-mark the matching item when the adapter is built.
     */
    private CouponItem selectedCoupon;

    public static CheckoutCouponDialogFragment newInstance(List<CouponItem> coupons, CouponItem selectedCoupon) {
        CheckoutCouponDialogFragment checkoutCouponDialogFragment = new CheckoutCouponDialogFragment();
        checkoutCouponDialogFragment.coupons = coupons;
        checkoutCouponDialogFragment.selectedCoupon = selectedCoupon;
        return checkoutCouponDialogFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        AppLogger.logError(TAG, "onCreateView");
        // Paired with unregister in onDestroyView, so registrations stay balanced if the view is
        // recreated. EventBus throws if the same subscriber registers twice.
        EventBus.getDefault().register(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AppLogger.logError(TAG, "onCreateDialog");
        FragmentActivity fragmentActivity = getActivity();
        Dialog dialog = new Dialog(fragmentActivity, R.style.MusicBottomDialog);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        // Sets the style used for the window's enter and exit animations.
        dialog.getWindow().getAttributes().windowAnimations = R.style.MusicBottomDialogAnim;
        // Android requires window features to be requested before the content view is set, so this
        // must stay before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_bottom_checkout_coupon);
        // Must come after setContentView, so that findViewById can find the inflated views.
        initViews(dialog);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // Bottom gravity together with MATCH_PARENT width gives a full-width panel pinned to
            // the bottom of the screen.
            lp.gravity = Gravity.BOTTOM;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
        return dialog;
    }

    private void initViews(Dialog view) {
        closeButton = (ImageView) view.findViewById(R.id.iv_bottom_close);
        couponRecyclerView = (RecyclerView) view.findViewById(R.id.coupon_rv);
        bindListeners();
    }

    private void bindListeners() {
        closeButton.setOnClickListener(this);
        setupRecyclerView();
    }

    private void setupRecyclerView() {
        if (couponRecyclerView == null) {
            return;
        }

        couponRecyclerView.setHasFixedSize(true);
        couponRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // The adapter is created once per fragment instance. If the dialog is built again, the
        // existing adapter and its listener are reused and prepareCoupons does not run again.
        if (adapter == null) {
            adapter = new CheckoutCouponAdapter(prepareCoupons());
            adapter.setClickListener(new CheckoutCouponAdapter.CouponClickListener() {
                @Override
                public void onCouponClick(int position) {
                    // The choice is applied before dismissing, so the event is posted while the
                    // fragment is still registered.
                    selectCoupon(position);
                    dismissAllowingStateLoss();
                }
            });
        }

        couponRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        couponRecyclerView.setNestedScrollingEnabled(false);
        couponRecyclerView.setAdapter(adapter);
    }

    /**
     * Only sets flags to true and never clears one. For example, with ids A, B, C and a current
     * choice of B, only B gets marked. Each item's id must be non-null, because equals is called
     * on it.
     */
    private List<CouponItem> prepareCoupons() {
        if (selectedCoupon != null) {
            for (CouponItem couponItem : coupons) {
                if (couponItem.getCouponDetailId().equals(selectedCoupon.getCouponDetailId())) {
                    couponItem.setSelected(true);
                }
            }
        }

        return coupons;
    }

    /**
     * Marks the tapped item and unmarks all the others. For example, position 1 of 3 gives [false,
     * true, false], and only item 1 is posted on EventBus. A position outside the list clears
     * every item and posts nothing.
     */
    private void selectCoupon(int position) {
        for (int i = 0; i < coupons.size(); i++) {
            CouponItem couponItem = coupons.get(i);
            if (position != i) {
                couponItem.setSelected(false);
            } else {
                couponItem.setSelected(true);
                EventBus.getDefault().post(couponItem);
            }
        }

        // Passes the same list back so that notifyDataSetChanged rebinds the rows with the new
        // flags.
        adapter.setCoupons(coupons);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // The fragment is set as click listener only on the close button.
        if (view == closeButton) {
            dismissAllowingStateLoss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        AppLogger.logError(TAG, "onDismiss");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppLogger.logError(TAG, "onDestroy");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PackageDownloadStatus event) {
    }

    /**
     * This override and the three below call super first and then report the lifecycle change to
     * the Sensors analytics helper.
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
