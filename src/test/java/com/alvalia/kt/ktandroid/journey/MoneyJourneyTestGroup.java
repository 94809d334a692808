package com.alvalia.kt.ktandroid.journey;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.checkout.CheckoutNewActivity;
import com.alvalia.kt.ktandroid.aui.ebook.detail.EBookDetailActivity;
import com.alvalia.kt.ktandroid.aui.grouppurchase.GrouppurChaseProgressActivity;
import com.alvalia.kt.ktandroid.aui.grouppurchase.MyGrouppurChaseActivity;
import com.alvalia.kt.ktandroid.aui.main.MainActivity;
import com.alvalia.kt.ktandroid.aui.start.StartPageActivity;
import com.alvalia.kt.util.util.PreferenceUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.Store;

import static com.alvalia.kt.ktandroid.journey.MoneyJourneyTest.openMine;
import static com.alvalia.kt.ktandroid.journey.MoneyJourneyTest.signIn;
import static com.alvalia.kt.ktandroid.journey.MoneyJourneyTest.tapMineItem;
import static com.alvalia.kt.ktandroid.journey.MoneyJourneyTest.waitForRow;
import static org.junit.Assert.assertEquals;

/**
 * J53 group buy from a detail page's group-buy bar against the server's stand-in: the launcher
 * opens ebook 202 (a push's jump through MainActivity), whose bar starts a group and whose group
 * list joins one; the checkout orders it at the group price as a group order (type 6), unpaid, and
 * my group buys and the progress page show the group and its members. A group counts only paid
 * orders; where one is paid, the test sets it in the store itself.
 */
@RunWith(RobolectricTestRunner.class)
public class MoneyJourneyTestGroup extends ReadingJourneyTestBase {

    private MainActivity main;

    /** The ebook page binds the app's download services, as the device runs them (the reading frame prepares them). */
    @Before
    public void signInUser1() {
        signIn(store, 1);
    }

    @Test
    public void j53_startAGroupFromTheEbookBarOrdersItUnpaidAndShowsTheGroup() throws Exception {
        EBookDetailActivity book = openEbook("202");
        Journey.tap(book.findViewById(R.id.rl_activity_new_audio_book_detail_group_buying_launch));
        CheckoutNewActivity checkout = journey.next(book);
        JsonObject order = pay(checkout);
        assertEquals(6, order.get("orderType").getAsInt());
        assertEquals(990, order.get("price").getAsInt());
        assertEquals("unpaid", order.get("status").getAsString());
        JsonObject group = store.byId("group_buys", order.get("groupBuyId").getAsLong());
        assertEquals(9701, group.get("configId").getAsLong());
        assertEquals(1, group.get("launcher").getAsLong());
        assertEquals("[1]", group.get("members").toString());

        // my group buys, ebook tab: the group still wants both, the launcher's order being unpaid
        MyGrouppurChaseActivity groups = openMyGroups(checkout, book);
        Journey.tap(groups.findViewById(R.id.rl_ebook));
        View row = waitForRow(groups, "商路千年");
        Journey.waitFor(() -> timeText(row).startsWith("还差2人成团"));
        GrouppurChaseProgressActivity progress = openProgress(groups, row);
        Journey.waitFor(() -> "2".equals(text(progress, R.id.tv_need_peoplenum)));
        assertEquals("2", text(progress, R.id.tv_success_peoplenum));
        Journey.waitFor(() -> members(progress) == 1);
    }

    @Test
    public void j53_joinAGroupFromTheEbookPageAddsTheBuyerAndItSucceedsOncePaid() throws Exception {
        EBookDetailActivity book = openEbook("202");
        // 山月's group of two lacks one
        View offer = waitForRow(book, "还差1人成团");
        Journey.tap(offer.findViewById(R.id.tv_book_group_buying_recycler_join));
        CheckoutNewActivity checkout = journey.next(book);
        JsonObject order = pay(checkout);
        assertEquals(9711, order.get("groupBuyId").getAsLong());
        assertEquals("unpaid", order.get("status").getAsString());
        assertEquals("[2,1]", store.byId("group_buys", 9711).get("members").toString());

        // both members show; one is still wanted while the order is unpaid
        MyGrouppurChaseActivity groups = openMyGroups(checkout, book);
        Journey.tap(groups.findViewById(R.id.rl_ebook));
        GrouppurChaseProgressActivity progress = openProgress(groups, waitForRow(groups, "商路千年"));
        Journey.waitFor(() -> "1".equals(text(progress, R.id.tv_need_peoplenum)));
        Journey.waitFor(() -> members(progress) == 2);

        // the test's own call pays the order: the group is complete
        order.addProperty("status", "paid");
        MyGrouppurChaseActivity again = openMyGroups(progress, groups);
        Journey.tap(again.findViewById(R.id.rl_ebook));
        View done = waitForRow(again, "商路千年");
        Journey.waitFor(() -> "拼团成功".equals(timeText(done)));
    }

    @Test
    public void j53_joiningAGroupThatFilledOrWentAwayIsRefused() throws Exception {
        EBookDetailActivity book = openEbook("202");
        View offer = waitForRow(book, "还差1人成团");
        // meanwhile 知行书房 joins and pays (the test's own call): the group is full
        JsonObject group = store.byId("group_buys", 9711);
        group.getAsJsonArray("members").add(3);
        JsonObject paid = new JsonObject();
        paid.addProperty("id", 9721);
        paid.addProperty("uid", 3);
        paid.addProperty("productId", 202);
        paid.addProperty("productType", 18);
        paid.addProperty("price", 990);
        paid.addProperty("status", "paid");
        paid.addProperty("groupBuyId", 9711);
        store.add("orders", paid);
        int before = orders(1).size();

        Journey.tap(offer.findViewById(R.id.tv_book_group_buying_recycler_join));
        CheckoutNewActivity checkout = journey.next(book);
        TextView pay = checkout.findViewById(R.id.tv_confirm_pay);
        Journey.waitFor(() -> pay.getText().toString().startsWith("￥9.9 "));
        Journey.tap(pay);
        Journey.waitFor(() -> "该团已结束，请重新开团".equals(ShadowToast.getTextOfLatestToast()));

        // and once the group is gone
        store.removeIf("group_buys", g -> Store.matches(g, "id", 9711));
        Journey.tap(pay);
        Journey.waitFor(() -> "拼团不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before, orders(1).size());
        assertEquals("[2,3]", group.get("members").toString());
    }

    // ---- the way there

    /** A push's jump from the launcher: StartPageActivity -> MainActivity -> the ebook's page with its group-buy bar. */
    private EBookDetailActivity openEbook(String bookId) throws Exception {
        PreferenceUtils.getInstance().putBoolean("is_to_interest", true);
        Intent push = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .putExtra(StartPageActivity.SKIP_TYPE, "37")
                .putExtra(StartPageActivity.SKIP_TARGET, bookId);
        StartPageActivity start = journey.launch(push);
        main = ReadingJourneyTest.next(journey, start);
        EBookDetailActivity book = ReadingJourneyTest.next(journey, main);
        // the bar shows before the book loads; it starts a group once it shows the group price
        TextView launchPrice = book.findViewById(R.id.tv_activity_new_audio_book_detail_purchase_group_buying_launch_price);
        Journey.waitFor(() -> launchPrice.isShown() && launchPrice.getText().length() > 0);
        return book;
    }

    /** Pays on the checkout once it shows the group price; returns the order the payment made. */
    private JsonObject pay(CheckoutNewActivity checkout) throws InterruptedException {
        TextView pay = checkout.findViewById(R.id.tv_confirm_pay);
        Journey.waitFor(() -> pay.getText().toString().startsWith("￥9.9 "));
        int before = orders(1).size();
        Journey.tap(pay);
        Journey.waitFor(() -> orders(1).size() == before + 1);
        return orders(1).get(before).getAsJsonObject();
    }

    /** Back from the screens on top to MainActivity (its pop-ups closed), then Mine -> my group buys. */
    private MyGrouppurChaseActivity openMyGroups(android.app.Activity... back) throws Exception {
        for (android.app.Activity screen : back) {
            MoneyJourneyTestWallet.leave(screen);
        }
        Journey.closePopups(main);
        openMine(main);
        tapMineItem(main, 89);
        return journey.next(main);
    }

    private GrouppurChaseProgressActivity openProgress(MyGrouppurChaseActivity groups, View row) throws Exception {
        Journey.tap(row.findViewById(R.id.tv_grouppurchase_stats));
        return journey.next(groups);
    }

    /** The members on the progress strip: its slots that show a member (with the flag), not an empty one. */
    private static int members(GrouppurChaseProgressActivity progress) {
        RecyclerView strip = progress.findViewById(R.id.rc_prosses);
        int members = 0;
        for (int i = 0; i < strip.getChildCount(); i++) {
            members += strip.getChildAt(i).findViewById(R.id.iv_flag).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        return members;
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String timeText(View row) {
        return ((TextView) row.findViewById(R.id.tv_grouppurchase_time)).getText().toString();
    }

    private JsonArray orders(long uid) {
        return store.where("orders", "uid", uid);
    }
}
