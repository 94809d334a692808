package com.alvalia.kt.ktandroid.journey;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.checkout.CheckoutHolderUtil;
import com.alvalia.kt.ktandroid.aui.checkout.CheckoutNewActivity;
import com.alvalia.kt.ktandroid.aui.checkout.bean.GiftCheckoutItem;
import com.alvalia.kt.ktandroid.aui.checkout.bean.PurchaseDetailBean;
import com.alvalia.kt.ktandroid.aui.checkout.holder.GiftsAndAddressHolder;
import com.alvalia.kt.ktandroid.aui.checkout.holder.PurchaseDetailHolder;
import com.alvalia.kt.ktandroid.aui.vip.adapter.VipBuyPriceSelectAdapter;
import com.alvalia.kt.ktandroid.aui.wallet.revision.WalletActivity;
import com.alvalia.kt.ktandroid.aui.wallet.revision.WalletBalanceFragment;
import com.alvalia.kt.ktandroid.task.vip.vipbuydetail.configure.VipProductListBean;
import com.alvalia.kt.ktandroid.test.ChangeHostActivity;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Buying screens whose layouts must fit their code: the checkout's coupon and saved-address rows
 * (J51/J56/J65), the VIP products to give (J54) and the wallet's balance (J63).
 */
@RunWith(RobolectricTestRunner.class)
public class CommerceLayoutFitTest extends JourneyPerTest {

    @Test
    public void checkoutCouponAndAddressRowsTakeTheTap() {
        Activity host = Robolectric.buildActivity(ChangeHostActivity.class).setup().get();
        CheckoutNewActivity checkout = Robolectric.buildActivity(CheckoutNewActivity.class).get();
        RecyclerView parent = new RecyclerView(host);
        parent.setLayoutManager(new LinearLayoutManager(host));
        Gson gson = new Gson();
        List<String> taps = new ArrayList<>();

        PurchaseDetailHolder detail = (PurchaseDetailHolder) CheckoutHolderUtil.Companion.onCreateViewHolder(parent, 3, checkout);
        detail.bindTo(gson.fromJson("{\"price\":990,\"title\":\"有声书\",\"coupon\":{\"couponPrice\":100}}", PurchaseDetailBean.class),
                0, (view, position) -> taps.add("coupon"));
        Journey.tap(detail.itemView.findViewById(R.id.tv_coupons));

        GiftsAndAddressHolder gifts = (GiftsAndAddressHolder) CheckoutHolderUtil.Companion.onCreateViewHolder(parent, 4, checkout);
        gifts.bindTo(gson.fromJson("{\"gifts\":[{}],\"giftActivity\":1,\"address\":{\"addressId\":3,\"userName\":\"张三\","
                + "\"userPhone\":\"13800000000\",\"areaPath\":\"北京市\",\"userAddress\":\"长安街一号\"}}", GiftCheckoutItem.class),
                1, (view, position) -> taps.add("address"));
        Journey.tap(gifts.itemView.findViewById(R.id.tv_address));

        assertEquals(Arrays.asList("coupon", "address"), taps);
    }

    @Test
    public void vipProductsToGiveAreListed() {
        Activity host = Robolectric.buildActivity(ChangeHostActivity.class).setup().get();
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host, LinearLayoutManager.HORIZONTAL, false));
        VipBuyPriceSelectAdapter adapter = new VipBuyPriceSelectAdapter(host, position -> { });
        list.setAdapter(adapter);
        host.setContentView(list);
        List<VipProductListBean> products = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            products.add(new Gson().fromJson("{\"price\":1990,\"clue\":\"年卡\"}", VipProductListBean.class));
        }
        adapter.setProducts(products);
        Journey.idle();

        assertEquals(3, list.getChildCount());
    }

    @Test
    public void walletShowsItsBalanceAndDetailLink() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WalletActivity.class);
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class, intent).setup().get();
        Journey.idle();

        Fragment page = wallet.getSupportFragmentManager().findFragmentById(R.id.content_layout);
        assertTrue(page.getChildFragmentManager().findFragmentById(R.id.fragment_container) instanceof WalletBalanceFragment);
        assertFalse(((TextView) wallet.findViewById(R.id.detail_text)).getText().toString().isEmpty());
    }
}
