/*
 * Robolectric tests of CheckoutResult.Companion.convert, which turns a checkout answer parsed with
 * the app's Gson into order rows and writes price and gift flag onto the lesson. The full answer
 * yields three rows typed 1, 3 and 4. The middle row carries the first coupon as chosen, and the
 * last carries the first address. An answer with a price, a bare tips value and an empty coupons
 * array yields a single type-3 row with no coupon.
 */
package com.alvalia.kt.ktandroid.task.coupon;

import com.alvalia.kt.corelibrary.util.GsonUtils;
import com.alvalia.kt.ktandroid.aui.checkout.bean.CheckoutListBean;
import com.alvalia.kt.ktandroid.model.coupon.CouponItem;
import com.alvalia.kt.ktandroid.task.home.LessonInfoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * Checkout (J51): the order page's rows are built from the server's checkout answer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CheckoutResultTest {

    /**
     * The answer holds two coupons and two addresses, and only the first of each is expected on
     * the rows. c1 has price 300, requirePrice 1000 and type 2; c2 has price 100 and type 1.
     */
    private static final String ANSWER = "{\"productType\":10,\"price\":990,\"orgPrice\":1990,\"productId\":7,"
            + "\"title\":\"课\",\"desc\":\"d\",\"tips\":\"限时\",\"tipsTitle\":\"提示\",\"isGiftActivity\":1,"
            + "\"gifts\":[{}],\"userAddresses\":[{\"addressId\":31},{\"addressId\":32}],"
            + "\"coupons\":[{\"couponDetailId\":\"c1\",\"price\":300,\"requirePrice\":1000,\"type\":2,\"useConditionType\":0},"
            + "{\"couponDetailId\":\"c2\",\"price\":100,\"type\":1,\"useConditionType\":1}]}";

    @Test
    public void answerBecomesTipPurchaseAndGiftRows_withFirstCouponChosen() {
        CheckoutResult result = GsonUtils.getGson().fromJson(ANSWER, CheckoutResult.class);
        LessonInfoBean lesson = new LessonInfoBean();
        // The lesson starts with only its product type; convert fills in the rest that is checked
        // at the end.
        lesson.setProductType("10");

        List<CheckoutListBean> rows = CheckoutResult.Companion.convert(lesson, result);

        assertEquals(3, rows.size());
        assertEquals(1, rows.get(0).getType());
        assertEquals(3, rows.get(1).getType());
        assertEquals(4, rows.get(2).getType());
        CouponItem chosen = rows.get(1).getCouponBean().getCouponItem();
        assertEquals("c1", chosen.getCouponDetailId());
        assertEquals(CouponItem.CouponType.COMMODITY, chosen.getType());
        // requirePrice 1000 becomes 满10使用, so the limit is shown divided by 100.
        assertEquals("满10使用", chosen.getCouponLimitString());
        // Both coupons count as real, not only the chosen one.
        assertEquals(2, result.getRealCoupons().size());
        // The first address, 31, is the one placed on the type-4 row.
        assertEquals(31, rows.get(2).getAddressBean().getAddress().getAddressId());
        // the lesson handed on to pay carries the checkout's price and gift flag
        assertEquals("990", lesson.price);
        // The lesson's price takes the answer's price 990 as a string, not orgPrice 1990, and
        // isGiftActivity 1 becomes "1".
        assertEquals("1", lesson.isGiftActivity);
    }

    @Test
    public void noTipsGiftsOrCoupons_leaveOnlyThePurchaseRowWithoutCoupon() {
        CheckoutResult result = GsonUtils.getGson().fromJson("{\"price\":500,\"tips\":\"x\",\"coupons\":[]}",
                CheckoutResult.class);
        LessonInfoBean lesson = new LessonInfoBean();
        lesson.setProductType("0");

        List<CheckoutListBean> rows = CheckoutResult.Companion.convert(lesson, result);

        assertEquals(1, rows.size());
        assertEquals(3, rows.get(0).getType());
        // With no coupons, the purchase row still has a coupon bean, but it holds no item.
        assertNull(rows.get(0).getCouponBean().getCouponItem());
        // An empty coupons array leaves getRealCoupons null rather than an empty list.
        assertNull(result.getRealCoupons());
    }
}
