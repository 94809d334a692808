package com.alvalia.kt.ktandroid.journey;

import com.alvalia.kt.ktandroid.model.coupon.CouponItem;
import com.alvalia.kt.ktandroid.task.newusergiftbag.NewUserGiftBagResult;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Rules of the server's stand-in whose answer no screen here shows yet: a web page the app only loads, calls
 * that a web page's bridge makes, the update package, what two screens read; each asked as the app asks it.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerJourneyTestRules extends JourneyPerTest {

    @Test
    public void j50PurchaseSuccessPageNamesThePaidOrderOnly() throws Exception {
        JsonObject order = new JsonObject();
        order.addProperty("uid", 1);
        order.addProperty("productType", 21);
        order.addProperty("title", "听书会员年卡");
        order.addProperty("qty", 1);
        order.addProperty("price", 16800);
        order.addProperty("status", "unpaid");
        long id = store.add("orders", order).get("id").getAsLong();
        String page = journey.route.server.url() + "/book_purchase_success/1?orderId=" + id;
        assertTrue(AccountJourneyTestSteps.fetch(page).contains("订单未支付"));
        order.addProperty("status", "paid"); // the test's own call: billing is not rebuilt
        String paid = AccountJourneyTestSteps.fetch(page);
        assertTrue(paid, paid.contains("开通成功") && paid.contains("听书会员年卡") && paid.contains("168"));
    }

    @Test
    public void j85VipFreeReceiveGivesTheCourseToALiveMemberOnly() throws Exception {
        String form = "vipProductId=301&payType=3&duration=0&updateVersion=0&durationType=0";
        JsonObject refused = post("vip/free_receive", form);
        assertEquals("开通会员即可免费领取", refused.get("msg").getAsString());
        JsonObject member = new JsonObject();
        member.addProperty("uid", 1);
        member.addProperty("vipType", 1);
        member.addProperty("endTime", "2030-12-31 23:59");
        store.add("vip_members", member);
        assertEquals("A00000", post("vip/free_receive", form).get("code").getAsString());
        assertEquals(1, store.where("grants", "uid", 1).size());
        assertEquals(1, store.where("vip_members", "uid", 1).size()); // it grants no VIP
    }

    @Test
    public void j85AFreeItemTakesNoCoupon() throws Exception {
        JsonObject page = post("order_common/order_product_page", "productType=0&productId=302");
        assertEquals(0, page.getAsJsonObject("data").getAsJsonObject("information").getAsJsonArray("coupons").size());
        assertEquals("优惠券不可用", post("order/pay", "productType=0&productId=302&price=0&couponDetailId=30101").get("msg").getAsString());
        assertEquals("A00000", post("order/pay", "productType=0&productId=302&price=0").get("code").getAsString());
    }

    @Test
    public void j76ANewerVersionIsOfferedWithItsPackage() throws Exception {
        JsonObject newer = post("common/examine_version", "version=600&appType=3").getAsJsonObject("data").getAsJsonObject("information");
        assertEquals(610, newer.get("versionCode").getAsInt());
        try (InputStream apk = new URL(newer.get("downloadUrl").getAsString()).openStream()) {
            assertEquals("PK", new String(apk.readNBytes(2), StandardCharsets.US_ASCII));
        }
        JsonObject latest = post("common/examine_version", "version=610&appType=3").getAsJsonObject("data").getAsJsonObject("information");
        assertTrue(latest.toString(), !latest.has("downloadUrl"));
    }

    @Test
    public void j56AUserWithAddressesHasAShippingAddress() throws Exception {
        // what the profile's 收货地址 row reads (its way there is the personal home's edit button)
        assertTrue(post("mine/fragment_data", "").getAsJsonObject("data").getAsJsonObject("information").get("haveShipAddress").getAsBoolean());
    }

    @Test
    public void j67GiftBagCouponsReadAsUnusedByTheApp() throws Exception {
        // the gift bag's page (WelfareActivity) is reached only through the home pop-ups
        List<CouponItem> coupons = new Gson().fromJson(post("gift_bag/new_user", ""), NewUserGiftBagResult.class)
                .transResult2Model().getCouponList();
        assertEquals(2, coupons.size());
        for (CouponItem coupon : coupons) {
            assertEquals(CouponItem.UseStatusType.HAD_GET_NO_USE, coupon.getCouponStatus());
        }
        // 新人专享券 names a course: its tap opens CouponDetailActivity
        assertEquals(CouponItem.CouponType.COMMODITY, coupons.get(0).getType());
    }

    /** A form post to /kt_server/path as user 1's app sends it (its token in the "t" header); the answer's envelope. */
    private JsonObject post(String path, String form) throws Exception {
        store.byId("users", 1).addProperty("token", "rules-token-1");
        HttpURLConnection connection = (HttpURLConnection) new URL(journey.route.server.url() + "/kt_server/" + path).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("t", "rules-token-1");
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        connection.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        try (InputStream in = connection.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }
}
