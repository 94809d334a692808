/*
 * Calls WXPayEntryActivity.onResp directly with a PayResp that has only errCode set, then checks
 * the next started activity and whether the activity is finishing. The order it passes on comes
 * from two preference entries, unified_order_params and unified_order_result, which setUp empties
 * before each test so no stored order carries over. A success with both entries set opens
 * WXPayResultActivity with a parcelable PayResultInfoModel. A success without them opens nothing
 * and leaves the activity open, and a cancel finishes it at once without opening anything.
 */
package com.alvalia.kt.ktandroid.wxapi;

import android.content.Intent;
import android.os.Looper;

import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.helper.PrefUtils;
import com.alvalia.kt.ktandroid.wxpay.PayResultInfoModel;
import com.alvalia.kt.ktandroid.wxpay.WXPayResultActivity;
import com.alvalia.kt.util.util.AppContextHolder;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J51: WeChat reports the payment to WXPayEntryActivity, which hands the stored order on to the
 * result screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WXPayEntryActivityTest {

    @Before
    public void setUp() {
        BaseApplication.mAppContext = RuntimeEnvironment.getApplication();
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        PrefUtils.putValue("unified_order_params", "");
        PrefUtils.putValue("unified_order_result", "");
    }

    /**
     * Only errCode is set. In the WeChat SDK's codes, 0 is a successful payment and -2 a cancel by
     * the user.
     */
    private static PayResp resp(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        return resp;
    }

    @Test
    public void paidOrder_opensTheResultScreenWithTheStoredOrder() {
        // productId "55" comes from the params entry and orderId "88" from the result entry, so
        // the model checked below must merge both stored values.
        PrefUtils.putValue("unified_order_params",
                "{\"productId\":\"55\",\"productType\":\"0\",\"price\":\"990\",\"orderType\":\"1\",\"whaleId\":\"w55\"}");
        PrefUtils.putValue("unified_order_result", "{\"orderId\":\"88\"}");
        WXPayEntryActivity activity = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();

        activity.onResp(resp(0));
        // The main looper is idled for 600 ms before looking, so a start posted with a delay up to
        // that long is seen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WXPayResultActivity.class.getName(), next.getComponent().getClassName());
        // The model travels as a Parcelable extra under the key "payResultInfoModel".
        PayResultInfoModel model = next.getParcelableExtra("payResultInfoModel");
        assertTrue(model.isPaySuccess);
        assertEquals("88", model.orderId);
        assertEquals("55", model.productId);
        // After handing the order on, the entry activity closes itself.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void successWithoutAStoredOrder_opensNothing() {
        WXPayEntryActivity activity = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();

        activity.onResp(resp(0));
        // The looper is idled here as well, so a delayed start would have been recorded before the
        // null check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

        assertNull(shadowOf(activity).getNextStartedActivity());
        // On a success with no stored order the activity stays open rather than finishing.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void cancelledPayment_closesWithoutAResult() {
        WXPayEntryActivity activity = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();

        // No idling follows, so the cancel path must finish within onResp itself.
        activity.onResp(resp(-2));

        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }
}
