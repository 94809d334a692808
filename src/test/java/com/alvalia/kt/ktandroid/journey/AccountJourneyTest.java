package com.alvalia.kt.ktandroid.journey;

import android.Manifest;
import android.app.Activity;
import android.graphics.drawable.VectorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.ad.AdActivity;
import com.alvalia.kt.ktandroid.aui.character.CharacterFollowActivity;
import com.alvalia.kt.ktandroid.aui.coursedetail.CourseDetailActivity;
import com.alvalia.kt.ktandroid.aui.main.MainActivity;
import com.alvalia.kt.ktandroid.aui.mymessage.MyMessageActivity;
import com.alvalia.kt.ktandroid.aui.personalhome.PersonalHomeActivity;
import com.alvalia.kt.ktandroid.aui.young.YoungHomeActivity;
import com.alvalia.kt.ktandroid.helper.HomePopupProcessor;
import com.alvalia.kt.ktandroid.helper.PrefUtils;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.widget.homedialog.HomePopUpDialog;
import com.alvalia.kt.ktandroid.widget.homedialog.HomeSendBookDialog;
import com.alvalia.kt.ktandroid.widget.homedialog.HomeWelfareDialog;
import com.alvalia.kt.util.util.PreferenceUtils;
import com.google.gson.JsonObject;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start, account and settings jobs against the server's stand-in: J01 start settings and mode, J02 splash ad.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJourneyTest extends AccountJourneyTestSteps {

    /** J01: a logged-in user whose mode on the server is teen mode starts in the teen home; the recall time is kept. */
    @Test
    public void startInTeenModeOpensTeenHome() throws Exception {
        // not sent yet today
        PreferenceUtils.getInstance().putLong("lastUpdateRecallTime", 0L);

        Activity next = startInTeenMode(journey);
        JsonObject user = store.byId("users", 1);

        assertTrue(journey.screens.toString(), next instanceof YoungHomeActivity);
        assertTrue(UserInfoUtil.isYoungMode());
        Journey.waitFor(() -> user.has("recallTime"));
    }

    /** J02: the server's splash ad shows; tapping it opens main and then the ad's target (a personal home). */
    @Test
    public void splashAdTapOpensItsTarget() throws Exception {
        PreferenceUtils.getInstance().putBoolean("is_to_interest", true);
        AdActivity ad = journey.next(journey.launch());

        Journey.tap(ad.findViewById(R.id.iv_ad));
        MainActivity main = journey.next(ad);
        PersonalHomeActivity home = journey.next(main);

        Journey.waitFor(() -> "知行书房".contentEquals(((TextView) home.findViewById(R.id.tv_nickname)).getText()));
        // its share and block controls show their pictures
        assertTrue(((ImageView) home.findViewById(R.id.iv_person_info_share)).getDrawable() instanceof VectorDrawable);
        assertTrue(((ImageView) home.findViewById(R.id.iv_person_info_black)).getDrawable() instanceof VectorDrawable);
        assertEquals("[StartPageActivity, AdActivity, MainActivity, PersonalHomeActivity]", journey.screens.toString());
    }

    /**
     * J03: on the first start the offered accounts are followed (all picked), before any login; once the user logs in
     * they are the user's follows, seen on the personal home.
     */
    @Test
    public void interestsPickedOnFirstStartBecomeTheUsersFollows() throws Exception {
        journey.homePopups = true;
        PreferenceUtils.getInstance().putBoolean("is_to_interest", false);
        PreferenceUtils.getInstance().putBoolean("privacy_had_agree", false);
        PrefUtils.putValue("beginner_guid", true);
        CharacterFollowActivity interests = journey.next(journey.launch());
        RecyclerView list = interests.findViewById(R.id.rv_item);
        Journey.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);

        Journey.tap(interests.findViewById(R.id.btn_go));
        MainActivity main = journey.next(interests);
        // on this first start the app asks for storage and phone state; the system's screen: the user allows
        assertTrue(shadowOf(main).getNextStartedActivity().getComponent().getClassName().endsWith("PermissionActivity"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Journey.waitFor(() -> store.list("deviceFollows").size() == 3);
        // the first start's privacy terms: the user agrees, then closes the server's pop-ups
        Journey.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("NewHomePrivacyDialog") != null);
        DialogFragment privacy = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("NewHomePrivacyDialog");
        Journey.tap(privacy.getDialog().findViewById(R.id.tv_confirm));
        Journey.closePopups(main);

        loginByPassword(journey, main, "13800000005", "abc12345");
        Journey.waitFor(() -> UserInfoUtil.getUid() == 5);
        later();
        Journey.tap(mineTab(main).findViewById(R.id.tv_personal_center_avatar));
        PersonalHomeActivity home = journey.next(main);
        Journey.waitFor(() -> "3".equals(text(home, R.id.tv_attention_count)));
        assertEquals(3, store.where("follows", "fromUid", 5).size());
    }

    /** J03: a row the list takes back for another user shows that user's pick, not the last user's. */
    @Test
    public void aReusedInterestRowShowsItsOwnUsersPick() throws Exception {
        PreferenceUtils.getInstance().putBoolean("is_to_interest", false);
        PreferenceUtils.getInstance().putBoolean("privacy_had_agree", false);
        CharacterFollowActivity interests = journey.next(journey.launch());
        RecyclerView list = interests.findViewById(R.id.rv_item);
        Journey.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        Journey.tap(row.itemView);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        list.getAdapter().bindViewHolder(row, 1);
        View pick = row.itemView.findViewById(R.id.iv_select);
        assertEquals(R.drawable.icon_guanzhu_yixuanzhong, shadowOf(pick.getBackground()).getCreatedFromResId());
    }

    /**
     * J05: on the first start, after the privacy consent, the user steps the first-use guide by taps while the home
     * pop-ups of the server wait; once it ends they come one after another (new-user gift, "answer and get a book",
     * the ad pop-up); the version check finds no update.
     */
    @Test
    public void guideThenHomePopupsFollowThePrivacyConsent() throws Exception {
        journey.homePopups = true;
        PreferenceUtils.getInstance().putBoolean("privacy_had_agree", false);
        PrefUtils.putValue("beginner_guid", false);
        MainActivity main = journey.toMain();
        DialogFragment privacy = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("NewHomePrivacyDialog");
        Journey.tap(privacy.getDialog().findViewById(R.id.tv_confirm));

        View guide = main.findViewById(R.id.guid_overlay_layout);
        Journey.waitFor(() -> guide.isShown() && queued(main) == 3);
        for (int step = 0; step < 5; step++) {
            // a user's pace: the guide drops a touch within 500 ms of the last
            Thread.sleep(550);
            ViewGroup spotlight = (ViewGroup) main.getWindow().getDecorView();
            Journey.tap(((ViewGroup) spotlight.getChildAt(spotlight.getChildCount() - 1)).getChildAt(0));
        }
        assertTrue(!guide.isShown());

        Set<Class<?>> shown = new HashSet<>();
        for (int i = 0; i < 3; i++) {
            Journey.waitFor(() -> showing(main) != null);
            DialogFragment popup = showing(main);
            shown.add(popup.getClass());
            later();
            Journey.tap(popup.getDialog().findViewById(R.id.iv_close));
            Journey.waitFor(() -> !popup.isAdded());
        }
        assertEquals(new HashSet<>(java.util.Arrays.asList(HomeWelfareDialog.class, HomeSendBookDialog.class, HomePopUpDialog.class)), shown);
        assertTrue(PreferenceUtils.getInstance().getBoolean("privacy_had_agree", false));
    }

    /** The pop-ups that the main screen's queue holds back. */
    private static int queued(MainActivity main) {
        try {
            java.lang.reflect.Field queue = HomePopupProcessor.class.getDeclaredField("queue");
            queue.setAccessible(true);
            return ((java.util.List<?>) queue.get(HomePopupProcessor.getInstance(main))).size();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static DialogFragment showing(MainActivity main) {
        Fragment popup = main.getSupportFragmentManager().findFragmentByTag("home_popup");
        return popup instanceof DialogFragment && ((DialogFragment) popup).getDialog() != null
                && ((DialogFragment) popup).getDialog().isShowing() ? (DialogFragment) popup : null;
    }

    /** J10: the Mine tab shows the logged-in user, the unread count and the reading time from the server, and its blocks. */
    @Test
    public void mineTabShowsTheUserAndTheServersBlocks() throws Exception {
        MainActivity main = toMainAs(journey, "token-user-1");
        View header = mineTab(main);

        Journey.waitFor(() -> "2".equals(text(main, R.id.tv_personal_center_msg)));
        assertEquals("林间读者", text(main, R.id.tv_personal_center_login));
        assertEquals("2时15分", text(main, R.id.tv_personal_center_listen_time).replace(" ", "").replace("\u00a0", ""));
        RecyclerView blocks = mineFragment(main).getView().findViewById(R.id.recycler_view);
        assertEquals(3, blocks.getAdapter().getItemCount());
        assertEquals("联系客服", text(main, R.id.tv_personal_center_service));
    }

    /** J12: from the Mine tab the messages open, newest first; they are marked read, and the unread count is gone on return. */
    @Test
    public void messagesOpenFromMineAndAreMarkedRead() throws Exception {
        MainActivity main = toMainAs(journey, "token-user-1");
        View header = mineTab(main);
        Journey.waitFor(() -> "2".equals(text(main, R.id.tv_personal_center_msg)));

        later();
        Journey.tap(header.findViewById(R.id.ll_personal_center_msg));
        MyMessageActivity messages = journey.next(main);
        RecyclerView list = messages.findViewById(R.id.recycler_msg);
        Journey.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals("听雨", ((android.widget.TextView) list.getChildAt(0).findViewById(R.id.tv_user_name_msg_item)).getText().toString());
        Journey.waitFor(() -> store.filter("messages", m -> Store.matches(m, "toUid", 1) && !m.get("read").getAsBoolean()).size() == 0);

        back(messages);
        later();
        Journey.tap(main.findViewById(R.id.ll_main_tab_home));
        later();
        Journey.tap(main.findViewById(R.id.ll_main_tab_mine));
        Journey.waitFor(() -> !header.findViewById(R.id.tv_personal_center_msg).isShown());
    }

    /** J12: a course message opens the course, and no toast says that it cannot be viewed. */
    @Test
    public void aCourseMessageOpensTheCourse() throws Exception {
        store.byId("messages", 3).addProperty("skipType", 6);
        store.byId("messages", 3).addProperty("skipTarget", "301");
        MainActivity main = toMainAs(journey, "token-user-1");
        later();
        Journey.tap(mineTab(main).findViewById(R.id.ll_personal_center_msg));
        MyMessageActivity messages = journey.next(main);
        RecyclerView list = messages.findViewById(R.id.recycler_msg);
        Journey.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        tapRow(list, 0);
        later();

        assertEquals(CourseDetailActivity.class.getName(), shadowOf(messages).getNextStartedActivity().getComponent().getClassName());
        assertNotEquals("该消息暂不能查看", toast());
    }

    /** J83: the start registers the device for push with the server, under the logged-in user. */
    @Test
    public void startRegistersThePushDeviceOfTheUser() throws Exception {
        toMainAs(journey, "token-user-2");
        Journey.waitFor(() -> store.where("pushRegistrations", "uid", 2).size() == 1);
        assertTrue(store.where("pushRegistrations", "uid", 2).get(0).getAsJsonObject().get("isPushOpen").getAsBoolean());
    }

    /** J89: the start's active event reaches the tracing host at once, though fewer than 50 events are stored. */
    @Test
    public void theStartsActiveEventReachesTheTracingHostAtOnce() throws Exception {
        Journey.freshTracing();
        journey.toMain();
        Journey.waitFor(() -> store.where("traces", "kind", "upload").size() > 0);
        assertTrue(store.where("traces", "kind", "upload").toString().contains("\"eId\":\"active\""));
    }

    /** J89: the tracing host receives the page views and clicks of the tabs a user switches, in batches of 50. */
    @Test
    public void tabSwitchesReachTheTracingHostInBatches() throws Exception {
        Journey.freshTracing();
        MainActivity main = journey.toMain();
        // the start's own active event goes out first, on its own
        Journey.waitFor(() -> store.where("traces", "kind", "upload").size() > 0);
        store.removeIf("traces", trace -> true);
        int[] tabs = {R.id.ll_main_tab_discover, R.id.ll_main_tab_home};
        for (int i = 0; i < 60 && store.list("traces").size() == 0; i++) {
            later();
            Journey.tap(main.findViewById(tabs[i % 2]));
        }
        Journey.waitFor(() -> store.where("traces", "kind", "upload").size() > 0);
        assertEquals(50, store.where("traces", "kind", "upload").get(0).getAsJsonObject().get("count").getAsInt());
    }

    private static Fragment mineFragment(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentByTag(MainActivity.MainTab.Mine.toString());
    }
}
