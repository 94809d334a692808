package com.alvalia.kt.ktandroid.journey;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.main.MainActivity;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.aui.membercheckin.MemberCheckInEventActivity;
import com.alvalia.kt.ktandroid.aui.memberpunch.MemberPunchDetailActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Store;

import static org.junit.Assert.assertEquals;

/**
 * J57-J59: the daily sign calendar and the punch activities, from the launcher through MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivitiesJourneyTest {

    private Journey journey;

    @After
    public void tearDown() throws Exception {
        if (journey != null) {
            journey.route.restore();
        }
    }

    /** The user of the seed with this id is signed in: the app holds the token the server knows. */
    static void signIn(Journey journey, long uid) {
        JsonObject user = journey.route.server.store.byId("users", uid);
        user.addProperty("token", "token-of-" + uid);
        UserInfoUtil.setToken("token-of-" + uid);
        UserInfoUtil.setUid(uid);
        UserInfoUtil.setNickName(user.get("nickname").getAsString());
        UserInfoUtil.setMobile(user.get("phone").getAsString());
    }

    /** Opens the sign calendar from the Home tab's calendar icon and waits for its cards. */
    static DialogFragment openSignCalendar(MainActivity main) throws Exception {
        Journey.tap(main.findViewById(R.id.iv_calendar));
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("HomeSignDayDialog");
        ViewPager pager = dialog.getDialog().findViewById(R.id.vp_content);
        Journey.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0);
        return dialog;
    }

    /** Pages back to the card of that many days ago and taps it. */
    static void tapSignCard(DialogFragment dialog, int daysAgo) throws Exception {
        ViewPager pager = dialog.getDialog().findViewById(R.id.vp_content);
        // the card in view is the page whose left edge the pager has scrolled to, a page width left of the last
        int target = pager.getScrollX() - daysAgo * pager.getWidth();
        for (int i = 0; i < daysAgo; i++) {
            Journey.tap(dialog.getDialog().findViewById(R.id.iv_turn_left));
        }
        Journey.waitFor(() -> pager.getScrollX() == target);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View card = pager.getChildAt(i);
            if (card.getLeft() == target) {
                Journey.tap(card);
                return;
            }
        }
        throw new AssertionError("no card at " + pager.getCurrentItem());
    }

    /** A user's pace between taps: the app drops a tap that comes within a second of the last (ClickFilter). */
    static void userPace() throws InterruptedException {
        Thread.sleep(1000);
        Journey.idle();
    }

    /** The row of a list (a child of the RecyclerView) that shows this text somewhere. */
    static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (hasText(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row showing " + text + " among " + list.getChildCount());
    }

    static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (hasText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    static int rows(FragmentActivity screen, int listId) {
        RecyclerView list = screen.findViewById(listId);
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /** Signed in as user 1, from the launcher to the punch hub (today's sign card jumps there). */
    MemberCheckInEventActivity toPunchHub() throws Exception {
        journey = new Journey();
        signIn(journey, 1);
        MainActivity main = journey.toMain();
        tapSignCard(openSignCalendar(main), 0);
        MemberCheckInEventActivity hub = journey.next(main);
        Journey.waitFor(() -> rows(hub, R.id.recycler_member_checkin_fragment_mine_check_in_today) == 3
                && rows(hub, R.id.recycler_member_checkin_fragment_mine_check_in_join) == 2
                && rows(hub, R.id.recycler_member_checkin_fragment_mine_check_in_outdate) == 1);
        return hub;
    }

    /** The store's memberships of the user in the punch activity. */
    JsonArray member(long punchId, long uid) {
        return journey.route.server.store.filter("punch_members",
                item -> Store.matches(item, "punchId", punchId) && Store.matches(item, "uid", uid));
    }

    @Test
    public void j58HubListsMyActivitiesAndJoinsOne() throws Exception {
        MemberCheckInEventActivity hub = toPunchHub();
        RecyclerView joinable = hub.findViewById(R.id.recycler_member_checkin_fragment_mine_check_in_join);
        Journey.tap(row(joinable, "每日历史声音打卡").findViewById(R.id.tv_member_check_in_mine_check_in_status));

        Journey.waitFor(() -> rows(hub, R.id.recycler_member_checkin_fragment_mine_check_in_today) == 4);
        assertEquals(1, rows(hub, R.id.recycler_member_checkin_fragment_mine_check_in_join));
        RecyclerView today = hub.findViewById(R.id.recycler_member_checkin_fragment_mine_check_in_today);
        assertEquals("打卡", ((TextView) row(today, "每日历史声音打卡").findViewById(R.id.tv_member_check_in_mine_check_in_status)).getText().toString());
        assertEquals(1, member(40102, 1).size());
    }

    @Test
    public void j59DetailShowsRulesAndCalendarAndMakesUpMissedDays() throws Exception {
        MemberCheckInEventActivity hub = toPunchHub();
        RecyclerView today = hub.findViewById(R.id.recycler_member_checkin_fragment_mine_check_in_today);
        Journey.tap(row(today, "二十一天晨读打卡"));
        MemberPunchDetailActivity detail = journey.next(hub);
        TextView status = detail.findViewById(R.id.tv_status);
        Journey.waitFor(() -> "进行中".equals(status.getText().toString()));
        assertEquals("二十一天晨读打卡", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());

        // the rules tab lists what the activity asks to read; the calendar tab counts my days
        RecyclerView books = detail.findViewById(R.id.rv_book);
        Journey.waitFor(() -> books.getAdapter() != null && books.getAdapter().getItemCount() == 1);
        row(books, "山河旧事");
        TextView punched = detail.findViewById(R.id.tv_punch_days);
        TextView missed = detail.findViewById(R.id.tv_unpunch_days);
        Journey.waitFor(() -> "3".equals(punched.getText().toString()) && "3".equals(missed.getText().toString()));

        // make-up: the two missed days before today take my two tickets
        View makeUp = detail.findViewById(R.id.tv_quit_supplement);
        Journey.waitFor(() -> makeUp.getVisibility() == View.VISIBLE);
        Journey.tap(makeUp);
        Journey.waitFor(() -> detail.getSupportFragmentManager().findFragmentByTag("CalendarSupplementDialog") != null);
        DialogFragment dialog = (DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("CalendarSupplementDialog");
        Journey.idle();
        assertEquals("2", ((TextView) dialog.getDialog().findViewById(R.id.tv_use_supplemnent)).getText().toString());
        userPace();
        Journey.tap(dialog.getDialog().findViewById(R.id.tv_sure));

        Journey.waitFor(() -> "5".equals(punched.getText().toString()) && "1".equals(missed.getText().toString()));
        assertEquals(0, member(40101, 1).get(0).getAsJsonObject().get("tickets").getAsInt());
    }

    @Test
    public void j57SignCalendarShowsTheLastDaysCards() throws Exception {
        journey = new Journey();
        MainActivity main = journey.toMain();

        DialogFragment dialog = openSignCalendar(main);
        ViewPager pager = dialog.getDialog().findViewById(R.id.vp_content);
        TextView copy = dialog.getDialog().findViewById(R.id.tv_first);
        assertEquals(7, pager.getAdapter().getCount());
        assertEquals(6, pager.getCurrentItem());
        assertEquals("今天也要坚持打卡。", copy.getText().toString());

        Journey.tap(dialog.getDialog().findViewById(R.id.iv_turn_left));
        assertEquals(5, pager.getCurrentItem());
        assertEquals("最近的活动都在这里。", copy.getText().toString());
    }
}
