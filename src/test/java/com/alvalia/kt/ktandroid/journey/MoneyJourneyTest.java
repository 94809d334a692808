package com.alvalia.kt.ktandroid.journey;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

import android.widget.TextView;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;
import androidx.test.platform.app.InstrumentationRegistry;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.main.MainActivity;
import com.alvalia.kt.ktandroid.aui.checkout.CheckoutNewActivity;
import com.alvalia.kt.ktandroid.aui.checkout.CheckoutNewActivity;
import com.alvalia.kt.ktandroid.aui.vip.VipBuyDetailActivity;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;

import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Membership and money against the server's stand-in, each from the launcher through MainActivity
 * and the Mine tab (user 1 signed in): J50 VIP products.
 */
@RunWith(RobolectricTestRunner.class)
public class MoneyJourneyTest {

    private Journey journey;
    private Store store;

    @Before
    public void setUp() throws Exception {
        journey = new Journey();
        store = journey.route.server.store;
        signIn(store, 1);
    }

    @After
    public void tearDown() throws Exception {
        journey.route.restore();
    }

    @Test
    public void j50_vipProductsAndAutoRenewalOrderStaysUnpaid() throws Exception {
        VipBuyDetailActivity vip = openVipPage();
        RecyclerView products = vip.findViewById(R.id.rv_vip_prodect);
        // the listening VIP's three products; the monthly one at its first-month price
        assertEquals(3, products.getAdapter().getItemCount());
        View monthly = itemAt(products, 0);
        assertEquals("9.9", ((TextView) monthly.findViewById(R.id.tv_price)).getText().toString());

        Journey.tap(monthly.findViewById(R.id.sd_backgroud));
        Journey.waitFor(() -> orders(1).size() == 3);
        JsonObject order = orders(1).get(2).getAsJsonObject();
        assertEquals(30001, order.get("productId").getAsLong());
        assertEquals(990, order.get("price").getAsInt());
        assertEquals("unpaid", order.get("status").getAsString());

        // back from WeChat the page asks for the order: it is unpaid, so no VIP and the page keeps polling
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(vip);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(vip);
        Journey.idle();
        assertEquals(View.VISIBLE, vip.findViewById(R.id.rl_loading).getVisibility());
        assertTrue(store.where("vip_members", "uid", 1).isEmpty());
    }

    @Test
    public void j51_checkoutWithTheBestCouponKeepsAnUnpaidOrder() throws Exception {
        VipBuyDetailActivity vip = openVipPage();
        RecyclerView products = vip.findViewById(R.id.rv_vip_prodect);
        Journey.tap(itemAt(products, 1).findViewById(R.id.sd_backgroud));
        CheckoutNewActivity checkout = journey.next(vip);
        TextView pay = checkout.findViewById(R.id.tv_confirm_pay);
        // the year card (168.00) less the largest coupon that applies (30102: 20.00 off from 50.00)
        Journey.waitFor(() -> pay.getText().toString().startsWith("￥148 "));

        Journey.tap(pay);
        Journey.waitFor(() -> orders(1).size() == 3);
        JsonObject order = orders(1).get(2).getAsJsonObject();
        assertEquals(30002, order.get("productId").getAsLong());
        assertEquals(14800, order.get("price").getAsInt());
        assertEquals(30102, order.get("couponId").getAsLong());
        assertEquals("unpaid", order.get("status").getAsString());
        assertEquals(0, store.byId("coupons", 30102).get("status").getAsInt());
    }

    private VipBuyDetailActivity openVipPage() throws Exception {
        MainActivity main = journey.toMain();
        View mine = openMine(main);
        Journey.tap(mine.findViewById(R.id.img_personal_center_vip));
        VipBuyDetailActivity vip = journey.next(main);
        RecyclerView products = vip.findViewById(R.id.rv_vip_prodect);
        Journey.waitFor(() -> products.getAdapter() != null && products.getAdapter().getItemCount() > 0);
        return vip;
    }

    /** The row of a list at the position, scrolled to as a user does. */
    static View itemAt(RecyclerView list, int position) {
        list.scrollToPosition(position);
        Journey.idle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    private JsonArray orders(long uid) {
        return store.where("orders", "uid", uid);
    }

    // ---- the way there

    /** The user as the app keeps a signed-in one: its token (which the store knows), id and phone. */
    static void signIn(Store store, long uid) {
        String token = "money-token-" + uid;
        JsonObject user = store.byId("users", uid);
        user.addProperty("token", token);
        UserInfoUtil.setToken(token);
        UserInfoUtil.setUid(uid);
        UserInfoUtil.setMobile(user.get("phone").getAsString());
        UserInfoUtil.setNickName(user.get("nickname").getAsString());
        // the permissions the screens ask for are granted, so they ask no more
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** Taps the Mine tab and returns its page once the server's blocks are shown. */
    static View openMine(MainActivity main) throws InterruptedException {
        Journey.tap(main.findViewById(R.id.ll_main_tab_mine));
        View page = main.findViewById(R.id.my_information_view).getRootView();
        return page;
    }

    /** Taps the Mine tab's item that jumps by the given type (a row of the server's blocks). */
    static void tapMineItem(MainActivity main, int skipType) throws Exception {
        RecyclerView blocks = main.findViewById(R.id.recycler_view);
        Journey.waitFor(() -> findItem(blocks, skipType) != null);
        Journey.tap(findItem(blocks, skipType));
    }

    private static View findItem(View root, int skipType) {
        if (root instanceof RecyclerView && ((RecyclerView) root).getAdapter() != null) {
            RecyclerView list = (RecyclerView) root;
            List<?> items = itemsOf(list.getAdapter());
            for (int i = 0; items != null && i < items.size() && i < list.getChildCount(); i++) {
                Integer type = skipTypeOf(items.get(i));
                if (type != null && type == skipType) {
                    RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
                    if (holder != null) {
                        return holder.itemView;
                    }
                }
            }
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findItem(((ViewGroup) root).getChildAt(i), skipType);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static List<?> itemsOf(Object adapter) {
        for (Class<?> type = adapter.getClass(); type != null; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                if (List.class.isAssignableFrom(field.getType())) {
                    try {
                        field.setAccessible(true);
                        return (List<?>) field.get(adapter);
                    } catch (IllegalAccessException e) {
                        return null;
                    }
                }
            }
        }
        return null;
    }

    private static Integer skipTypeOf(Object item) {
        try {
            Field field = item.getClass().getField("skipType");
            return field.getInt(item);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
