package com.alvalia.kt.ktandroid.journey;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.main.MainActivity;
import com.alvalia.kt.ktandroid.aui.membercheckin.MemberCheckInEventActivity;
import com.alvalia.kt.ktandroid.aui.membercheckin.MemberCheckInEventDetailActivity;
import com.alvalia.kt.ktandroid.aui.membercheckin.MemberCheckInVideoPlayActivityNew;
import com.alvalia.kt.ktandroid.aui.memberpunch.MemberPunchDetailActivity;
import com.alvalia.kt.ktandroid.aui.punchtheme.ThemePunchActivity;
import com.evviro.player.playerview.IjkVideoView;
import com.google.gson.JsonObject;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import static com.alvalia.kt.ktandroid.journey.ActivitiesJourneyTest.hasText;
import static com.alvalia.kt.ktandroid.journey.ActivitiesJourneyTest.tapDay;
import static com.alvalia.kt.ktandroid.journey.ActivitiesJourneyTest.toCalendar;
import static com.alvalia.kt.ktandroid.journey.ActivitiesJourneyTest.userPace;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J59-J61: my own post under 我的打卡, the punch button's word by the day's state, the no-comment
 * word gone once a comment is posted and my comment shown, a video punch with its item and its cover, and my video post's
 * cover on the punch page with the rule row's cover, my avatar and words, two picked photos in their cells and one removed
 * by its delete; from the launcher through MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivitiesJourneyTestPunch extends JourneyPerTest {

    @After
    public void tearDown() {
        System.clearProperty("cos.endpoint");
    }

    /** The punch steps of ActivitiesJourneyTest, walked on this test's journey. */
    private ActivitiesJourneyTest steps() {
        return ActivitiesJourneyTest.steps(this);
    }

    @Test
    public void j59CalendarListsMyPostOfTheDayUnderMyPunches() throws Exception {
        ActivitiesJourneyTest steps = steps();
        MemberPunchDetailActivity detail = steps.morningReading(steps.toPunchHub());
        tapDay(detail, toCalendar(detail), 4);

        View mine = detail.findViewById(R.id.mem_private_view);
        Journey.waitFor(() -> mine.isShown() && hasText(mine, "老宅那一章让我想起了外婆家的院子。"));
        // the calendar's head stacks 我的打卡, my post, then 今日打卡 over everyone's posts
        assertTrue(detail.findViewById(R.id.tv_semibold).getTop() < mine.getTop());
        assertTrue(mine.getTop() < detail.findViewById(R.id.rl_title).getTop());
    }

    @Test
    public void j59PunchButtonReadsMakeUpOnAMissedDay() throws Exception {
        ActivitiesJourneyTest steps = steps();
        MemberPunchDetailActivity detail = steps.morningReading(steps.toPunchHub());
        TextView button = detail.findViewById(R.id.tv_member_punch);
        tapDay(detail, toCalendar(detail), 3);
        Journey.waitFor(() -> "补卡".equals(button.getText().toString()));
    }

    @Test
    public void j61NoCommentWordGoesOnceACommentIsPosted() throws Exception {
        MemberCheckInEventDetailActivity post = steps().todaysPost("今天的晨读笔记，拍了一页书。");
        TextView none = post.findViewById(R.id.no_data_text);
        Journey.waitFor(() -> none.isShown() && "暂无评论，快来抢当第一名吧".equals(none.getText().toString()));
        View mine = post.findViewById(R.id.my_comment_view);
        assertFalse(mine.isShown());

        ReadingJourneyTest.waitForText(post, "写评论...");
        Journey.tap(post.findViewById(R.id.fragment_console_comment_fl));
        Journey.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_comment_et) != null);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_comment_et)).setText("这一页我也读过。");
        userPace();
        Journey.tap(dialog.findViewById(R.id.btn_send));
        Journey.waitFor(() -> store.find("comments", "content", "这一页我也读过。") != null && hasText(post.getWindow().getDecorView(), "这一页我也读过。"));
        assertFalse(none.isShown());
        // my comment shows its words, with its like and count (0) beside them, not above
        TextView words = mine.findViewById(R.id.comment_item_content);
        assertTrue(mine.isShown() && "这一页我也读过。".equals(words.getText().toString()));
        int[] wordsAt = new int[2];
        int[] likeAt = new int[2];
        words.getLocationOnScreen(wordsAt);
        mine.findViewById(R.id.tv_like_count).getLocationOnScreen(likeAt);
        assertTrue(likeAt[0] >= wordsAt[0] + words.getWidth());
    }

    /** The device's video decoder: a video's frame is a picture of the camera's size. */
    @Implements(MediaMetadataRetriever.class)
    public static class VideoFrames extends ShadowMediaMetadataRetriever {
        @Implementation
        @Override
        protected Bitmap getFrameAtTime(long timeUs, int option) {
            Bitmap frame = Bitmap.createBitmap(640, 360, Bitmap.Config.ARGB_8888);
            frame.eraseColor(Color.rgb(90, 140, 180));
            return frame;
        }
    }

    @Test
    @Config(shadows = VideoFrames.class)
    public void j60PublishesAPunchWithAPickedVideo() throws Exception {
        ActivitiesJourneyTest steps = steps();
        MemberCheckInEventActivity hub = steps.toPunchHub();
        // the storage the upload SDK's stand-in sends files to: the server's stand-in
        System.setProperty("cos.endpoint", journey.route.server.url() + "/cos");

        ThemePunchActivity page = steps.writePunch(hub, "二十一天晨读打卡");
        // no 停止 before any recording
        assertFalse(page.findViewById(R.id.btn_stop).isShown());
        File file = new File(page.getCacheDir(), "morning.mp4");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[4096]);
        }
        ImageItem video = new ImageItem();
        video.name = file.getName();
        video.path = file.getAbsolutePath();
        video.size = file.length();
        video.mimeType = "video/mp4";
        video.duration = 15;
        ArrayList<ImageItem> chosen = new ArrayList<>();
        chosen.add(video);
        pick(page, R.id.btn_selec_video, chosen);
        // the video and its cover go up
        Journey.waitFor(() -> store.list("uploads").size() == 2, 180);
        // the video's item: its picture, and its delete a finger's size
        View item = ((RecyclerView) page.findViewById(R.id.recycler_media)).getChildAt(0);
        View delete = item.findViewById(R.id.iv_tp_del);
        assertTrue(item.findViewById(R.id.iv_tp_img).getHeight() > item.getHeight() / 2);
        assertTrue(delete.isShown() && Journey.fingerHigh(delete));
        ((EditText) page.findViewById(R.id.et_input_xinde)).setText("晨读时录了一段窗外。");
        userPace();
        Journey.tap(page.findViewById(R.id.tv_tp_publish));
        Journey.waitFor(() -> steps.postsOf(40101, 1).size() == 4);
        JsonObject post = steps.postsOf(40101, 1).get(3).getAsJsonObject();
        assertEquals(3, post.get("feedType").getAsInt());
        assertEquals(1, post.getAsJsonArray("urls").size());
        // stored with the link of its uploaded cover, which my post of the day shows
        String cover = post.get("thumbnailUrl").getAsString();
        JsonObject coverFile = store.find("uploads", "path", cover.replace(journey.route.server.url() + "/", ""));
        assertTrue(coverFile != null && !post.getAsJsonArray("urls").get(0).getAsString().endsWith(coverFile.get("path").getAsString()));
        byte[] coverBytes = java.util.Base64.getDecoder().decode(coverFile.get("data").getAsString());
        Bitmap uploaded = BitmapFactory.decodeByteArray(coverBytes, 0, coverBytes.length);
        MemberPunchDetailActivity detail = journey.next(page);
        ImageView shown = detail.findViewById(R.id.mem_private_view).findViewById(R.id.viedo_private_thumb);
        Journey.waitFor(() -> shown.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth() == uploaded.getWidth(), 30);
        assertTrue(shown.isShown());
    }

    /** Taps the page's photo or video button; the picker hands back the chosen items. */
    private static void pick(ThemePunchActivity page, int button, ArrayList<ImageItem> chosen) {
        Journey.tap(page.findViewById(button).findViewById(R.id.rl_container));
        ShadowActivity.IntentForResult picker = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(ImageGridActivity.class.getName(), picker.intent.getComponent().getClassName());
        shadowOf(page).getNextStartedActivity(); // the picker's screen, played by the test
        shadowOf(page).receiveResult(picker.intent, 1004, new Intent().putExtra("extra_result_items", chosen));
    }

    /** J60: two photos picked for the morning reading fill their cells; a finger's tap on one's delete removes it. */
    @Test
    public void j60PickedPhotosShowInTheirCellsAndOneIsRemovedByItsDelete() throws Exception {
        ActivitiesJourneyTest steps = steps();
        MemberCheckInEventActivity hub = steps.toPunchHub();
        System.setProperty("cos.endpoint", journey.route.server.url() + "/cos");
        ThemePunchActivity page = steps.writePunch(hub, "二十一天晨读打卡");
        ArrayList<ImageItem> chosen = new ArrayList<>();
        chosen.add(ActivitiesJourneyTest.photo(page, "morning_1.jpg"));
        chosen.add(ActivitiesJourneyTest.photo(page, "morning_2.jpg"));
        pick(page, R.id.btn_selec_pic, chosen);
        Journey.waitFor(() -> store.list("uploads").size() == 2, 180);
        RecyclerView media = page.findViewById(R.id.recycler_media);
        for (int i = 0; i < 2; i++) {
            int at = i;
            // the photo fills its cell: a picture of the view's own size, not a strip of the screen's height (the cell
            // is looked up each time: an upload's progress may bind the item to a new cell)
            Journey.waitFor(() -> {
                View cell = media.getChildAt(at);
                ImageView photo = cell.findViewById(R.id.iv_tp_img);
                return photo.isShown() && photo.getDrawable() != null && photo.getDrawable().getIntrinsicWidth() == photo.getWidth()
                        && photo.getDrawable().getIntrinsicHeight() == photo.getHeight()
                        && photo.getHeight() > cell.getHeight() / 2 && photo.getHeight() <= cell.getHeight();
            });
        }
        userPace();
        Journey.tap(media.getChildAt(0).findViewById(R.id.iv_tp_del));
        // one photo is left, beside the add slot
        Journey.waitFor(() -> media.getAdapter().getItemCount() == 2);
    }

    /** J59/J60: a member with a video post today (13800000002) opens the punch page from the detail's 打卡; its rules fold and unfold by their bar; their cover plays the video. */
    @Test
    public void j60PunchPageShowsMyVideoPostsCoverWhichPlays() throws Exception {
        AccountJourneyTestSteps.newProcess();
        AccountJourneyTestSteps.grantPhoneState();
        MainActivity main = journey.toMain();
        AccountJourneyTestSteps.loginByPassword(journey, main, "13800000002", "abc12345");
        Journey.tap(main.findViewById(R.id.ll_main_tab_home));
        ActivitiesJourneyTest.tapSignCard(ActivitiesJourneyTest.openSignCalendar(main), 0);
        MemberCheckInEventActivity hub = journey.next(main);
        Journey.waitFor(() -> hasText(hub.findViewById(R.id.recycler_member_checkin_fragment_mine_check_in_today), "二十一天晨读打卡"));
        MemberPunchDetailActivity detail = steps().morningReading(hub);
        TextView punch = detail.findViewById(R.id.tv_member_punch);
        Journey.waitFor(() -> "已打卡".equals(punch.getText().toString()));
        userPace();
        Journey.tap(punch);
        ThemePunchActivity page = journey.next(detail);
        long opened = SystemClock.uptimeMillis();

        RecyclerView mine = page.findViewById(R.id.recycler_myself);
        Journey.waitFor(() -> mine.isShown() && mine.getChildCount() == 1);
        View cover = mine.getChildAt(0).findViewById(R.id.viedo_thumb);
        assertTrue(cover instanceof ImageView && cover.isShown() && Journey.fingerHigh(cover) && cover.getWidth() == cover.getHeight());
        // the rule row's cover is a cover's size, not the page's; my avatar and words stand with my video cover on a screen
        int screen = page.getWindow().getDecorView().getHeight();
        View ruleCover = page.findViewById(R.id.recycle_punch_rules_1).findViewById(R.id.iv_cover);
        assertTrue(ruleCover.isShown() && ruleCover.getHeight() > 0 && ruleCover.getHeight() < screen / 4);
        View avatar = mine.getChildAt(0).findViewById(R.id.iv_member_check_in_event_detail_avatar);
        View words = mine.getChildAt(0).findViewById(R.id.tv_member_check_in_event_detail_content);
        assertTrue(avatar.isShown() && avatar.getHeight() > 0 && avatar.getHeight() < screen / 4);
        assertTrue(words.isShown() && hasText(words, "录了一段晨读时窗外的雨。"));
        int[] coverAt = new int[2];
        int[] wordsAt = new int[2];
        cover.getLocationOnScreen(coverAt);
        words.getLocationOnScreen(wordsAt);
        assertTrue(wordsAt[1] + words.getHeight() - coverAt[1] < screen);
        // the rules stand at the header's top, no blank band above; a finger on the bar's word, then its arrow, folds
        // them to 90dp and unfolds them whole, the word and arrow following
        RecyclerView rules = page.findViewById(R.id.recycle_punch_rules_1);
        View shown = page.findViewById(R.id.ll_content);
        TextView word = page.findViewById(R.id.tv_arrow);
        ImageView arrow = page.findViewById(R.id.iv_arrow);
        int[] headAt = new int[2];
        int[] ruleAt = new int[2];
        page.findViewById(R.id.tphv_head).getLocationOnScreen(headAt);
        rules.getChildAt(0).getLocationOnScreen(ruleAt);
        assertEquals(headAt[1], ruleAt[1]);
        // the header takes its last fold of its own half a second after the page opens; a finger comes after
        Journey.waitFor(() -> SystemClock.uptimeMillis() - opened > 500);
        int folded = Math.round(90 * page.getResources().getDisplayMetrics().density);
        for (View finger : new View[]{word, arrow}) {
            boolean open = "收起全部".equals(word.getText().toString());
            Journey.tap(finger);
            Journey.waitFor(() -> open == "展开全部".equals(word.getText().toString())
                    && shadowOf(arrow.getDrawable()).getCreatedFromResId() == (open ? R.drawable.ic_tp_down : R.drawable.ic_tp_up)
                    && (open ? shown.getHeight() == folded : shown.getHeight() == rules.getHeight() && rules.getHeight() > folded));
        }
        userPace();
        Journey.tap(cover);
        MemberCheckInVideoPlayActivityNew player = journey.next(page);
        assertEquals(journey.route.server.url() + "/static/video.mp4",
                String.valueOf(((IjkVideoView) player.findViewById(R.id.player_view)).getUri()));
    }
}
