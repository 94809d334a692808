/*
 * Drives WeChat Pay checkout for an activity: startPay or startBatchPay builds a
 * UnifiedOrderParams, stores it and the activity in fields, and hands both to the presenter-layer
 * gateway, which reports back through the TaskCallback methods. A good result either starts WeChat
 * payment and saves the server result and params to preferences, or, for a zero-cost order, opens
 * the result page directly. Failures hide the loading view and map server codes to toasts and
 * EventBus events. A start method must run first, since the callbacks read the stored activity and
 * params.
 */
package com.alvalia.kt.ktandroid.wxpay;

import android.text.TextUtils;

import com.alvalia.kt.corelibrary.util.DeviceIdProvider;
import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.ktandroid.PayHandler;
import com.alvalia.kt.ktandroid.PayInfo;
import com.alvalia.kt.ktandroid.aui.personalinfo.callback.TaskCallback;
import com.alvalia.kt.ktandroid.base.activity.BaseActivity;
import com.alvalia.kt.ktandroid.eventbean.CheckoutNewEvent;
import com.alvalia.kt.ktandroid.eventbean.MemberBuyInfoChangeEvent;
import com.alvalia.kt.ktandroid.eventbean.RefreshMemberEvent;
import com.alvalia.kt.ktandroid.helper.PrefUtils;
import com.alvalia.kt.ktandroid.model.wxpay.SafetyPayResultBean;
import com.alvalia.kt.ktandroid.model.wxpay.UnifiedOrderParams;
import com.alvalia.kt.ktandroid.task.wxpay.PayResult;
import com.alvalia.kt.ktandroid.wxpay.presenter.impl.WxPayPresenterImpl;

import org.greenrobot.eventbus.EventBus;

public class WxPayPresenter implements TaskCallback, PayHandler<PayInfo> {

    /**
     * Presenter-layer interface sharing this class's simple name; its implementation receives this
     * object as its callback.
     */
    private com.alvalia.kt.ktandroid.wxpay.presenter.WxPayPresenter gateway;
    /**
     * Rebuilt by each start call and read by handleResult, showResultPage and onTaskFailure.
     */
    UnifiedOrderParams orderParams;
    private BaseActivity activity;

    public WxPayPresenter() {
        gateway = new WxPayPresenterImpl(this);
    }

    @Override
    public void onTaskComplete(String tag, Object result) {
        // Results arriving here must be PayResult instances, or the cast throws
        // ClassCastException.
        handleResult(tag, (PayResult) result);
    }

    @Override
    public void onTaskStart(String tag) {
        // The activity is null until a start method runs, so earlier callbacks do nothing.
        if (activity == null) {
            return;
        }
        activity.getViewHelper().showLoading();
    }

    private void showResultPage(String mode, String orderId, String type, String success, String buy) {
        PayResultInfoModel model = new PayResultInfoModel();
        model.productId = orderParams.getProductId();
        model.productType = type;
        model.orderId = orderId;
        model.orderType = mode;
        // Always opens the result page with isPaySuccess false; handleResult passes null for both
        // texts.
        model.isPaySuccess = false;
        model.successText = success;
        model.buyText = buy;
        model.whaleId = orderParams.getWhaleId();
        model.price = orderParams.getPrice();
        WXPayResultActivity.launch(activity, model);
    }


    public void handleResult(final String tag, PayResult paymentResult) {
        if (activity == null) {
            return;
        }
        activity.getViewHelper().hideLoading();
        // Missing data returns quietly after the loading view is hidden.
        if (paymentResult.getData() == null || paymentResult.getData().getInformation() == null) {
            return;
        }
        if (!paymentResult.getData().getInformation().isZeroBuy()) {
            PayResult.DataBean.InformationBean unifiedOrderResultBean = paymentResult.getData().getInformation();
            String appSecret = "YOUR_WXPAY_API_KEY";
            SafetyPayResultBean safetyPayResultBean = new SafetyPayResultBean(activity, unifiedOrderResultBean, appSecret);
            // An empty order id from the parsed result stops the flow with a retry toast before
            // toWXPay is called.
            if (TextUtils.isEmpty(safetyPayResultBean.getOrderId())) {
                ToastUtil.show(activity, "订单生成失败,请重试");
                return;
            }
            safetyPayResultBean.toWXPay();
            // Saved only once toWXPay has been reached, under fixed preference keys.
            PrefUtils.putValue("unified_order_result", unifiedOrderResultBean);
            PrefUtils.putValue("unified_order_params", orderParams);
        } else {
            // Zero-cost orders skip WeChat and open the result page with the server's order id.
            showResultPage(orderParams.getOrderType(), paymentResult.getData().getInformation().getOrderId(), orderParams.getProductType(), null, null);
        }
    }

    @Override
    public void onCancel(String tag) {
        if (activity == null) {
            return;
        }
        activity.getViewHelper().hideLoading();
    }

    @Override
    public void onTaskFailure(String code, String errorMessage) {
        //显示错误信息
        if (activity == null) {
            return;
        }
        activity.getViewHelper().hideLoading();

        // An empty message ends here, which also skips the product-type 19 event below.
        if ("".equals(errorMessage)) {
            return;
        } else {
            if (!"".equals(code)) {
                // F000006 and F000001 post CheckoutNewEvent with kinds 1 and 2, and V00007
                // refreshes member data and returns early; any other code, or an empty code, just
                // toasts the message.
                if (code.equals("F000006")) {
                    EventBus.getDefault().post(new CheckoutNewEvent(1, errorMessage));
                } else if (code.equals("F000001")) {
                    EventBus.getDefault().post(new CheckoutNewEvent(2, errorMessage));
                } else if (code.equals("V00007")) {
                    EventBus.getDefault().post(new RefreshMemberEvent());
                    ToastUtil.show(activity, "商品价格有变化，已为您刷新");
                    return;
                } else {
                    ToastUtil.show(activity, errorMessage);
                }
            } else {
                ToastUtil.show(activity, errorMessage);
            }
        }

        //商品类型为19时通知刷新课程购买信息
        if ("19".equals(orderParams.getProductType())) {
            MemberBuyInfoChangeEvent event = new MemberBuyInfoChangeEvent();
            event.setLessonId(orderParams.getProductId());
            EventBus.getDefault().post(event);
        }
    }

    /**
     * Marks the order as source 3, state 0 and CNY, with the PayInfo quantity, the current epoch
     * milliseconds as creation time and the device IP, then records the product id in preferences
     * and calls gateway.pay with tag unifiedOrder.
     */
    public void startPay(BaseActivity activity, PayInfo params) {
        this.activity = activity;
        orderParams = new UnifiedOrderParams();
        orderParams.setPayParams(params);

        orderParams.setOrderType(params.getOrderType());

        orderParams.setSourceType("3");
        orderParams.setQty("" + params.getQty());
        orderParams.setOrderState("0");

        //生成时间
        orderParams.setCreateTime(System.currentTimeMillis() + "");

        //币种
        orderParams.setFeeType("CNY");

        //ip地址
        String userIp = DeviceIdProvider.getIpAddress(activity);
        orderParams.setUserIp(userIp);

        PrefUtils.putValue("BUY_COURSE_ID", orderParams.getProductId());
        gateway.pay(activity, orderParams, "unifiedOrder");
    }

    /**
     * Unlike startPay, fixes order type, quantity and payment type to 1, sets no order state or
     * creation time, and calls gateway.payDirect.
     */
    public void startBatchPay(BaseActivity activity, PayInfo params) {
        this.activity = activity;
        orderParams = new UnifiedOrderParams();
        orderParams.setPayParams(params);


        orderParams.setOrderType("1");

        orderParams.setSourceType("3");
        orderParams.setQty("1");

        //币种
        orderParams.setFeeType("CNY");

        orderParams.setPaymentType("1");

        //ip地址
        String userIp = DeviceIdProvider.getIpAddress(activity);
        orderParams.setUserIp(userIp);

        PrefUtils.putValue("BUY_COURSE_ID", orderParams.getProductId());
        gateway.payDirect(activity, orderParams, "unifiedOrder");
    }
}
