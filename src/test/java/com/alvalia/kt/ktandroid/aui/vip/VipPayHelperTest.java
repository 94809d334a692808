/*
 * Drives VipPayHelper.startPurchase on a plain FragmentActivity and inspects the Intent it starts
 * through Robolectric's shadow. Each test begins logged out with an empty token and sets a token
 * where a logged-in user is needed. The membership reply is parsed from ANSWER with the app's Gson
 * before each test. The outcomes checked are checkout with a parcelled order, a redirect to login,
 * or no activity at all.
 */
package com.alvalia.kt.ktandroid.aui.vip;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.alvalia.kt.corelibrary.util.GsonUtils;
import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.aui.checkout.CheckoutNewActivity;
import com.alvalia.kt.ktandroid.aui.login.WxLoginActivity;
import com.alvalia.kt.ktandroid.helper.PrefUtils;
import com.alvalia.kt.ktandroid.task.home.LessonInfoBean;
import com.alvalia.kt.ktandroid.task.vip.vipbuydetail.VipBuyDetailBean;
import com.alvalia.kt.util.util.AppContextHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Buy VIP (J50): a chosen membership product becomes the order handed to the checkout page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VipPayHelperTest {

    /**
     * Two products: the first is priced, with id 88 and version 2, and the second has price 0. The
     * zero-priced test differs from the logged-in test only in the sixth startPurchase argument, 1
     * instead of 0, which matches the second entry.
     */
    private static final String ANSWER = "{\"productInfos\":[{\"id\":88,\"title\":\"听书会员\",\"price\":3000,"
            + "\"type\":1,\"version\":2,\"durationType\":3,\"skipBasis\":\"autoless_vipless\"},{\"id\":89,\"price\":0}]}";

    private FragmentActivity activity;
    private VipBuyDetailBean bean;

    @Before
    public void setUp() {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        BaseApplication.mAppContext = RuntimeEnvironment.getApplication();
        // Setting an empty token here makes logged out the default for each test, and tests that
        // need a login overwrite it.
        PrefUtils.putValue("token", "");
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        bean = GsonUtils.getGson().fromJson(ANSWER, VipBuyDetailBean.class);
    }

    @Test
    public void loggedInListenVipPurchaseOpensCheckoutWithTheOrder() {
        PrefUtils.putValue("token", "t1");

        // The helper is built with null and the purchase is still expected to reach checkout. The
        // fourth argument is 4 here and 1 in the logged-out test.
        new VipPayHelper(null).startPurchase(activity, false, bean, 4, "L1", 0, 1);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CheckoutNewActivity.class.getName(), next.getComponent().getClassName());
        LessonInfoBean order = next.getParcelableExtra("LESSON_INFO");
        // Id and price arrive as numbers in ANSWER (88 and 3000) but are compared as strings on
        // the parcelled order.
        assertEquals("88", order.lessonId);
        assertEquals("21", order.getProductType());
        assertEquals("3000", order.price);
        assertEquals(2, order.productVersion);
        // Besides the Intent, the purchase writes two preferences: the open-or-renewal flag and
        // the lesson id passed in as "L1".
        assertEquals(1, PrefUtils.getInt("listen_book_member_open_or_renewal", 0));
        assertEquals("L1", PrefUtils.getString("listen_book_member_lesson_id"));
    }

    @Test
    public void loggedOutUserIsSentToLoginInsteadOfCheckout() {
        new VipPayHelper(null).startPurchase(activity, false, bean, 1, "L1", 0, 1);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WxLoginActivity.class.getName(), next.getComponent().getClassName());
        // A second null shows that login is the only activity started, so checkout is not queued
        // behind it.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void zeroPricedProductStartsNothing() {
        PrefUtils.putValue("token", "t1");

        new VipPayHelper(null).startPurchase(activity, false, bean, 4, "L1", 1, 1);

        // Logged in with the sixth argument at 0, the purchase reaches checkout. Changing only
        // that argument to 1, which matches the zero-priced entry, starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
