/*
 * Robolectric tests drive MyCouponAdapter through one bind and one click on a single coupon, then
 * read which activity the host activity asked to start. setUp fills the static application
 * contexts before the host activity is built. tap makes a fresh adapter and RecyclerView on each
 * call, and coupon builds an item with the fixed detail id "c9", so the started intent can be
 * checked against that id.
 */
package com.alvalia.kt.ktandroid.aui.coupon.mycoupon.adapter;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.coupon.coupondetail.CouponDetailActivity;
import com.alvalia.kt.ktandroid.model.coupon.CouponItem;
import com.alvalia.kt.util.util.AppContextHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * My coupons (J65): tapping a coupon opens what it can be used on; a used or expired one opens nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MyCouponAdapterTest {

    /**
     * Host activity for the adapter; its Robolectric shadow records every intent passed to
     * startActivity.
     */
    private Activity activity;

    @Before
    public void setUp() {
        // The static contexts are filled before buildActivity and before any adapter is
        // constructed, so code that reads them during inflation or a click finds them set.
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        BaseApplication.mAppContext = RuntimeEnvironment.getApplication();
        BaseApplication.context = RuntimeEnvironment.getApplication();
        // setup() takes the activity through create, start and resume, so it can start activities
        // whose intents the shadow records.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Builds a new adapter holding only this coupon, creates a holder for view type 0 and binds
     * position 0 by hand instead of through a layout pass, then clicks ll_my_coupon; a new adapter
     * per call keeps the two taps of the second test apart.
     */
    private void tap(CouponItem coupon) {
        MyCouponAdapter adapter = new MyCouponAdapter(activity);
        List<CouponItem> items = new ArrayList<>();
        items.add(coupon);
        adapter.setItems(items);
        RecyclerView parent = new RecyclerView(activity);
        parent.setLayoutManager(new LinearLayoutManager(activity));
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(holder, 0);
        holder.itemView.findViewById(R.id.ll_my_coupon).performClick();
    }

    /**
     * The status is stored as given: the tests pass 2 in the case named unused and 3 in the case
     * named used.
     */
    private static CouponItem coupon(int status, CouponItem.CouponType type) {
        CouponItem coupon = new CouponItem();
        coupon.setCouponDetailId("c9");
        coupon.setStatus(status);
        coupon.setType(type);
        return coupon;
    }

    @Test
    public void unusedCommodityCouponOpensItsDetail() {
        tap(coupon(2, CouponItem.CouponType.COMMODITY));

        // Returns the oldest started intent not yet read and consumes it, or null when nothing was
        // started.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CouponDetailActivity.class.getName(), next.getComponent().getClassName());
        // The extra must carry the id that coupon() set, "c9".
        assertEquals("c9", next.getStringExtra(CouponDetailActivity.COUPON_DETAIL_ID));
    }

    @Test
    public void usedOrOverdueCouponOpensNothing() {
        // (their toasts are posted to the main looper, which is not run here: ToastUtils styles
        // Toast.getView(), which is null for text toasts under the test SDK)
        tap(coupon(3, CouponItem.CouponType.COMMODITY));
        // Status 2 is the value that opens the detail in the first test, so only the overdue flag
        // can account for nothing opening here.
        CouponItem overdue = coupon(2, CouponItem.CouponType.COMMODITY);
        overdue.setOverdue(true);
        tap(overdue);

        // One check covers both taps: if either had started an activity, its intent would still be
        // waiting and the result would not be null.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
