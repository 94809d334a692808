/*
 * Shows a bottom-anchored, full-width dialog listing coupons, lets the user pick one, and reports
 * the pick on the default EventBus. getInstance hands in the coupon list and the previous choice.
 * While the dialog is built, getCouponItemList flags the item whose detail id matches that choice,
 * and the list goes to a CheckoutCouponAdapter. A tap runs refreshSelectStatus, which leaves only
 * the tapped item flagged, posts that CouponItem, redraws the adapter, and then the dialog
 * dismisses itself. The same list object is read and changed throughout, so the caller's
 * CouponItem instances end up with the new selected flags.
 */
package com.alvalia.kt.ktandroid.widget.musicdialog;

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

import com.alvalia.kt.corelibrary.util.DebugLogger;
import com.alvalia.kt.corelibrary.util.Logger;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.coursedetail.adapter.CheckoutCouponAdapter;
import com.alvalia.kt.ktandroid.model.coupon.CouponItem;
import com.alvalia.kt.ktandroid.service.multischeduledownloader.event.DownloadEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CheckoutCouponDialogFragment extends DialogFragment implements View.OnClickListener {

    private String TAG = "ArticleDownloadDialogFragment";

    private ImageView ivBottomClose;
    private RecyclerView recyclerView;

    private CheckoutCouponAdapter itemAdapter;

    /**
     * Replaced by reference in getInstance, handed to the adapter, and changed in place by both
     * selection methods.
     */
    private List<CouponItem> couponItemList = new ArrayList<>();

    private CouponItem selectedCoupon;

    /**
     * Both values are kept as plain fields rather than in the arguments bundle, and the list is
     * used as given, not copied.
     */
    public static CheckoutCouponDialogFragment getInstance(List<CouponItem> couponItemList, CouponItem selectedCoupon) {
        CheckoutCouponDialogFragment fragment = new CheckoutCouponDialogFragment();
        fragment.couponItemList = couponItemList;
        fragment.selectedCoupon = selectedCoupon;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Logger.d(TAG, "onCreateView");
        // Registration here is paired with unregistration in onDestroyView, so the fragment only
        // receives events while its view exists.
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
        Logger.d(TAG, "onCreateDialog");
        FragmentActivity activity = getActivity();
        Dialog dialog = new Dialog(activity, R.style.MusicBottomDialog);
        if (dialog.getWindow() != null)
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().getAttributes().windowAnimations = R.style.MusicBottomDialogAnim;
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The content view has to be set before initView, because the views it looks up only exist
        // after this layout is inflated into the dialog.
        dialog.setContentView(R.layout.dialog_bottom_checkout_coupon);
        initView(dialog);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams wlp = window.getAttributes();
            // Gravity BOTTOM with MATCH_PARENT width makes the dialog sit as a full-width sheet at
            // the bottom of the screen.
            wlp.gravity = Gravity.BOTTOM;
            wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(wlp);
        }
        return dialog;
    }

    private void initView(Dialog dialog) {
        ivBottomClose = dialog.findViewById(R.id.iv_bottom_close);
        recyclerView = dialog.findViewById(R.id.coupon_rv);

        initLayout();
    }

    private void initLayout() {
        ivBottomClose.setOnClickListener(this);
        initRV();
    }

    private void initRV(){
        if (recyclerView == null){
            return;
        }
        recyclerView.setHasFixedSize(true);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter is built only once per fragment instance, so the selected-flag setup in
        // getCouponItemList and the click listener are not repeated if the dialog is built again.
        if (itemAdapter == null){
            itemAdapter = new CheckoutCouponAdapter(getCouponItemList());

            itemAdapter.setOnItemClick(new CheckoutCouponAdapter.onItemClick() {
                @Override
                public void onCouponSelect(int index) {
                    // The list is refreshed and the chosen coupon posted before the dismiss, so
                    // subscribers get the event even though the dialog closes right away.
                    refreshSelectStatus(index);
                    dismissAllowingStateLoss();
                }
            });
        }
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(itemAdapter);
    }

    /**
     * 设置已选优惠券
     * @return 优惠券列表
     */
    private List<CouponItem> getCouponItemList(){
        // Selection is matched by coupon detail id, not by object identity. For example, a
        // selected coupon with id 7 flags every list item with id 7. Items that are already
        // flagged are not cleared here.
        if (selectedCoupon != null){
            for (CouponItem couponItem:couponItemList){
                if (couponItem.getCouponDetailId() == selectedCoupon.getCouponDetailId()){
                    couponItem.setSelected(true);
                }
            }
        }
        return couponItemList;
    }

    /**
     * For an index of 2 in a four-item list, items 0, 1 and 3 are unflagged, item 2 is flagged and
     * posted. An index outside the list unflags every item and posts nothing.
     */
    private void refreshSelectStatus(int selectIndex){
        for (int i = 0;i < couponItemList.size(); i++) {
            CouponItem couponItem = couponItemList.get(i);
            if (selectIndex != i) {
                couponItem.setSelected(false);
            } else {
                couponItem.setSelected(true);
                EventBus.getDefault().post(couponItem);
            }
        }
        itemAdapter.setCouponItemListAndRefresh(couponItemList);
    }

    @Override
    public void onClick(View v) {
        // Only the close icon is handled; clicks on any other view are ignored.
        if (v == ivBottomClose){
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        DebugLogger.debug(TAG, "onDismiss");

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DebugLogger.debug(TAG, "onDestroy");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DownloadEvent event) {
    }

}
