package com.alvalia.kt.ktandroid.journey;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.api.ApiPaths;
import com.alvalia.kt.ktandroid.aui.checkout.CheckoutNewActivity;
import com.alvalia.kt.ktandroid.aui.main.MainActivity;
import com.alvalia.kt.ktandroid.aui.vip.VipBuyDetailActivity;
import com.alvalia.kt.ktandroid.aui.webview.ShareWebviewActivity;
import com.alvalia.kt.ktandroid.wxapi.WXPayEntryActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** J50/J51: the listening VIP's year card paid at the checkout; WeChat answers "paid" and the app shows the pay result. */
@RunWith(RobolectricTestRunner.class)
public class FaultsJourneyTestPay extends JourneyPerTest {

    @Test
    public void j50j51WeChatPaidOpensThePayResult() throws Exception {
        MoneyJourneyTest.signIn(store, 1);
        MainActivity main = journey.toMain();
        Journey.tap(MoneyJourneyTest.openMine(main).findViewById(R.id.img_personal_center_listen_vip));
        VipBuyDetailActivity vip = journey.next(main);
        RecyclerView products = vip.findViewById(R.id.rv_vip_prodect);
        Journey.waitFor(() -> products.getAdapter() != null && products.getAdapter().getItemCount() > 1);
        Journey.tap(MoneyJourneyTest.itemAt(products, 1).findViewById(R.id.sd_backgroud));
        CheckoutNewActivity checkout = journey.next(vip);
        TextView pay = checkout.findViewById(R.id.tv_confirm_pay);
        Journey.waitFor(() -> pay.getText().length() > 0);
        HomeViews.pace();
        Journey.tap(pay);
        Journey.waitFor(() -> store.where("orders", "uid", 1).size() == 3);
        JsonObject order = store.where("orders", "uid", 1).get(2).getAsJsonObject();
        // the app hands the payment to WeChat, whose part (not rebuilt here) pays the order and tells the pay entry so
        WXPayEntryActivity entry = MoneyJourneyTest.paidInWeChat(journey, order, checkout);
        // the listening VIP's pay result is its web page of the paid order
        ShareWebviewActivity result = journey.next(entry);
        assertEquals(ApiPaths.LOCALHOST + "/book_purchase_success/1?orderId=" + order.get("id").getAsLong(),
                result.getIntent().getStringExtra("WEB_URL"));
    }
}
