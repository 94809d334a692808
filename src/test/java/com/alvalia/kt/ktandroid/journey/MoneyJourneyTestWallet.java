/*
 * Walks a signed-in user through orders, wallet bills, withdrawals, exchange codes and coupons,
 * driving real screens and checking what the records hold afterward. Each test reaches its screen
 * through a helper chain such as openWithdraw -> openWallet -> the Mine item, then changes records
 * directly with store.add or field edits to mimic events elsewhere, and polls with Journey.waitFor
 * until the UI or the store catches up. The @Before sign-in must run before any screen opens,
 * since every page loads user 1's data. The package-visible static helpers (leave, text,
 * tapDialogButton, withText, waitForDialog) are shared with other journey tests, for example the
 * group-buy tests, which call leave.
 */
package com.alvalia.kt.ktandroid.journey;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.exchange.ExchangeActivity;
import com.alvalia.kt.ktandroid.aui.exchange.ExchangeResultActivity;
import com.alvalia.kt.ktandroid.aui.main.MainActivity;
import com.alvalia.kt.ktandroid.aui.order.MineOrderActivity;
import com.alvalia.kt.ktandroid.aui.order.MineOrderAdapter;
import com.alvalia.kt.ktandroid.aui.wallet.AlipayWithdrawalsActivity;
import com.alvalia.kt.ktandroid.aui.wallet.BindAlipayAccountActivity;
import com.alvalia.kt.ktandroid.aui.wallet.revision.AccountDetailActivity;
import com.alvalia.kt.ktandroid.aui.wallet.revision.WalletActivity;
import com.alvalia.kt.ktandroid.aui.webview.ShareWebviewActivity;
import com.alvalia.kt.ktandroid.aui.wallet.revision.adapter.AccountBillingAdapter;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Orders, wallet and exchange codes against the server's stand-in, from the launcher through
 * MainActivity and the Mine tab (user 1 signed in): J55 my orders, J63 wallet and bills, J64
 * withdraw to Alipay, J65 coupons, J66 exchange codes.
 */
@RunWith(RobolectricTestRunner.class)
public class MoneyJourneyTestWallet extends JourneyPerTest {

    @Before
    public void signInUser1() {
        MoneyJourneyTest.signIn(store, 1);
    }

    @Test
    public void j55_myOrdersListsTheUsersOrdersNewestFirst() throws Exception {
        // The Mine item numbered 86 yields MineOrderActivity; the list fills asynchronously, so
        // the adapter can be null at first and the wait checks both the adapter and its item
        // count.
        MineOrderActivity orders = MoneyJourneyTest.openMineItem(journey, 86);
        RecyclerView list = orders.findViewById(R.id.recycler_view);
        Journey.waitFor(() -> list.getAdapter() != null && ((MineOrderAdapter) list.getAdapter()).getData().size() == 2);
        View newest = MoneyJourneyTest.itemAt(list, 0);
        // Row 0 is the newest order, so the title check also proves the order of the list.
        assertEquals("大会员月卡", text(newest, R.id.tv_title));
        assertTrue(text(newest, R.id.tv_status).contains("待支付"));
    }

    @Test
    public void j55_myOrdersTurnedSidewaysListEachOrderOnce() throws Exception {
        MoneyJourneyTest.openMineItem(journey, 86);
        // The last opened controller is kept rather than only its activity, because recreate() is
        // needed below to mimic a rotation.
        org.robolectric.android.controller.ActivityController<?> screen = Journey.opened.get(Journey.opened.size() - 1);
        RecyclerView list = screen.get().findViewById(R.id.recycler_view);
        Journey.waitFor(() -> list.getAdapter() != null && ((MineOrderAdapter) list.getAdapter()).getData().size() == 2);

        // an order placed meanwhile, then the phone turned: the list is the server's first page
        JsonObject placed = store.byId("orders", 30201).deepCopy();
        // Dropping the id keeps the copy from carrying order 30201's id, so it becomes a further
        // order for the same user.
        placed.remove("id");
        placed.addProperty("title", "书签礼盒");
        store.add("orders", placed);
        screen.recreate();
        // Recreation builds a new activity, so the list and adapter are looked up again from
        // screen.get(); the old references would still show the pre-rotation data.
        MineOrderAdapter turned = (MineOrderAdapter) ((RecyclerView) screen.get().findViewById(R.id.recycler_view)).getAdapter();
        Journey.waitFor(() -> turned.getData().stream().anyMatch(order -> "书签礼盒".equals(order.getProductName())));
        // Three rows means the two old orders plus the new one, each listed once after reloading,
        // with the new one first.
        assertEquals(3, turned.getData().size());
        assertEquals("书签礼盒", turned.getData().get(0).getProductName());
    }

    @Test
    public void j63_walletShowsTheBalanceAndBillsFromTheRecords() throws Exception {
        WalletActivity wallet = openWallet();
        Journey.tap(wallet.findViewById(R.id.detail_text));
        AccountDetailActivity detail = journey.next(wallet);
        RecyclerView bills = detail.findViewById(R.id.recycler_view);
        // Three bills make up the 128 balance; row 0 is the newest, the -10.00 spend.
        Journey.waitFor(() -> bills.getAdapter() != null && ((AccountBillingAdapter) bills.getAdapter()).getData().size() == 3);
        assertEquals("-10.00", text(MoneyJourneyTest.itemAt(bills, 0), R.id.value_text));
    }

    @Test
    public void j63_aPullToRefreshOfTheBillsStartsAgainFromTheNewest() throws Exception {
        WalletActivity wallet = openWallet();
        Journey.tap(wallet.findViewById(R.id.detail_text));
        AccountDetailActivity detail = journey.next(wallet);
        AccountBillingAdapter bills = (AccountBillingAdapter) ((RecyclerView) detail.findViewById(R.id.recycler_view)).getAdapter();
        Journey.waitFor(() -> bills.getData().size() == 3);
        // a reward comes in meanwhile
        JsonObject reward = store.byId("bills", 30602).deepCopy();
        reward.remove("id");
        // Amounts are stored in hundredths, so 2000 is shown as "+20.00" once the refresh puts it
        // first.
        reward.addProperty("amount", 2000);
        store.add("bills", reward);
        SwipeRefreshLayout swipe = detail.findViewById(R.id.refresh_layout);
        MoneyJourneyTest.pullToRefresh(swipe);
        // Four rows rather than seven shows the refresh replaced the list instead of appending a
        // second copy.
        Journey.waitFor(() -> bills.getData().size() == 4);
        assertEquals("+20.00", bills.getData().get(0).getMoney());
    }

    @Test
    public void j64_withdrawToAlipayIsRecordedAndNothingIsPaidOut() throws Exception {
        AlipayWithdrawalsActivity withdraw = openWithdraw();
        EditText amount = withdraw.findViewById(R.id.et_input_money);

        // not bound yet: binding Alipay comes first
        amount.setText("100");
        // With no bound account, tapping withdraw opens the bind screen instead of a confirmation
        // dialog.
        Journey.tap(withdraw.findViewById(R.id.ll_withdrawals_to_alipay));
        BindAlipayAccountActivity bind = journey.next(withdraw);
        ((EditText) bind.findViewById(R.id.et_name_bind_alipay)).setText("林小满");
        ((EditText) bind.findViewById(R.id.et_id_number_bind_alipay)).setText("330106199203041234");
        ((EditText) bind.findViewById(R.id.et_account_bind_alipay)).setText("xiaoman@example.com");
        ((EditText) bind.findViewById(R.id.et_account_again_bind_alipay)).setText("xiaoman@example.com");
        Journey.tap(bind.findViewById(R.id.tv_bind_bind_alipay));
        // Both waits are needed: the account record proves the server saved it, and isFinishing
        // proves the bind screen closed itself before leave hides it.
        Journey.waitFor(() -> store.find("alipay_accounts", "uid", 1) != null);
        Journey.waitFor(bind::isFinishing);
        leave(bind);
        // The bind screen's result intent is handed to the withdraw page, so that page knows an
        // account is bound before the second tap.
        shadowOf(withdraw).receiveResult(new Intent(withdraw, BindAlipayAccountActivity.class),
                Activity.RESULT_OK, shadowOf(bind).getResultIntent());

        Journey.tap(withdraw.findViewById(R.id.ll_withdrawals_to_alipay));
        tapDialogButton("确定提现");
        Journey.waitFor(() -> store.list("withdrawals").size() == 1);
        JsonObject request = store.list("withdrawals").get(0).getAsJsonObject();
        // The typed "100" is sent in hundredths: 100 x 100 = 10000.
        assertEquals(10000, request.get("amount").getAsInt());
        assertEquals("xiaoman@example.com", request.get("alipayLogonid").getAsString());
        // The request is only recorded as pending; no bill is added to the store.
        assertEquals("pending", request.get("status").getAsString());
    }

    @Test
    public void j64_theServerChecksTheAmountAgainstTheBalanceItHasNow() throws Exception {
        JsonObject bound = new JsonObject();
        bound.addProperty("uid", 1);
        bound.addProperty("realName", "林小满");
        bound.addProperty("alipayLogonid", "xiaoman@example.com");
        bound.addProperty("userIdcard", "330106199203041234");
        // Binding the account in the store up front skips the bind screen, so the first tap goes
        // straight to the confirmation dialog.
        store.add("alipay_accounts", bound);
        AlipayWithdrawalsActivity withdraw = openWithdraw();
        EditText amount = withdraw.findViewById(R.id.et_input_money);

        // meanwhile 100.00 of the balance is spent, leaving 28.00: the page still shows 128.00
        JsonObject spent = new JsonObject();
        spent.addProperty("uid", 1);
        spent.addProperty("walletType", 1);
        spent.addProperty("amount", -10000);
        spent.addProperty("dealType", 2);
        spent.addProperty("title", "课程购买");
        spent.addProperty("status", 1);
        spent.addProperty("createTime", "2025-11-30 10:00");
        // The page still shows the balance it loaded, 128.00, while the server now has 128.00 -
        // 100.00 = 28.00.
        store.add("bills", spent);
        amount.setText("50");
        Journey.tap(withdraw.findViewById(R.id.ll_withdrawals_to_alipay));
        tapDialogButton("确定提现");
        // Withdrawing 50 means 5000 hundredths against 2800 on the server, so it is refused, the
        // toast appears, and no withdrawal is recorded.
        Journey.waitFor(() -> "提现金额不能超过可提现余额".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, store.list("withdrawals").size());

        // within the balance it is recorded
        amount.setText("20");
        // Withdrawing 20 means 2000, which is within 2800, so exactly one withdrawal is recorded.
        Journey.tap(withdraw.findViewById(R.id.ll_withdrawals_to_alipay));
        tapDialogButton("确定提现");
        Journey.waitFor(() -> store.list("withdrawals").size() == 1);
        assertEquals(2000, store.list("withdrawals").get(0).getAsJsonObject().get("amount").getAsInt());
    }

    @Test
    public void j66_aCodeRedeemsOnceAndItsCouponsAreTheUsers() throws Exception {
        ExchangeActivity exchange = openExchange();
        int coupons = store.where("coupons", "uid", 1).size();
        ((EditText) exchange.findViewById(R.id.et_exchange_code)).setText("kt2025coupon");
        Journey.tap(exchange.findViewById(R.id.tv_exchange));
        // The code first brings up a preview dialog listing what it grants; here that is two
        // coupons.
        DialogFragment preview = waitForDialog(exchange);
        RecyclerView items = preview.getDialog().findViewById(R.id.exchange_list);
        assertEquals(2, items.getAdapter().getItemCount());
        // the user reads the preview a moment (the dialog drops taps within 3 s, by the wall clock, of the last one)
        Thread.sleep(3000);
        Journey.tap(preview.getDialog().findViewById(R.id.tv_exchange));
        ExchangeResultActivity result = journey.next(exchange);
        assertEquals(View.VISIBLE, result.findViewById(R.id.fl_exchange_success).getVisibility());
        // The result screen only appears after a successful redemption, and the user's coupon
        // count grows by the two previewed items.
        assertEquals(coupons + 2, store.where("coupons", "uid", 1).size());

        // the same code again: the app shows the server's refusal and nothing more is given
        leave(result);
        ((EditText) exchange.findViewById(R.id.et_exchange_code)).setText("KT2025COUPON");
        // The same code in upper case gets the "already used" reply, so a match must not depend on
        // letter case; the error shows inline in tv_error_desc rather than as a toast.
        Journey.tap(exchange.findViewById(R.id.tv_exchange));
        TextView error = exchange.findViewById(R.id.tv_error_desc);
        Journey.waitFor(() -> "该兑换码已被使用".equals(error.getText().toString()));
        ((EditText) exchange.findViewById(R.id.et_exchange_code)).setText("NOSUCHCODE");
        Journey.tap(exchange.findViewById(R.id.tv_exchange));
        Journey.waitFor(() -> error.getText().toString().startsWith("兑换码不存在"));
        // Neither refusal adds coupons; the count stays at the level after the first redemption.
        assertEquals(coupons + 2, store.where("coupons", "uid", 1).size());
    }

    @Test
    public void j65_myCouponsPageListsTheUsersCouponsByState() throws Exception {
        ShareWebviewActivity page = MoneyJourneyTest.openMineItem(journey, 43);
        // The coupon page is a web view nested somewhere in the window, so its URL is found by
        // walking the view tree.
        Journey.waitFor(() -> loadedUrl(page.getWindow().getDecorView()) != null);
        String url = loadedUrl(page.getWindow().getDecorView());
        assertTrue(url, url.startsWith(journey.route.server.url() + "/coupon/list"));

        // what the web view shows: the page at that address
        String html = new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8);
        // The slices assume the headings appear in the order unused, used, expired; if a heading
        // is missing, indexOf returns -1 and substring throws.
        String unused = html.substring(html.indexOf("未使用"), html.indexOf("已使用"));
        String used = html.substring(html.indexOf("已使用"), html.indexOf("已过期"));
        String expired = html.substring(html.indexOf("已过期"));
        assertTrue(unused.contains("全场通用券") && unused.contains("满50减20") && unused.contains("写作课专享券"));
        assertTrue(used.contains("已用的听书券") && !used.contains("全场通用券"));
        assertTrue(expired.contains("过期的新年券") && !expired.contains("满50减20"));
    }

    // ---- the way there

    private static String loadedUrl(View root) {
        // A depth-first search returns the first WebView found that has loaded a URL; it returns
        // null when there is none or none has loaded yet.
        if (root instanceof WebView) {
            return shadowOf((WebView) root).getLastLoadedUrl();
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                String url = loadedUrl(((ViewGroup) root).getChildAt(i));
                if (url != null) {
                    return url;
                }
            }
        }
        return null;
    }

    /** The wallet, once it shows the balance of the user's bills: 50.00 + 88.00 - 10.00. */
    private WalletActivity openWallet() throws Exception {
        WalletActivity wallet = MoneyJourneyTest.openMineItem(journey, 106);
        TextView balance = wallet.findViewById(R.id.balance_value_text);
        // The balance text is the bare "128" with no decimals; waiting on it also ensures the
        // bills have loaded before any withdrawal.
        Journey.waitFor(() -> "128".equals(balance.getText().toString()));
        return wallet;
    }

    /** The wallet -> withdraw, once the page shows the least amount. */
    private AlipayWithdrawalsActivity openWithdraw() throws Exception {
        WalletActivity wallet = openWallet();
        Journey.tap(wallet.findViewById(R.id.withdraw_button));
        AlipayWithdrawalsActivity withdraw = journey.next(wallet);
        EditText amount = withdraw.findViewById(R.id.et_input_money);
        // The hint is only filled once the page's data arrives, so typing an amount before then
        // could race the load.
        Journey.waitFor(() -> amount.getHint() != null && amount.getHint().toString().contains("10"));
        return withdraw;
    }

    private ExchangeActivity openExchange() throws Exception {
        return MoneyJourneyTest.openMineItem(journey, 104);
    }

    /**
     * The back key on a screen, or a screen that finished itself: as the system stops it, its window is hidden
     * (Robolectric leaves a finished screen's window over the one below).
     */
    static void leave(Activity screen) {
        // A screen that already finished itself is not sent back, so it is not finished a second
        // time; either way its window is hidden so later taps reach the screen below.
        if (!screen.isFinishing()) {
            screen.onBackPressed();
        }
        screen.getWindow().getDecorView().setVisibility(View.INVISIBLE);
        Journey.idle();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Taps the button of the dialog on top whose text is the given one. */
    static void tapDialogButton(String label) throws InterruptedException {
        // The dialog is shown asynchronously after the tap, so the wait polls until the most
        // recent dialog exists and is showing.
        Journey.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        View button = withText(dialog.getWindow().getDecorView(), label);
        assertNotNull("no button " + label, button);
        // the label, or the button row that holds it
        while (!button.hasOnClickListeners() && button.getParent() instanceof View) {
            button = (View) button.getParent();
        }
        Journey.tap(button);
    }

    static View withText(View root, String label) {
        // Matching is an exact, case-sensitive comparison of the full text; the first match in
        // depth-first order wins.
        if (root instanceof TextView && label.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static DialogFragment waitForDialog(androidx.fragment.app.FragmentActivity activity) throws InterruptedException {
        return waitForDialog(activity, DialogFragment.class);
    }

    /** Waits for a dialog of the type that the screen shows. */
    static DialogFragment waitForDialog(androidx.fragment.app.FragmentActivity activity, Class<? extends DialogFragment> type)
            throws InterruptedException {
        Journey.waitFor(() -> dialogOf(activity, type) != null);
        return dialogOf(activity, type);
    }

    private static DialogFragment dialogOf(androidx.fragment.app.FragmentActivity activity, Class<? extends DialogFragment> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // A fragment whose dialog has not been built yet is skipped, so callers that use
            // getDialog() get a non-null dialog.
            if (type.isInstance(fragment) && ((DialogFragment) fragment).getDialog() != null) {
                return (DialogFragment) fragment;
            }
        }
        return null;
    }
}
