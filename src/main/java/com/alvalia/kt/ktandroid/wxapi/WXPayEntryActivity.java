/*
 * Receives WeChat payment results through the WeChat Open SDK and acts on them. onCreate and
 * onNewIntent hand each incoming intent to the IWXAPI, which calls back onResp. On errCode 0,
 * onResp reads the order parameters and order result saved earlier in PrefUtils. On -1 it shows a
 * failure toast and closes, and on -2 it closes quietly. On success, dealPayResult waits 500 ms,
 * then either opens WXPayResultActivity or posts a BuySuccessRefreshH5Event, depending on whether
 * the purchase began from H5. It also tracks a pay-success analytics event for the product type.
 */
package com.alvalia.kt.ktandroid.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alvalia.ds.sdtrace.event.SensorsEventTracker;
import com.alvalia.ds.sdtrace.model.ShenceActivityInfo;
import com.alvalia.ds.sdtrace.model.ShenceUtmInfo;
import com.alvalia.kt.corelibrary.keyboard.StatusBarUtil;
import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.eventbean.BuySuccessRefreshH5Event;
import com.alvalia.kt.ktandroid.helper.PrefUtils;
import com.alvalia.kt.ktandroid.model.wxpay.UnifiedOrderParams;
import com.alvalia.kt.ktandroid.task.wxpay.PayResult;
import com.alvalia.kt.ktandroid.wxpay.PayResultInfoModel;
import com.alvalia.kt.ktandroid.wxpay.WXPayResultActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信支付结果回调
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "WXPayEntryActivity";

    private IWXAPI api;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.init(this);
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // The SDK parses the intent and calls back onReq or onResp on this activity.
        api.handleIntent(getIntent(), this);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // This handles a result intent delivered to an existing instance of the activity instead
        // of a new one.
        api.handleIntent(intent, this);
    }

    /**
     * Requests from WeChat are ignored; only responses are handled.
     */
    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp resp) {
        int errCode = resp.errCode;
        // Codes other than 0, -1 and -2 match no case, and nothing happens.
        switch (errCode) {
            case 0://支付成功


                UnifiedOrderParams unifiedOrderParams = (UnifiedOrderParams) PrefUtils.getObject("unified_order_params", UnifiedOrderParams.class);
                PayResult.DataBean.InformationBean infoModel = (PayResult.DataBean.InformationBean) PrefUtils.getObject("unified_order_result", PayResult.DataBean.InformationBean.class);
                // Both saved objects are needed to build the result; if either is missing, no
                // result screen, event or tracking follows.
                if(unifiedOrderParams == null||infoModel ==null){
                    return;
                }
                String productType = unifiedOrderParams.getProductType();
                String productId = unifiedOrderParams.getProductId();
                String whaleId = unifiedOrderParams.getWhaleId();
                String payPrice = unifiedOrderParams.getPrice();
                String orderId = infoModel.getOrderId();
                String groupBuyInfoId = infoModel.getGroupBuyInfoId();
                String groupBuyConfigId = infoModel.getGroupBuyConfigId();
                // The product type, id, whale id and price come from the saved request parameters,
                // while the order and group-buy ids come from the saved order result.
                dealPayResult(unifiedOrderParams.getOrderType(), orderId, productType, productId, groupBuyInfoId,
                        groupBuyConfigId, whaleId, payPrice, unifiedOrderParams.getVip_sort());
                break;
            case -1://支付失败
                ToastUtil.show(this, "支付失败");
                finish();
                // Passing 0, 0 turns off the closing transition animation.
                overridePendingTransition(0, 0);
                break;
            case -2://支付取消
                finish();
                overridePendingTransition(0, 0);
                break;
        }
    }

    /**
     * 处理支付结果
     */
    private void dealPayResult(final String orderType, final String orderId, final String shopType, final String shopId, String groupBuyInfoId,
                               String groupBuyConfigId, String whaleId, String payPrice, String vip_sort) {
        // isPaySuccess is set to true because the only caller is the errCode 0 branch.
        final PayResultInfoModel infoModel = new PayResultInfoModel();
        infoModel.productId = shopId;
        infoModel.productType = shopType;
        infoModel.isPaySuccess = true;
        infoModel.orderId = orderId;
        infoModel.orderType = orderType;
        infoModel.groupBuyInfoId = groupBuyInfoId;
        infoModel.groupBuyConfigId = groupBuyConfigId;
        infoModel.whaleId = whaleId;
        infoModel.price = payPrice;
        // Posting on the content view delays this block by 500 ms on the main thread, so the
        // tracking below runs first, right away.
        findViewById(android.R.id.content).postDelayed(new Runnable() {
            @Override
            public void run() {
                // When isBuyFromH5 is false, the native result screen opens; when it is true, a
                // BuySuccessRefreshH5Event goes to EventBus subscribers instead, and either way
                // this activity then closes.
                if (!BaseApplication.Companion.isBuyFromH5()) {
                    WXPayResultActivity.launch(WXPayEntryActivity.this, infoModel);
                } else {
                    EventBus.getDefault().post(new BuySuccessRefreshH5Event(orderId, orderType, shopId, shopType));
                }
                finish();
                overridePendingTransition(0, 0);
            }
        }, 500);

        // Without a product type there is nothing to track, so the analytics steps and the removal
        // of the saved activity info are both skipped.
        if (shopType == null)
            return;

        //神策埋点 交易成功事件

        ShenceUtmInfo utmInfo = (ShenceUtmInfo) PrefUtils.getObject("shence_utm_info", ShenceUtmInfo.class);
        ShenceActivityInfo activityInfo = (ShenceActivityInfo) PrefUtils.getObject("shence_activity_info", ShenceActivityInfo.class);

        // Example: type "18" tracks an e-book sale with the whale id and price, while the
        // membership types "19" and "21" pass empty ids and put the membership name in the third
        // argument. Unlisted types track nothing.
        switch (shopType) {
            case "18"://电子书支付成功
                SensorsEventTracker.trackPaySuccess(infoModel.whaleId, "电子书", null, infoModel.price,
                        utmInfo, vip_sort, activityInfo);
                break;
            case "10"://有声书支付成功
                SensorsEventTracker.trackPaySuccess(infoModel.whaleId, "有声书", null, infoModel.price,
                        utmInfo, vip_sort, activityInfo);
                break;
            case "0"://课程支付成功
                SensorsEventTracker.trackPaySuccess(infoModel.whaleId, "课程", null, infoModel.price,
                        utmInfo, vip_sort, activityInfo);
                break;
            case "19"://大会员支付成功
                SensorsEventTracker.trackPaySuccess("", "", "大会员", infoModel.price, utmInfo, vip_sort, activityInfo);
                break;
            case "21"://听书会员支付成功
                SensorsEventTracker.trackPaySuccess("", "", "听书会员", infoModel.price, utmInfo, vip_sort, activityInfo);
                break;
            default:
                break;
        }

        // The saved activity info is removed after every success that has a product type,
        // including unlisted types, so it is not attached to a later purchase; the UTM info stays
        // saved.
        PrefUtils.removeValue("shence_activity_info");
    }


}
