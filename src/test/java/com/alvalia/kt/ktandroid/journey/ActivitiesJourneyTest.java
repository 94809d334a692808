package com.alvalia.kt.ktandroid.journey;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.main.MainActivity;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.aui.membercheckin.MemberCheckInEventActivity;
import com.alvalia.kt.ktandroid.aui.membercheckin.MemberCheckInEventDetailActivity;
import com.alvalia.kt.ktandroid.aui.memberpunch.MemberPunchDetailActivity;
import com.alvalia.kt.ktandroid.aui.my.RewardDetailActivity;
import com.alvalia.kt.ktandroid.aui.punchactivity.PunchDaySignActivity;
import com.alvalia.kt.ktandroid.aui.punchactivity.PunchJudgeActivity;
import com.alvalia.kt.ktandroid.aui.punchtheme.ThemePunchActivity;
import com.alvalia.kt.ktandroid.aui.taskcenter.TaskCenterActivity;
import com.alvalia.kt.ktandroid.aui.webview.WebViewActivity;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.sdds.calendarview.CalendarView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J57-J59: the daily sign calendar and the punch activities, from the launcher through MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivitiesJourneyTest extends JourneyPerTest {

    @After
    public void tearDown() {
        System.clearProperty("cos.endpoint");
    }

    /**
     * The user of the seed with this id is signed in: the app holds the token the server knows. The
     * device's storage and phone-state permissions were granted when the app was first used.
     */
    static void signIn(Journey journey, long uid) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        JsonObject user = journey.route.server.store.byId("users", uid);
        if (!user.has("token")) {
            user.addProperty("token", "token-of-" + uid);
        }
        UserInfoUtil.setToken(user.get("token").getAsString());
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
        // the screen's frames carry the pager's scroll along (Robolectric draws none)
        Journey.waitFor(() -> {
            pager.computeScroll();
            return pager.getScrollX() == target;
        });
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

    /** Swipes the list up, a screen at a time, until a row shows the text; returns that row. */
    static View scrollTo(RecyclerView list, String text) {
        for (int swipe = 0; swipe < 20 && !hasText(list, text); swipe++) {
            list.scrollBy(0, Math.max(1, list.getHeight() / 2));
            Journey.idle();
        }
        return row(list, text);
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
        signIn(journey, 1);
        MainActivity main = journey.toMain();
        tapSignCard(openSignCalendar(main), 0);
        MemberCheckInEventActivity hub = journey.next(main);
        Journey.waitFor(() -> rows(hub, R.id.recycler_member_checkin_fragment_mine_check_in_today) == 3
                && rows(hub, R.id.recycler_member_checkin_fragment_mine_check_in_join) == 2
                && rows(hub, R.id.recycler_member_checkin_fragment_mine_check_in_outdate) == 1);
        return hub;
    }

    /** Taps the join button of an activity of the hub's joinable list. */
    void join(MemberCheckInEventActivity hub, String title) throws Exception {
        RecyclerView joinable = hub.findViewById(R.id.recycler_member_checkin_fragment_mine_check_in_join);
        userPace();
        Journey.tap(row(joinable, title).findViewById(R.id.tv_member_check_in_mine_check_in_status));
    }

    /** The hub's today list -> the morning reading activity's detail. */
    MemberPunchDetailActivity morningReading(MemberCheckInEventActivity hub) throws Exception {
        return detailOf(hub, "二十一天晨读打卡");
    }

    /** The hub's today list -> that activity's detail. */
    MemberPunchDetailActivity detailOf(MemberCheckInEventActivity hub, String title) throws Exception {
        RecyclerView today = hub.findViewById(R.id.recycler_member_checkin_fragment_mine_check_in_today);
        Journey.tap(row(today, title));
        return journey.next(hub);
    }

    /** The detail calendar's week row (the pager of week pages); its page at first is today's week. */
    static ViewPager weekRow(MemberPunchDetailActivity detail) {
        return ((CalendarView) detail.findViewById(R.id.calendarView)).getWeekViewPager();
    }

    /**
     * A finger's tap on the day of that many days ago in the calendar's week row (weeks start on Sunday), after
     * paging the row (上个月 / 下个月) from the week shown to that day's; thisWeek is the row's page of today's week.
     */
    static void tapDay(MemberPunchDetailActivity detail, int thisWeek, int daysAgo) throws InterruptedException {
        ViewPager weeks = weekRow(detail);
        assertTrue("the week row is not shown or has no height", weeks.isShown() && weeks.getHeight() > 0);
        int today = java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_WEEK) - java.util.Calendar.SUNDAY;
        int target = thisWeek + Math.floorDiv(today - daysAgo, 7);
        while (weeks.getCurrentItem() != target) {
            userPace();
            Journey.tap(detail.findViewById(weeks.getCurrentItem() > target ? R.id.rl_swich_left : R.id.rl_swich_right));
        }
        Journey.waitFor(() -> MoneyJourneyTest.settled(weeks));
        View week = null;
        for (int i = 0; i < weeks.getChildCount(); i++) {
            if (weeks.getChildAt(i).getLeft() == weeks.getScrollX()) {
                week = weeks.getChildAt(i);
            }
        }
        assertTrue("no week page in view", week != null);
        week.requestRectangleOnScreen(new Rect(0, 0, week.getWidth(), week.getHeight()), true);
        Journey.idle();
        int[] at = new int[2];
        week.getLocationInWindow(at);
        int x = at[0] + week.getWidth() * (2 * Math.floorMod(today - daysAgo, 7) + 1) / 14;
        int y = at[1] + week.getHeight() / 2;
        Rect seen = new Rect();
        assertTrue("the day is off screen", week.getGlobalVisibleRect(seen) && seen.contains(x, y));
        ReadingJourneyTest.touch(week.getRootView(), x, y);
    }

    /** Once the page shows its three missed days, drags its head up to the calendar; gives this week's row. */
    static int toCalendar(MemberPunchDetailActivity detail) throws InterruptedException {
        TextView missed = detail.findViewById(R.id.tv_unpunch_days);
        Journey.waitFor(() -> "3".equals(missed.getText().toString()));
        int thisWeek = weekRow(detail).getCurrentItem();
        userPace();
        dragHead(detail, true);
        return thisWeek;
    }

    /**
     * Drags the detail's head out of sight (up) or back (down), as a finger does, to reach the tabs below or the head;
     * a list scrolled below its top takes a downward drag first, so the finger drags again.
     */
    static void dragHead(MemberPunchDetailActivity detail, boolean up) throws InterruptedException {
        com.alvalia.kt.corelibrary.widget.suspendedlayout.SuspendedLayout stick = detail.findViewById(R.id.id_stick);
        for (int drag = 0; drag < 3 && (up ? stick.getScrollY() < stick.getHeadHeight() : stick.getScrollY() > 0); drag++) {
            Journey.waitFor(() -> MoneyJourneyTest.settled(detail.getWindow().getDecorView()));
            MoneyJourneyTest.swipe(stick, 0, (up ? -1 : 1) * (stick.getHeadHeight() + 200));
            Journey.waitFor(() -> MoneyJourneyTest.settled(detail.getWindow().getDecorView()));
        }
    }

    /** The store's memberships of the user in the punch activity. */
    JsonArray member(long punchId, long uid) {
        return journey.route.server.store.filter("punch_members",
                item -> Store.matches(item, "punchId", punchId) && Store.matches(item, "uid", uid));
    }

    @Test
    public void j58HubListsMyActivitiesAndJoinsOne() throws Exception {
        MemberCheckInEventActivity hub = toPunchHub();
        join(hub, "每日历史声音打卡");

        Journey.waitFor(() -> rows(hub, R.id.recycler_member_checkin_fragment_mine_check_in_today) == 4
                && rows(hub, R.id.recycler_member_checkin_fragment_mine_check_in_join) == 1);
        RecyclerView today = hub.findViewById(R.id.recycler_member_checkin_fragment_mine_check_in_today);
        assertEquals("打卡", ((TextView) row(today, "每日历史声音打卡").findViewById(R.id.tv_member_check_in_mine_check_in_status)).getText().toString());
        assertEquals(1, member(40102, 1).size());
    }

    @Test
    public void j59DetailShowsRulesAndCalendarAndMakesUpMissedDays() throws Exception {
        MemberPunchDetailActivity detail = morningReading(toPunchHub());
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
        dragHead(detail, true);
        Journey.tap(makeUp);
        Journey.waitFor(() -> detail.getSupportFragmentManager().findFragmentByTag("CalendarSupplementDialog") != null);
        DialogFragment dialog = (DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("CalendarSupplementDialog");
        Journey.idle();
        assertEquals("2", ((TextView) dialog.getDialog().findViewById(R.id.tv_use_supplemnent)).getText().toString());
        userPace();
        Journey.tap(dialog.getDialog().findViewById(R.id.tv_sure));

        Journey.waitFor(() -> "5".equals(punched.getText().toString()) && "1".equals(missed.getText().toString()));
        assertEquals(0, member(40101, 1).get(0).getAsJsonObject().get("tickets").getAsInt());

        // the day poster counts my punched days
        userPace();
        dragHead(detail, false);
        Journey.tap(detail.findViewById(R.id.tv_day_to_sign));
        PunchDaySignActivity poster = journey.next(detail);
        TextView days = poster.findViewById(R.id.tv_check_in_poster_sum_day_count);
        Journey.waitFor(() -> "5".equals(days.getText().toString()));
    }

    @Test
    public void j59MakeUpAndJoinKeepToTheRules() throws Exception {
        MemberCheckInEventActivity hub = toPunchHub();

        // an activity tied to a course wants it bought before joining: the app shows what to buy
        join(hub, "写作营打卡");
        PunchJudgeActivity judge = journey.next(hub);
        RecyclerView required = judge.findViewById(R.id.rv_course_require);
        Journey.waitFor(() -> required.getAdapter() != null && required.getAdapter().getItemCount() > 0);
        scrollTo(required, "写作入门十二讲");
        assertEquals(0, member(40103, 1).size());
        MoneyJourneyTestWallet.leave(judge);

        // without make-up tickets left, the app says so and no day is filled
        member(40101, 1).get(0).getAsJsonObject().addProperty("tickets", 0);
        userPace();
        MemberPunchDetailActivity detail = morningReading(hub);
        View makeUp = detail.findViewById(R.id.tv_quit_supplement);
        Journey.waitFor(() -> makeUp.getVisibility() == View.VISIBLE);
        dragHead(detail, true);
        Journey.tap(makeUp);
        Journey.waitFor(() -> ShadowDialog.getLatestDialog() != null && hasText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "没有补卡券了，无法补卡~"));
        assertEquals(3, postsOf(40101, 1).size());
    }

    @Test
    public void j59CalendarDayShowsItsPostsAndMakesUpAMissedDay() throws Exception {
        MemberPunchDetailActivity detail = morningReading(toPunchHub());
        int thisWeek = toCalendar(detail);

        // an older day shows that day's posts
        tapDay(detail, thisWeek, 4);
        MoneyJourneyTest.scrollToRow(detail.findViewById(R.id.rc_member_punch), "老宅那一章让我想起了外婆家的院子。");

        // a missed day turns the punch button into its make-up, which uses a ticket for that day
        tapDay(detail, thisWeek, 3);
        userPace();
        Journey.tap(detail.findViewById(R.id.tv_member_punch));
        Journey.waitFor(() -> ShadowDialog.getLatestDialog() != null && hasText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "本次使用1张补卡券 剩余1张"));
        MoneyJourneyTestWallet.tapDialogButton("确定补卡");
        Journey.waitFor(() -> postsOf(40101, 1).size() == 4);
        assertEquals(java.time.LocalDate.now().minusDays(3).toString(), postsOf(40101, 1).get(3).getAsJsonObject().get("date").getAsString());
        assertEquals(1, member(40101, 1).get(0).getAsJsonObject().get("tickets").getAsInt());
    }

    /** The microphone of the device: a recording started on it holds some sound once it is stopped. */
    @Implements(MediaRecorder.class)
    public static class Microphone extends ShadowMediaRecorder {
        private String output;

        @Implementation
        @Override
        protected void setOutputFile(String path) {
            super.setOutputFile(path);
            output = path;
        }

        @Implementation
        @Override
        protected void stop() {
            super.stop();
            try (FileOutputStream sound = new FileOutputStream(output)) {
                sound.write(new byte[2048]);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** A photo of the camera in the device's gallery, as the picker hands it back. */
    static ImageItem photo(Context context, String name) throws IOException {
        File file = new File(context.getCacheDir(), name);
        int width = 1600;
        int height = 1200;
        int[] pixels = new int[width * height];
        java.util.Random grain = new java.util.Random(name.hashCode());
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = Color.rgb(150 + grain.nextInt(100), 100 + grain.nextInt(80), 40 + grain.nextInt(60));
        }
        Bitmap bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        ImageItem item = new ImageItem();
        item.name = name;
        item.path = file.getAbsolutePath();
        item.size = file.length();
        item.width = width;
        item.height = height;
        item.mimeType = "image/jpeg";
        return item;
    }

    /** The posts of the user in the punch activity, as the store keeps them. */
    JsonArray postsOf(long punchId, long uid) {
        return journey.route.server.store.filter("punch_posts",
                item -> Store.matches(item, "punchId", punchId) && Store.matches(item, "uid", uid));
    }

    /** Taps the "打卡" button of an activity of the hub's today list and waits for the theme punch page. */
    ThemePunchActivity writePunch(MemberCheckInEventActivity hub, String title) throws Exception {
        userPace();
        RecyclerView today = hub.findViewById(R.id.recycler_member_checkin_fragment_mine_check_in_today);
        Journey.tap(row(today, title).findViewById(R.id.tv_member_check_in_mine_check_in_status));
        ThemePunchActivity page = journey.next(hub);
        TextView conditions = page.findViewById(R.id.tv_conditions);
        Journey.waitFor(() -> conditions.getText().length() > 0);
        return page;
    }

    @Test
    @Config(shadows = Microphone.class)
    public void j60PublishesPunchesWithPhotosAndWithVoice() throws Exception {
        MemberCheckInEventActivity hub = toPunchHub();
        // the storage the upload SDK's stand-in sends files to: the server's stand-in
        System.setProperty("cos.endpoint", journey.route.server.url() + "/cos");

        // text and two photos from the gallery for the morning reading
        ThemePunchActivity page = writePunch(hub, "二十一天晨读打卡");
        Journey.tap(page.findViewById(R.id.btn_selec_pic).findViewById(R.id.rl_container));
        ShadowActivity.IntentForResult picker = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(ImageGridActivity.class.getName(), picker.intent.getComponent().getClassName());
        shadowOf(page).getNextStartedActivity(); // the picker's screen, played by the test below
        ArrayList<ImageItem> chosen = new ArrayList<>();
        chosen.add(photo(page, "morning_1.jpg"));
        chosen.add(photo(page, "morning_2.jpg"));
        shadowOf(page).receiveResult(picker.intent, 1004, new Intent().putExtra("extra_result_items", chosen));
        // the two camera-sized photos are compressed before they go up, slowly on a loaded machine
        Journey.waitFor(() -> journey.route.server.store.list("uploads").size() == 2, 180);
        ((EditText) page.findViewById(R.id.et_input_xinde)).setText("清晨读书，心里很安静。");
        userPace();
        Journey.tap(page.findViewById(R.id.tv_tp_publish));
        Journey.waitFor(() -> postsOf(40101, 1).size() == 4);
        JsonObject post = postsOf(40101, 1).get(3).getAsJsonObject();
        assertEquals("清晨读书，心里很安静。", post.get("content").getAsString());
        assertEquals(2, post.getAsJsonArray("urls").size());

        // the post is listed on the activity's calendar, which the page opens after publishing
        MemberPunchDetailActivity detail = journey.next(page);
        RecyclerView listed = detail.findViewById(R.id.rc_member_punch);
        Journey.waitFor(() -> rows(detail, R.id.rc_member_punch) > 3);
        scrollTo(listed, "清晨读书，心里很安静。");
        MoneyJourneyTestWallet.leave(detail);
        MoneyJourneyTestWallet.leave(page);

        // a voice punch in the history activity, joined from the hub
        join(hub, "每日历史声音打卡");
        Journey.waitFor(() -> rows(hub, R.id.recycler_member_checkin_fragment_mine_check_in_today) == 4);
        ThemePunchActivity voicePage = writePunch(hub, "每日历史声音打卡");
        shadowOf(voicePage.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Journey.tap(voicePage.findViewById(R.id.btn_record_audio).findViewById(R.id.rl_container));
        TextView clock = voicePage.findViewById(R.id.tv_record_tm);
        Journey.waitFor(() -> "00:01".equals(clock.getText().toString()));
        Journey.tap(voicePage.findViewById(R.id.btn_stop));
        Journey.waitFor(() -> journey.route.server.store.list("uploads").size() == 3);
        ((EditText) voicePage.findViewById(R.id.et_input_xinde)).setText("讲讲张骞出使西域。");
        userPace();
        Journey.tap(voicePage.findViewById(R.id.tv_tp_publish));
        Journey.waitFor(() -> postsOf(40102, 1).size() == 1);
        JsonObject voice = postsOf(40102, 1).get(0).getAsJsonObject();
        assertEquals(2, voice.get("feedType").getAsInt());
        assertEquals(1, voice.getAsJsonArray("urls").size());
    }

    /** The punch steps of this class, walked on another test's journey. */
    static ActivitiesJourneyTest steps(JourneyPerTest test) {
        ActivitiesJourneyTest steps = new ActivitiesJourneyTest();
        steps.journey = test.journey;
        steps.store = test.store;
        return steps;
    }

    /** From the hub to the morning reading, then the post of today with this text, below the calendar. */
    MemberCheckInEventDetailActivity todaysPost(String text) throws Exception {
        MemberPunchDetailActivity detail = morningReading(toPunchHub());
        RecyclerView posts = detail.findViewById(R.id.rc_member_punch);
        Journey.waitFor(() -> posts.getAdapter() != null && posts.getAdapter().getItemCount() > 2);
        userPace();
        dragHead(detail, true);
        Journey.tap(MoneyJourneyTest.containing(scrollTo(posts, text), text));
        return journey.next(detail);
    }

    @Test
    public void j61PostOfTheDayOpensWithItsPhotos() throws Exception {
        MemberCheckInEventDetailActivity post = todaysPost("今天的晨读笔记，拍了一页书。");
        TextView nick = post.findViewById(R.id.tv_member_check_in_event_detail_nick);
        Journey.waitFor(() -> "山月".equals(nick.getText().toString()));
        assertEquals("今天的晨读笔记，拍了一页书。", ((TextView) post.findViewById(R.id.tv_member_check_in_event_detail_content)).getText().toString());
        assertEquals("二十一天晨读打卡", ((TextView) post.findViewById(R.id.tv_member_check_in_event_detail_source_title)).getText().toString());
        RecyclerView photos = post.findViewById(R.id.rec_member_check_in_image_grid);
        assertEquals(View.VISIBLE, photos.getVisibility());
        assertEquals(1, photos.getAdapter().getItemCount());
        assertFalse(post.findViewById(R.id.video_thumb).isShown());
        // a like lands on the post
        Journey.tap(post.findViewById(R.id.ll_member_check_in_detail_hot));
        Journey.waitFor(() -> journey.route.server.store.byId("punch_posts", 40705).get("likeCount").getAsInt() == 6);
        // the write-comment entry (写评论...) opens the comment writing
        ReadingJourneyTest.waitForText(post, "写评论...");
        Journey.tap(post.findViewById(R.id.fragment_console_comment_fl));
        Journey.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_comment_et) != null);
    }

    @Test
    public void j61VoicePostPlaysFromItsAudioControl() throws Exception {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(journey.route.server.url() + "/static/audio.wav"),
                new ShadowMediaPlayer.MediaInfo(2000, 0));
        MemberCheckInEventActivity hub = toPunchHub();
        join(hub, "每日历史声音打卡");
        Journey.waitFor(() -> rows(hub, R.id.recycler_member_checkin_fragment_mine_check_in_today) == 4);
        userPace();
        MemberPunchDetailActivity detail = detailOf(hub, "每日历史声音打卡");
        int thisWeek = toCalendar(detail);

        // yesterday's posts hold a voice post; its page plays it from the audio control
        tapDay(detail, thisWeek, 1);
        View voice = MoneyJourneyTest.scrollToRow(detail.findViewById(R.id.rc_member_punch), "讲一讲汴京的早市。");
        Journey.tap(MoneyJourneyTest.containing(voice, "讲一讲汴京的早市"));
        MemberCheckInEventDetailActivity post = journey.next(detail);
        TextView duration = post.findViewById(R.id.tv_audio_duration);
        Journey.waitFor(() -> "2''".equals(duration.getText().toString()));
        assertFalse(post.findViewById(R.id.video_thumb).isShown());
        Journey.tap(post.findViewById(R.id.ll_audio_section));
        AudioManager audio = (AudioManager) post.getSystemService(Context.AUDIO_SERVICE);
        Journey.waitFor(() -> shadowOf(audio).getLastAudioFocusRequest() != null);
    }

    /** What the web view shows at the address: the page as the server gives it. */
    static String page(String address) throws IOException {
        try (java.io.InputStream in = new java.net.URL(address).openStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    /** Taps the link with this text on the page the web view shows: the web view asks its client whether the app takes the address. */
    static void tapLink(WebView web, String text) throws IOException {
        java.util.regex.Matcher link = java.util.regex.Pattern.compile("<a href=\"([^\"]+)\">" + text + "</a>")
                .matcher(page(shadowOf(web).getLastLoadedUrl()));
        assertTrue("no link " + text, link.find());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link.group(1));
        Journey.idle();
    }

    /** Publishes a text-only punch in an activity of the hub's today list. */
    void publishText(MemberCheckInEventActivity hub, String title, String text) throws Exception {
        ThemePunchActivity page = writePunch(hub, title);
        ((EditText) page.findViewById(R.id.et_input_xinde)).setText(text);
        userPace();
        Journey.tap(page.findViewById(R.id.tv_tp_publish));
        Journey.waitFor(page::isFinishing);
        shadowOf(page).getNextStartedActivity(); // the activity's detail, opened after publishing
        MoneyJourneyTestWallet.leave(page);
    }

    @Test
    public void j62TaskCenterAddsTheTasksPointsOnce() throws Exception {
        signIn(journey, 1);
        MainActivity main = journey.toMain();
        tapSignCard(openSignCalendar(main), 2);
        WebViewActivity welfare = journey.next(main);
        WebView web = welfare.findViewById(R.id.web_view);
        tapLink(web, "任务中心");
        TaskCenterActivity center = journey.next(welfare);
        TextView points = center.findViewById(R.id.tv_usable_reward_value);
        Journey.waitFor(() -> "5".equals(points.getText().toString()));
        RecyclerView tasks = center.findViewById(R.id.recyclerview_task_center);
        View punchTask = row(tasks, "每日打卡");
        assertEquals("0/1", ((TextView) punchTask.findViewById(R.id.tv_task_progress_task_center)).getText().toString());

        // the task leads to the punch hub; two punches today finish it once
        Journey.tap(punchTask);
        MemberCheckInEventActivity hub = journey.next(center);
        Journey.waitFor(() -> rows(hub, R.id.recycler_member_checkin_fragment_mine_check_in_today) == 3);
        publishText(hub, "周末读诗打卡", "两岸猿声啼不住");
        publishText(hub, "二十一天晨读打卡", "今天读完了第三章。");
        assertEquals(1, postsOf(40106, 1).size());
        assertEquals(4, postsOf(40101, 1).size());

        tapLink(web, "任务中心");
        TaskCenterActivity again = journey.next(welfare);
        TextView pointsNow = again.findViewById(R.id.tv_usable_reward_value);
        Journey.waitFor(() -> "15".equals(pointsNow.getText().toString()));
        View done = row((RecyclerView) again.findViewById(R.id.recyclerview_task_center), "每日打卡");
        assertEquals("1/1", ((TextView) done.findViewById(R.id.tv_task_progress_task_center)).getText().toString());
        assertEquals("已完成", ((TextView) done.findViewById(R.id.tv_task_execute_task_center)).getText().toString());

        // the points history lists what was earned
        Journey.tap(again.findViewById(R.id.tv_usable_reward_name));
        RewardDetailActivity history = journey.next(again);
        Journey.waitFor(() -> hasText(history.getWindow().getDecorView(), "每日打卡") && hasText(history.getWindow().getDecorView(), "+10"));
    }

    @Test
    public void j57SignCalendarShowsTheLastDaysCards() throws Exception {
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
