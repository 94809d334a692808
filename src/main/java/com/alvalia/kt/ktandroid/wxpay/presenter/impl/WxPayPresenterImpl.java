/*
 * Turns view requests into payment gateway calls and relays the gateway's asynchronous callbacks
 * back to the TaskCallback view. Every request goes through the single PayGatewayImpl built in the
 * constructor, with an anonymous TaskListener3 that maps each gateway event onto the view. Start,
 * cancel and code-less failures reach the view with an empty string as the first argument. Only
 * completion carries the caller's tag. A successful order placement that returns an order id also
 * records a checkout page-view tracking event.
 */
package com.alvalia.kt.ktandroid.wxpay.presenter.impl;

import android.content.Context;

import com.alvalia.ds.sdtrace.event.EventReporter;
import com.alvalia.ds.sdtrace.eventbean.CheckoutArgs;
import com.alvalia.ds.sdtrace.eventbean.PageInfo;
import com.alvalia.ds.sdtrace.eventbean.ViewPageInfo;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.corelibrary.net.TaskListener3;
import com.alvalia.kt.corelibrary.util.GsonUtils;
import com.alvalia.kt.ktandroid.aui.personalinfo.callback.TaskCallback;
import com.alvalia.kt.ktandroid.helper.PrefUtils;
import com.alvalia.kt.ktandroid.wxpay.gateway.api.PayGateway;
import com.alvalia.kt.ktandroid.wxpay.gateway.impl.PayGatewayImpl;
import com.alvalia.kt.ktandroid.wxpay.presenter.WxPayPresenter;
import com.alvalia.kt.ktandroid.model.wxpay.UnifiedOrderParams;
import com.alvalia.kt.ktandroid.task.wxpay.PayResult;
import com.alvalia.kt.ktandroid.task.wxpay.QueryOrderResult;

/**
 * function:  支付presenter实现
 */

public class WxPayPresenterImpl implements WxPayPresenter {

    /**
     * Created once per presenter, so all three request types from this instance share one gateway
     * object.
     */
    private PayGateway payService;
    /**
     * Receives every start, completion, failure and cancel from all three requests; only
     * completion tells it which request finished, through the tag.
     */
    private TaskCallback view;

    public WxPayPresenterImpl(TaskCallback view) {
        this.view = view;
        payService = new PayGatewayImpl();
    }


    /**
     * 统一下单
     *
     * @param context
     * @param params
     * @param tag
     */
    @Override
    public void pay(Context context, UnifiedOrderParams params, String tag) {
        // The view gets onTaskComplete with the raw result before any check, so it also sees null
        // or unsuccessful results; the exception argument is not passed on.
        payService.placeOrder(context, params, new TaskListener3<PayResult>() {
            @Override
            public void onTaskStart(TaskListener listener) {
                view.onTaskStart("");
            }

            @Override
            public void onTaskComplete(TaskListener<PayResult> listener, PayResult result, Exception exception) {
                view.onTaskComplete(tag, result);
                // Each step of the chain is null-checked so a partial response skips tracking
                // instead of throwing; for example, a successful result whose data has no
                // information object reports completion but records no event.
                if (result != null && result.isSuccess() && result.getData() != null && result.getData().getInformation() != null && result.getData().getInformation().getOrderId() != null) {
                    openCheckoutPage(context, result.getData().getInformation().getOrderId());
                }
            }

            @Override
            public void onTaskFailure(String message) {
                // A failure that carries only a message reaches the view with an empty code, while
                // the two-argument form below passes the gateway's code through.
                view.onTaskFailure("", message);
            }

            @Override
            public void onTaskFailure(String code, String message) {
                view.onTaskFailure(code, message);
            }

            @Override
            public void onCancel() {
                view.onCancel("");
            }
        });
    }

    /**
     * 上报创单埋点
     *
     * @param context
     * @param orderId
     */
    private void openCheckoutPage(Context context, String orderId) {
        //构建埋点bean
        ViewPageInfo viewPageInfo = new ViewPageInfo();
        // Page id and event name identify the checkout page in the tracking data.
        PageInfo pageInfo = new PageInfo();
        pageInfo.pageId = "CheckoutNewActivity";
        pageInfo.pageEvent = "结算";
        viewPageInfo.pageInfo = pageInfo;
        // The previous page's trace info is read back from preferences under the key
        // "last_page_trace_info" as a PageInfo, linking this view to the page before it.
        viewPageInfo.lastPageInfo = (PageInfo) PrefUtils.getObject("last_page_trace_info", PageInfo.class);
        CheckoutArgs args = new CheckoutArgs();
        args.orderId = orderId;
        // The order id travels as a JSON string of CheckoutArgs, not as a separate field.
        viewPageInfo.args = GsonUtils.getGson().toJson(args);
        // The event is handed to the EventReporter instance for this context to be stored.
        EventReporter.getInstance(context).savePurchaseViewEvent(viewPageInfo);
    }

    /**
     * 查询订单状态
     *
     * @param context
     * @param outTradeNo
     * @param tag
     */
    @Override
    public void queryOrder(Context context, String outTradeNo, String tag) {
        // Order status results go straight to the view under the caller's tag, with no tracking
        // event.
        payService.queryOrder(context, outTradeNo, new TaskListener3<QueryOrderResult>() {
            @Override
            public void onTaskStart(TaskListener listener) {
                view.onTaskStart("");
            }

            @Override
            public void onTaskComplete(TaskListener<QueryOrderResult> listener, QueryOrderResult result, Exception exception) {
                view.onTaskComplete(tag, result);
            }

            @Override
            public void onTaskFailure(String message) {
                view.onTaskFailure("", message);
            }

            @Override
            public void onCancel() {
                view.onCancel("");
            }
        });
    }

    @Override
    public void payDirect(Context context, UnifiedOrderParams params, String tag) {
        // Uses the gateway's batch order call and the same callback mapping as pay, but never
        // records the checkout event.
        payService.placeBatchOrder(context, params, new TaskListener3<PayResult>() {
            @Override
            public void onTaskStart(TaskListener listener) {
                view.onTaskStart("");
            }

            @Override
            public void onTaskComplete(TaskListener<PayResult> listener, PayResult result, Exception exception) {
                view.onTaskComplete(tag, result);
            }

            @Override
            public void onTaskFailure(String message) {
                view.onTaskFailure("", message);
            }

            @Override
            public void onTaskFailure(String code, String message) {
                view.onTaskFailure(code, message);
            }

            @Override
            public void onCancel() {
                view.onCancel("");
            }
        });
    }


}
