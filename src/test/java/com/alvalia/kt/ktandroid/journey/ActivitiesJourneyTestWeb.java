package com.alvalia.kt.ktandroid.journey;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.activitylist.ActivityListActivity;
import com.alvalia.kt.ktandroid.aui.checkout.CheckoutNewActivity;
import com.alvalia.kt.ktandroid.aui.haowu.YouzanActivity;
import com.alvalia.kt.ktandroid.aui.main.MainActivity;
import com.alvalia.kt.ktandroid.aui.pinterest.imagearticledetail.ImageArticleActivity;
import com.alvalia.kt.ktandroid.aui.start.StartPageActivity;
import com.alvalia.kt.ktandroid.aui.memberpunch.MemberPunchDetailActivity;
import com.alvalia.kt.ktandroid.aui.webview.ShareWebviewActivity;
import com.alvalia.kt.ktandroid.aui.webview.WebviewFragment;
import com.alvalia.kt.ktandroid.task.home.LessonInfoBean;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.Store;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.alvalia.kt.ktandroid.journey.ActivitiesJourneyTest.openSignCalendar;
import static com.alvalia.kt.ktandroid.journey.ActivitiesJourneyTest.page;
import static com.alvalia.kt.ktandroid.journey.ActivitiesJourneyTest.row;
import static com.alvalia.kt.ktandroid.journey.ActivitiesJourneyTest.signIn;
import static com.alvalia.kt.ktandroid.journey.ActivitiesJourneyTest.tapSignCard;
import static com.alvalia.kt.ktandroid.journey.ActivitiesJourneyTest.userPace;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J83, J85-J87: a pushed post, campaign pages and the app's bridge their scripts call, the Youzan shop, and server jumps
 * that resolve to items of the store, from the launcher through MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivitiesJourneyTestWeb extends JourneyPerTest {

    /** Signed in as user 1, from the launcher to the screen that a sign calendar card opens. */
    <T extends android.app.Activity> T fromSignCard(int daysAgo) throws Exception {
        signIn(journey, 1);
        MainActivity main = journey.toMain();
        tapSignCard(openSignCalendar(main), daysAgo);
        return journey.next(main);
    }

    /** The web view of a campaign page (the X5 view hands the page to a system web view here). */
    static WebView webOf(ShareWebviewActivity screen) {
        WebviewFragment fragment = (WebviewFragment) screen.getSupportFragmentManager().findFragmentByTag("share_webview");
        return (WebView) ((com.tencent.smtt.sdk.WebView) fragment.getView().findViewById(R.id.web_view)).getView();
    }

    /** The bridge the page's scripts call as "android". */
    static WebviewFragment.JsBridge bridgeOf(WebView web) {
        return (WebviewFragment.JsBridge) shadowOf(web).getJavascriptInterface("android");
    }

    @Test
    public void j85CampaignPageBuysItsProductThroughTheAppsCheckout() throws Exception {
        ActivityListActivity list = fromSignCard(1);
        RecyclerView campaigns = list.findViewById(R.id.recycler_view);
        Journey.waitFor(() -> campaigns.getAdapter() != null && campaigns.getAdapter().getItemCount() >= 3);

        Journey.tap(row(campaigns, "会员日专场").findViewById(R.id.rl_content));
        assertEquals("活动已结束，看看别的吧～", ShadowToast.getTextOfLatestToast());
        Journey.tap(row(campaigns, "读书节限时特惠").findViewById(R.id.rl_content));
        ShareWebviewActivity campaign = journey.next(list);
        WebView web = webOf(campaign);
        String address = shadowOf(web).getLastLoadedUrl();
        assertTrue(address, address.contains("/h5/activity/40301"));

        // the page names itself and offers its products; its script hands one to the app's checkout
        String html = page(address);
        assertTrue(html, html.contains("<title>读书节限时特惠</title>"));
        Matcher settle = Pattern.compile("<li>写作入门十二讲[^<]*<button data-settle='([^']+)'").matcher(html);
        assertTrue(html, settle.find());
        JsonObject user = JsonParser.parseString(bridgeOf(web).getUserInfo()).getAsJsonObject();
        assertEquals(1, user.get("uid").getAsInt());
        bridgeOf(web).goAppNewSettle(settle.group(1));
        Intent next = shadowOf(campaign).peekNextStartedActivity();
        LessonInfoBean product = next.getParcelableExtra("LESSON_INFO");
        assertEquals("301", product.lessonId);
        assertEquals("40301", product.activityId);

        // the checkout prices the product and keeps the order, unpaid
        CheckoutNewActivity checkout = journey.next(campaign);
        TextView pay = checkout.findViewById(R.id.tv_confirm_pay);
        Journey.waitFor(() -> pay.getText().toString().startsWith("￥"));
        userPace();
        Journey.tap(pay);
        Journey.waitFor(() -> !journey.route.server.store.filter("orders",
                o -> Store.matches(o, "uid", 1) && Store.matches(o, "productId", 301)).isEmpty());
        JsonObject order = journey.route.server.store.filter("orders",
                o -> Store.matches(o, "uid", 1) && Store.matches(o, "productId", 301)).get(0).getAsJsonObject();
        assertEquals(0, order.get("productType").getAsInt());
        assertEquals("unpaid", order.get("status").getAsString());
    }

    @Test
    public void j85APageLinkedFromTheCampaignGetsNoUserFromTheBridge() throws Exception {
        ShareWebviewActivity campaign = fromSignCard(5);
        WebView web = webOf(campaign);
        // the user follows a link of the campaign page to another site, whose scripts call the same bridge
        shadowOf(web).getWebViewClient().onPageStarted(web, "https://news.example.org/story", null);
        JsonObject user = JsonParser.parseString(bridgeOf(web).getUserInfo()).getAsJsonObject();
        assertEquals(0, user.get("uid").getAsInt());
        assertFalse(user.has("appToken"));
    }

    @Test
    public void j86YouzanShopOpensSignedIn() throws Exception {
        YouzanActivity shop = fromSignCard(4);
        WebView browser = (WebView) ((android.view.ViewGroup) shop.findViewById(R.id.rl_webview_counter)).getChildAt(0);
        Journey.waitFor(() -> shadowOf(browser).getLastLoadedUrl() != null);
        String address = shadowOf(browser).getLastLoadedUrl();
        assertTrue(address, address.endsWith("/h5/mall"));
        assertTrue(page(address).contains("<title>好物商城</title>"));
        assertEquals(1, journey.route.server.store.list("youzan_tokens").size());
    }

    @Test
    public void j87ServerJumpsOpenTheStoresItems() throws Exception {
        // the card's jump names a campaign by id: its page is found in the store
        ShareWebviewActivity campaign = fromSignCard(5);
        WebView web = webOf(campaign);
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("/h5/activity/40301"));

        // a page's script jumps to a punch activity of the store
        userPace();
        bridgeOf(web).gotoPage(54, "40101");
        Journey.idle();
        MemberPunchDetailActivity punch = journey.next(campaign);
        TextView title = punch.findViewById(R.id.tv_title);
        Journey.waitFor(() -> "二十一天晨读打卡".equals(title.getText().toString()));
    }

    /** J83: a tapped notification (the push SDK hands its message to the start screen) opens the pushed post. */
    @Test
    public void j83NotificationOpensThePushedPost() throws Exception {
        com.alvalia.kt.util.util.PreferenceUtils.getInstance().putBoolean("is_to_interest", true);
        Intent notification = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), StartPageActivity.class)
                .putExtra("body", "{\"extra\":{\"skipType\":\"12\",\"skipTarget\":\"50101\",\"pushId\":\"9001\"},"
                        + "\"body\":{\"title\":\"新内容\",\"text\":\"江南小镇的清晨\"}}");
        MainActivity main = journey.next(journey.launch(notification));
        ImageArticleActivity post = journey.next(main);
        TextView title = post.findViewById(R.id.title_name);
        Journey.waitFor(() -> "江南小镇的清晨".equals(title.getText().toString()));
    }
}
