package com.alvalia.kt.ktandroid.journey;

import android.Manifest;
import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;
import org.robolectric.RuntimeEnvironment;
import androidx.test.platform.app.InstrumentationRegistry;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.main.MainActivity;
import com.alvalia.kt.ktandroid.aui.checkout.CheckoutCouponDialogFragment;
import com.alvalia.kt.ktandroid.aui.checkout.CheckoutNewActivity;
import com.alvalia.kt.ktandroid.aui.grouppurchase.GrouppurChaseProgressActivity;
import com.alvalia.kt.ktandroid.aui.grouppurchase.MyGrouppurChaseActivity;
import com.alvalia.kt.ktandroid.aui.mineaddress.AddressSelectDialog;
import com.alvalia.kt.ktandroid.aui.vip.VipBuyDetailActivity;
import com.alvalia.kt.ktandroid.aui.vip.address.AddAndEditAddressActivity;
import com.alvalia.kt.ktandroid.aui.vip.address.MyAddressActivity;
import com.alvalia.kt.ktandroid.aui.vip.VipGiveFriendDetailActivity;
import com.alvalia.kt.ktandroid.aui.vip.VipGiveFriendListActivity;
import com.alvalia.kt.ktandroid.aui.vip.VipGiveFrirendDetailActivity;
import com.alvalia.kt.ktandroid.aui.coursedetail.CourseDetailActivity;
import com.alvalia.kt.ktandroid.aui.givingexperiencecard.GivingExperienceCardActivity;
import com.alvalia.kt.ktandroid.aui.welfare.WelfareActivity;
import com.alvalia.kt.ktandroid.aui.welfarelesson.WelfareLessonActivity;
import com.alvalia.kt.ktandroid.helper.HomePopupProcessor;
import com.alvalia.kt.ktandroid.helper.PrefUtils;
import com.alvalia.kt.util.util.PreferenceUtils;
import com.alvalia.kt.ktandroid.widget.homedialog.HomeWelfareDialog;
import com.alvalia.kt.ktandroid.widget.homedialog.ReputationDialog;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.share.dialog.ShareNewDialog;
import com.alvalia.kt.ktandroid.wxapi.WXPayEntryActivity;
import com.alvalia.kt.ktandroid.wxpay.WXPayResultActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Membership and money against the server's stand-in, each from the launcher through MainActivity
 * and the Mine tab (user 1 signed in): J50 VIP products and auto-renewal, J51 checkout and its
 * coupon rules, J53 group buy, J54 VIP for friends, J56 addresses, J67 gift bag and welfare gifts.
 * Orders stay unpaid; where a job needs a paid one, the test sets it in the store itself.
 */
@RunWith(RobolectricTestRunner.class)
public class MoneyJourneyTest extends JourneyPerTest {

    @Before
    public void signInUser1() {
        signIn(store, 1);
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
    public void j50_aMemberOpensTheListeningVipPageOnItsOwnPage() throws Exception {
        JsonObject member = new JsonObject();
        member.addProperty("uid", 1);
        member.addProperty("vipType", 1);
        member.addProperty("endTime", "2030-12-31 23:59");
        store.add("vip_members", member);
        VipBuyDetailActivity vip = openVipPage();
        // page 0 is the big membership, page 1 the listening one that the Mine tab's badge asks for
        assertEquals(1, ((ViewPager) vip.findViewById(R.id.vp_buy)).getCurrentItem());
    }

    @Test
    public void j51_checkoutWithTheBestCouponKeepsAnUnpaidOrder() throws Exception {
        CheckoutNewActivity checkout = yearCardCheckout();
        // the year card (168.00) less the largest coupon that applies (30102: 20.00 off from 50.00)
        JsonObject order = pay(checkout, "￥148 ");
        assertEquals(30002, order.get("productId").getAsLong());
        assertEquals(14800, order.get("price").getAsInt());
        assertEquals(30102, order.get("couponId").getAsLong());
        assertEquals("unpaid", order.get("status").getAsString());
        assertEquals(0, store.byId("coupons", 30102).get("status").getAsInt());
    }

    @Test
    public void j51_checkoutOffersOnlyTheCouponsThatApplyAndChargesTheChosenOne() throws Exception {
        CheckoutNewActivity checkout = yearCardCheckout();
        RecyclerView rows = checkout.findViewById(R.id.rv_checkout);
        Journey.tap(scrollToRow(rows, "优惠券").findViewById(R.id.tv_coupons));
        DialogFragment dialog = MoneyJourneyTestWallet.waitForDialog(checkout, CheckoutCouponDialogFragment.class);
        RecyclerView offered = dialog.getDialog().findViewById(R.id.coupon_rv);
        // user 1's unused coupons in their time that fit 168.00: not the course-only, used, expired or user 2's
        assertEquals(2, offered.getAdapter().getItemCount());
        assertNotNull(containing(itemAt(offered, 0), "满50减20"));
        assertNotNull(containing(itemAt(offered, 1), "全场通用券"));

        Journey.tap(itemAt(offered, 1).findViewById(R.id.checkout_coupon_view));
        JsonObject order = pay(checkout, "￥163 ");
        assertEquals(16300, order.get("price").getAsInt());
        assertEquals(30101, order.get("couponId").getAsLong());
    }

    @Test
    public void j51_aCourseBoughtFromItsPageBarIsOrderedUnpaidAndItsPayResultGoesHome() throws Exception {
        CourseDetailActivity course = ReadingJourneyTest.openByJump(journey, 6, "301");
        // the bar comes with the course's membership terms: a user without VIP buys it singly
        Journey.waitFor(() -> course.findViewById(R.id.ll_single_purchase) != null);
        Thread.sleep(300); // a user's pace: the bar drops a tap within 300 ms of the last (ClickFilter)
        Journey.tap(course.findViewById(R.id.ll_single_purchase));
        CheckoutNewActivity checkout = journey.next(course);
        // 99.00 less user 1's best coupon that fits the course
        JsonObject order = pay(checkout, "￥69 ");
        assertEquals(301, order.get("productId").getAsLong());
        assertEquals(6900, order.get("price").getAsInt());
        assertEquals("unpaid", order.get("status").getAsString());

        // paid (the test's own call) in the WeChat app, which tells the app's pay entry so; the pay result's 返回首页 goes home
        WXPayEntryActivity entry = paidInWeChat(journey, order, checkout);
        WXPayResultActivity result = journey.next(entry);
        // the page's rating prompt comes first; the user turns it down
        Journey.tap(MoneyJourneyTestWallet.waitForDialog(result, ReputationDialog.class).getDialog().findViewById(R.id.tv_refuse));
        Journey.tap(ActivitiesJourneyTestDownloads.find(result.getWindow().getDecorView(), "返回首页"));
        assertTrue(journey.next(result) instanceof MainActivity);
    }

    @Test
    public void j53_myGroupBuyShowsItsProgress() throws Exception {
        MyGrouppurChaseActivity groups = openMineItem(journey, 89);
        // the server names the audiobook tab, where user 1's group is
        ViewPager pager = groups.findViewById(R.id.vp_regiment);
        Journey.waitFor(() -> pager.getCurrentItem() == 1);
        View row = waitForRow(groups, "宋朝的烟火");
        Journey.tap(row.findViewById(R.id.tv_grouppurchase_stats));
        GrouppurChaseProgressActivity progress = journey.next(groups);
        TextView need = progress.findViewById(R.id.tv_need_peoplenum);
        // 3 wanted, the launcher and user 1 in: one more
        Journey.waitFor(() -> "1".equals(need.getText().toString()));
        assertEquals("3", ((TextView) progress.findViewById(R.id.tv_success_peoplenum)).getText().toString());
    }

    @Test
    public void j54_giveVipToFriendsIsOrderedAndItsRecordListed() throws Exception {
        VipGiveFriendDetailActivity give = openGiveVip();
        // two copies: the count field starts empty, each + adds one
        EditText count = give.findViewById(R.id.et_num);
        while (!"2".equals(count.getText().toString())) {
            Journey.tap(give.findViewById(R.id.tv_add));
        }
        Journey.tap(give.findViewById(R.id.rl_purchases));
        CheckoutNewActivity checkout = journey.next(give);
        // two year cards (2 x 168.00) less the 20.00 coupon
        JsonObject order = pay(checkout, "￥316 ");
        assertEquals(2, order.get("qty").getAsInt());
        assertEquals(31600, order.get("price").getAsInt());
        assertEquals("unpaid", order.get("status").getAsString());
        JsonObject gift = store.find("vip_gifts", "orderId", order.get("id").getAsLong());
        assertNotNull(gift);

        // an unpaid gift is no record yet; once paid (the test's own call) it is listed as not given
        order.addProperty("status", "paid");
        MoneyJourneyTestWallet.leave(checkout);
        Journey.tap(give.findViewById(R.id.tv_record));
        VipGiveFriendListActivity records = journey.next(give);
        View row = waitForRow(records, "听书会员年卡 ×2");
        Journey.tap(row.findViewById(R.id.ll_content));
        VipGiveFrirendDetailActivity detail = journey.next(records);
        TextView title = detail.findViewById(R.id.tv_title);
        Journey.waitFor(() -> "听书会员年卡".equals(title.getText().toString()));
        assertEquals("赠   送", ((TextView) detail.findViewById(R.id.tv_sure)).getText().toString());
    }

    /** J54: the Mine tab's 赠送体验卡 lists user 2's trial cards; 赠送 on the card not yet given opens the share to a friend. */
    @Test
    public void j54_aTrialCardNotYetGivenOpensItsShare() throws Exception {
        signIn(store, 2);
        GivingExperienceCardActivity cards = openMineItem(journey, 71);
        RecyclerView list = cards.findViewById(R.id.recycler_view);
        Journey.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        assertNotNull(containing(itemAt(list, 1), "已被林间读者领取"));
        TextView give = itemAt(list, 0).findViewById(R.id.tv_giving);
        assertEquals("赠送", give.getText().toString());
        Journey.tap(give);
        android.app.Dialog share = MoneyJourneyTestWallet.waitForDialog(cards, ShareNewDialog.class).getDialog();
        Journey.waitFor(share::isShowing);
        View sheet = share.getWindow().getDecorView();
        Journey.tap(ActivitiesJourneyTestDownloads.find(sheet, "复制链接"));
        assertTrue(HomeJourneyTestAudiobooks.clip(cards).startsWith(journey.route.server.url() + "/trial_card/30951?"));
    }

    @Test
    public void j67_newUserGiftBagIsClaimedOnceFromTheHomePopup() throws Exception {
        int coupons = store.where("coupons", "uid", 1).size();
        WelfareActivity welfare = openGiftBagFromTheHomePopup(journey);
        // the bag's two coupons and two courses are the user's
        assertEquals(coupons + 2, store.where("coupons", "uid", 1).size());
        assertEquals(2, store.where("grants", "uid", 1).size());
        TextView name = welfare.findViewById(R.id.nick_name_tv);
        Journey.waitFor(() -> "林间读者".equals(name.getText().toString()));
        RecyclerView bagCoupons = welfare.findViewById(R.id.coupon_list);
        assertEquals(2, bagCoupons.getAdapter().getItemCount());

        // claimed once: a second claim is refused and gives nothing
        WelfareActivity.start(welfare);
        Journey.waitFor(() -> "您已领取过礼包".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(coupons + 2, store.where("coupons", "uid", 1).size());
        assertEquals(1, store.where("gift_bag_claims", "uid", 1).size());
    }

    /** The new-user gift bag's page, from the home pop-up that follows the privacy terms and the first-run guide. */
    static WelfareActivity openGiftBagFromTheHomePopup(Journey journey) throws Exception {
        journey.homePopups = true;
        PreferenceUtils.getInstance().putBoolean("privacy_had_agree", true);
        PrefUtils.putValue("beginner_guid", true);
        MainActivity main = journey.toMain();
        // the pop-ups come one at a time: the user closes those before the gift bag's
        DialogFragment popup = MoneyJourneyTestWallet.waitForDialog(main);
        while (!(popup instanceof HomeWelfareDialog)) {
            Journey.tap(popup.getDialog().findViewById(R.id.iv_close));
            DialogFragment closed = popup;
            Journey.waitFor(() -> closed.getDialog() == null);
            popup = MoneyJourneyTestWallet.waitForDialog(main);
        }
        Journey.tap(popup.getDialog().findViewById(R.id.iv_popup));
        return journey.next(main);
    }

    @Test
    public void j67_myWelfareGiftsShowTheirLogistics() throws Exception {
        WelfareLessonActivity welfare = openMineItem(journey, 87);
        Journey.tap(welfare.findViewById(R.id.rl_gift));
        View row = waitForRow(welfare, "SF3050100001");
        Journey.tap(row.findViewById(R.id.tv_reward_transport_detail));
        Journey.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_logisics_name) != null);
        assertEquals("顺丰速运", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_logisics_name)).getText().toString());
        RecyclerView steps = ShadowDialog.getLatestDialog().findViewById(R.id.rc_logistics);
        assertEquals(3, steps.getAdapter().getItemCount());
    }

    /** The VIP year card given to a friend comes with a bookmark: one copy, sent to an address. */
    private CheckoutNewActivity checkoutForTheYearCard() throws Exception {
        VipGiveFriendDetailActivity give = openGiveVip();
        RecyclerView prices = give.findViewById(R.id.rl_price_select);
        Journey.tap(itemAt(prices, 2).findViewById(R.id.rl_backgroud));
        Journey.tap(give.findViewById(R.id.rl_purchases));
        return journey.next(give);
    }

    @Test
    public void j56_addressesAddedAtCheckoutEditedMadeDefaultAndDeleted() throws Exception {
        CheckoutNewActivity checkout = checkoutForTheYearCard();
        RecyclerView rows = checkout.findViewById(R.id.rv_checkout);
        View consignee = scrollToRow(rows, "林小满").findViewById(R.id.tv_consignee);

        // the saved addresses, then a new one with its region picked level by level
        Journey.tap(consignee);
        MyAddressActivity addresses = journey.next(checkout);
        waitForRow(addresses, "江南大道 1 号公司前台");
        Journey.tap(addresses.findViewById(R.id.tv_add_address));
        AddAndEditAddressActivity add = journey.next(addresses);
        ((EditText) add.findViewById(R.id.et_name)).setText("周一帆");
        ((EditText) add.findViewById(R.id.et_phone)).setText("13900000009");
        ((EditText) add.findViewById(R.id.et_address)).setText("中山路 5 号");
        Journey.tap(add.findViewById(R.id.tv_select_address));
        MoneyJourneyTestWallet.waitForDialog(add, AddressSelectDialog.class);
        for (String region : new String[]{"江苏省", "南京市", "鼓楼区"}) {
            Journey.tap(waitForDialogRow(add, region));
        }
        TextView area = add.findViewById(R.id.tv_select_address);
        Journey.waitFor(() -> "江苏省南京市鼓楼区".equals(area.getText().toString()));
        Journey.tap(add.findViewById(R.id.tv_sava));
        Journey.waitFor(() -> store.where("addresses", "uid", 1).size() == 3);
        JsonObject added = store.where("addresses", "uid", 1).get(2).getAsJsonObject();
        assertEquals("江苏省南京市鼓楼区", added.get("areaPath").getAsString());

        // back at the checkout with the new address: the order carries it
        MoneyJourneyTestWallet.leave(add);
        MoneyJourneyTestWallet.leave(addresses);
        TextView pay = checkout.findViewById(R.id.tv_confirm_pay);
        scrollToRow(rows, "周一帆");
        Journey.tap(pay);
        Journey.waitFor(() -> orders(1).size() == 3);
        assertEquals(added.get("id").getAsLong(), orders(1).get(2).getAsJsonObject().get("addressId").getAsLong());
        assertEquals("unpaid", orders(1).get(2).getAsJsonObject().get("status").getAsString());

        // the list again: the new one made default, edited, the old default deleted
        Journey.tap(scrollToRow(rows, "周一帆").findViewById(R.id.tv_consignee));
        MyAddressActivity list = journey.next(checkout);
        View fresh = scrollToRow(list.findViewById(R.id.rc_address), "中山路 5 号");
        swipeLeft(fresh.findViewById(R.id.sl_layout));
        Journey.tap(fresh.findViewById(R.id.tv_default));
        Journey.waitFor(() -> added.get("defaulted").getAsInt() == 1);
        assertEquals(0, store.byId("addresses", 30301).get("defaulted").getAsInt());
        // the list shows it as the default once reloaded
        RecyclerView rows2 = list.findViewById(R.id.rc_address);
        Journey.waitFor(() -> {
            for (int i = 0; rows2.getAdapter() != null && i < rows2.getAdapter().getItemCount(); i++) {
                View row = itemAt(rows2, i);
                if (containing(row, "中山路 5 号") != null) {
                    return row.findViewById(R.id.sd_default).getVisibility() == View.VISIBLE;
                }
            }
            return false;
        });
        Journey.tap(waitForRow(list, "中山路 5 号").findViewById(R.id.iv_edit));
        AddAndEditAddressActivity edit = journey.next(list);
        EditText detail = edit.findViewById(R.id.et_address);
        detail.setText("中山路 7 号");
        Journey.tap(edit.findViewById(R.id.tv_sava));
        Journey.waitFor(() -> "中山路 7 号".equals(added.get("userAddress").getAsString()));
        MoneyJourneyTestWallet.leave(edit);
        View old = waitForRow(list, "文三路 88 号 2 幢 301 室");
        swipeLeft(old.findViewById(R.id.sl_layout));
        Journey.tap(old.findViewById(R.id.tv_delete));
        MoneyJourneyTestWallet.tapDialogButton("确定");
        Journey.waitFor(() -> store.byId("addresses", 30301) == null);
        assertEquals(1, added.get("defaulted").getAsInt());
    }

    @Test
    public void j56_theRegionPickerOpenWhileThePhoneTurnsComesBack() throws Exception {
        CheckoutNewActivity checkout = checkoutForTheYearCard();
        RecyclerView rows = checkout.findViewById(R.id.rv_checkout);
        Journey.tap(scrollToRow(rows, "林小满").findViewById(R.id.tv_consignee));
        MyAddressActivity addresses = journey.next(checkout);
        waitForRow(addresses, "江南大道 1 号公司前台");
        Journey.tap(addresses.findViewById(R.id.tv_add_address));
        AddAndEditAddressActivity add = journey.next(addresses);
        Journey.tap(add.findViewById(R.id.tv_select_address));
        MoneyJourneyTestWallet.waitForDialog(add, AddressSelectDialog.class);

        org.robolectric.android.controller.ActivityController<?> screen = Journey.opened.get(Journey.opened.size() - 1);
        screen.recreate();
        AddAndEditAddressActivity turned = (AddAndEditAddressActivity) screen.get();
        DialogFragment picker = MoneyJourneyTestWallet.waitForDialog(turned, AddressSelectDialog.class);
        assertTrue(picker.getDialog().isShowing());
        waitForDialogRow(turned, "浙江省");
    }

    /** A finger's swipe to the left across the row, through its window: it uncovers the row's buttons. */
    static void swipeLeft(View row) {
        swipe(row, -row.getWidth() * 0.8f, 0);
    }

    /** A finger's slow drag by (dx, dy) from the middle of the view's part on screen, through its window, held before it lifts. */
    static void swipe(View view, float dx, float dy) {
        Journey.idle();
        android.graphics.Rect seen = new android.graphics.Rect();
        view.getGlobalVisibleRect(seen);
        int[] origin = new int[2];
        view.getRootView().getLocationOnScreen(origin);
        float x = seen.exactCenterX() - origin[0] + (dx < 0 ? seen.width() * 0.4f : 0);
        float y = seen.exactCenterY() - origin[1];
        long now = android.os.SystemClock.uptimeMillis();
        for (int step = 0; step <= 11; step++) {
            int action = step == 0 ? MotionEvent.ACTION_DOWN : step == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            float part = Math.min(step, 10) / 10f;
            MotionEvent event = MotionEvent.obtain(now, now + step * 16 + (step == 11 ? 500 : 0), action, x + dx * part, y + dy * part, 0);
            view.getRootView().dispatchTouchEvent(event);
            event.recycle();
        }
        Journey.idle();
        Journey.idle();
    }

    /** A finger's pull down the list, which starts its refresh. */
    static void pullToRefresh(SwipeRefreshLayout swipe) throws Exception {
        swipe(swipe, 0, swipe.getHeight() / 2f);
        assertTrue(swipe.isRefreshing());
        // the spinner's animation calls the listener as it ends, on a frame drawn, and Robolectric draws none
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    /** The text view under the root whose text contains the given text. */
    static View containing(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = containing(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Scrolls the list, as a user does, to the row that shows the text. */
    static View scrollToRow(RecyclerView list, String text) throws InterruptedException {
        Journey.waitFor(() -> {
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
                if (containing(itemAt(list, i), text) != null) {
                    return true;
                }
            }
            return false;
        });
        for (int i = 0; ; i++) {
            View row = itemAt(list, i);
            if (containing(row, text) != null) {
                return row;
            }
        }
    }

    /** A row of the region picker's pages that shows the name. */
    private static View waitForDialogRow(androidx.fragment.app.FragmentActivity screen, String name) throws InterruptedException {
        DialogFragment dialog = MoneyJourneyTestWallet.waitForDialog(screen, AddressSelectDialog.class);
        View root = dialog.getDialog().getWindow().getDecorView();
        Journey.waitFor(() -> settled(root) && rowWith(root, name) != null);
        return rowWith(root, name);
    }

    /** Waits for a list row of the screen that shows the text, and returns the row. */
    static View waitForRow(Activity screen, String text) throws InterruptedException {
        View root = screen.getWindow().getDecorView();
        Journey.waitFor(() -> settled(root) && rowWith(root, text) != null);
        return rowWith(root, text);
    }

    /** Carries each pager's scroll on to its page, as the screen's frames do (Robolectric draws none); whether all are there. */
    static boolean settled(View root) {
        boolean settled = true;
        if (root instanceof ViewPager) {
            root.computeScroll();
            try {
                Field scroller = ViewPager.class.getDeclaredField("mScroller");
                scroller.setAccessible(true);
                settled = ((android.widget.Scroller) scroller.get(root)).isFinished();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                settled &= settled(((ViewGroup) root).getChildAt(i));
            }
        }
        return settled;
    }

    private static View rowWith(View root, String text) {
        if (root instanceof RecyclerView && root.isShown()) {
            RecyclerView list = (RecyclerView) root;
            for (int i = 0; i < list.getChildCount(); i++) {
                if (containing(list.getChildAt(i), text) != null) {
                    return list.getChildAt(i);
                }
            }
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = rowWith(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private VipBuyDetailActivity openVipPage() throws Exception {
        MainActivity main = journey.toMain();
        View mine = openMine(main);
        Journey.tap(mine.findViewById(R.id.img_personal_center_listen_vip));
        VipBuyDetailActivity vip = journey.next(main);
        RecyclerView products = vip.findViewById(R.id.rv_vip_prodect);
        Journey.waitFor(() -> products.getAdapter() != null && products.getAdapter().getItemCount() > 0);
        return vip;
    }

    /** The VIP page -> the year card (the second product) -> its checkout. */
    private CheckoutNewActivity yearCardCheckout() throws Exception {
        VipBuyDetailActivity vip = openVipPage();
        RecyclerView products = vip.findViewById(R.id.rv_vip_prodect);
        Journey.tap(itemAt(products, 1).findViewById(R.id.sd_backgroud));
        return journey.next(vip);
    }

    /** Mine -> VIP for friends, once its four prices are listed. */
    private VipGiveFriendDetailActivity openGiveVip() throws Exception {
        VipGiveFriendDetailActivity give = openMineItem(journey, 58);
        RecyclerView prices = give.findViewById(R.id.rl_price_select);
        Journey.waitFor(() -> prices.getAdapter() != null && prices.getAdapter().getItemCount() == 4);
        return give;
    }

    /** Pays at the checkout once it shows the price; returns the order this makes (user 1's third). */
    private JsonObject pay(CheckoutNewActivity checkout, String price) throws InterruptedException {
        TextView pay = checkout.findViewById(R.id.tv_confirm_pay);
        Journey.waitFor(() -> pay.getText().toString().startsWith(price));
        Journey.tap(pay);
        Journey.waitFor(() -> orders(1).size() == 3);
        return orders(1).get(2).getAsJsonObject();
    }

    /** The row of a list at the position, scrolled to as a user does, once it is laid out. */
    static View itemAt(RecyclerView list, int position) {
        list.scrollToPosition(position);
        try {
            Journey.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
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
        return main.findViewById(R.id.my_information_view).getRootView();
    }

    /** Launcher -> MainActivity -> the Mine tab's item that jumps by the given type -> the screen it opens. */
    static <T extends Activity> T openMineItem(Journey journey, int skipType) throws Exception {
        MainActivity main = journey.toMain();
        openMine(main);
        tapMineItem(main, skipType);
        return journey.next(main);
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

    /**
     * The WeChat app's part of a payment (not rebuilt here), once the app has handed the order to it: the order is
     * paid (the test's own call on the store), and WeChat tells the app's pay entry so; the entry it opens.
     */
    static WXPayEntryActivity paidInWeChat(Journey journey, JsonObject order, Activity checkout) throws Exception {
        Journey.waitFor(() -> !PrefUtils.getString("unified_order_result").isEmpty());
        order.addProperty("status", "paid");
        PayResp resp = new PayResp();
        resp.errCode = 0;
        AccountJourneyTestSteps.weChatAnswers(resp, RuntimeEnvironment.getApplication().getPackageName() + ".wxapi.WXPayEntryActivity");
        return journey.next(checkout);
    }
}
