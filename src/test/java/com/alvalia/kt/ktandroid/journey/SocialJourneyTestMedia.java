package com.alvalia.kt.ktandroid.journey;

import android.graphics.Rect;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.discover.pinterest.adapter.PinterestAdapter;
import com.alvalia.kt.ktandroid.aui.main.MainActivity;
import com.alvalia.kt.ktandroid.aui.membercheckin.MemberCheckInEventActivity;
import com.alvalia.kt.ktandroid.aui.membercheckin.MemberCheckInEventDetailActivity;
import com.alvalia.kt.ktandroid.aui.membercheckin.MemberCheckInVideoPlayActivityNew;
import com.alvalia.kt.ktandroid.aui.memberpunch.MemberPunchDetailActivity;
import com.alvalia.kt.ktandroid.aui.pinterestvideo.VerticalVideoActivity;
import com.alvalia.kt.ktandroid.aui.pinterestvideo.adapter.VerticalVideoAdapter;
import com.evviro.player.playerview.IjkVideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.alvalia.kt.ktandroid.journey.ActivitiesJourneyTest.hasText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The seed's media on the journeys: the punch posts' video and comments (J61) and the Discover tab's short videos (J42). */
@RunWith(RobolectricTestRunner.class)
public class SocialJourneyTestMedia extends JourneyPerTest {

    /** The punch journeys' steps (hub, activity detail), on this test's journey. */
    private ActivitiesJourneyTest punches() {
        return ActivitiesJourneyTest.steps(this);
    }

    /** J61: today's video post of the morning reading shows its cover on its page, and the cover plays the video, which a finger pauses. */
    @Test
    public void j61VideoPostShowsItsCoverAndPlays() throws Exception {
        ListenJourneyTest.lasts(journey.route.server.url() + "/static/video.mp4", 15_000);
        MemberCheckInEventDetailActivity post = punches().todaysPost("录了一段晨读时窗外的雨。");

        // the video shows as its cover, a place that takes a finger (the image itself loads off the test's view)
        ImageView cover = post.findViewById(R.id.video_thumb);
        Journey.waitFor(() -> cover.isShown() && cover.getHeight() > 0);
        ActivitiesJourneyTest.userPace();
        Journey.tap(cover);
        MemberCheckInVideoPlayActivityNew player = journey.next(post);
        IjkVideoView video = player.findViewById(R.id.player_view);
        // the player screen opens on the post's video (the stand-in serves it there)
        assertEquals(journey.route.server.url() + "/static/video.mp4", String.valueOf(video.getUri()));
        // below the video, on the screen: play, the two times and the seek bar; play pauses the playing video
        Rect film = new Rect();
        assertTrue(video.getGlobalVisibleRect(film));
        for (int id : new int[]{R.id.iv_play, R.id.tv_cur_time, R.id.player_seek, R.id.tv_end_time}) {
            Rect seen = new Rect();
            View control = player.findViewById(id);
            assertTrue(control.isShown() && control.getGlobalVisibleRect(seen) && seen.height() == control.getHeight() && seen.width() > 0);
            assertTrue(seen.top >= film.bottom);
        }
        Journey.waitFor(() -> video.getMediaPlayer() != null && video.getMediaPlayer().isPlaying());
        Journey.tap(player.findViewById(R.id.iv_play));
        assertFalse(video.getMediaPlayer().isPlaying());
    }

    /** J61: the voice post of yesterday counts the comments its page lists. */
    @Test
    public void j61PostCountsTheCommentsItLists() throws Exception {
        ActivitiesJourneyTest punches = punches();
        MemberCheckInEventActivity hub = punches.toPunchHub();
        punches.join(hub, "每日历史声音打卡");
        Journey.waitFor(() -> ActivitiesJourneyTest.rows(hub, R.id.recycler_member_checkin_fragment_mine_check_in_today) == 4);
        ActivitiesJourneyTest.userPace();
        MemberPunchDetailActivity detail = punches.detailOf(hub, "每日历史声音打卡");
        int thisWeek = ActivitiesJourneyTest.toCalendar(detail);
        ActivitiesJourneyTest.tapDay(detail, thisWeek, 1);
        View voice = MoneyJourneyTest.scrollToRow(detail.findViewById(R.id.rc_member_punch), "讲一讲汴京的早市。");
        Journey.tap(MoneyJourneyTest.containing(voice, "讲一讲汴京的早市"));
        MemberCheckInEventDetailActivity post = journey.next(detail);

        ExpandableListView comments = post.findViewById(R.id.list_newest);
        Journey.waitFor(() -> comments.isShown() && comments.getExpandableListAdapter() != null);
        ReadingJourneyTest.waitForText(post, "听得我都饿了。");
        ReadingJourneyTest.waitForText(post, "明天讲讲夜市吧。");
        TextView count = post.findViewById(R.id.tv_member_check_in_event_detail_comment_count);
        assertEquals(2, comments.getExpandableListAdapter().getGroupCount());
        assertEquals("2", count.getText().toString());
        // the heading 最新评论 [2] stands above its comments
        View heading = post.findViewById(R.id.fl_newest);
        assertTrue(heading.isShown() && hasText(heading, "最新评论 [2]") && heading.getBottom() <= comments.getTop());
    }

    /** J42: a short video of the Discover tab's 书摘 opens the short-video page on the run of videos; a swipe up shows the next. */
    @Test
    public void j42DiscoverShortVideosSwipeToTheNext() throws Exception {
        HomeViews.signedIn(journey, 1, false);
        MainActivity main = journey.toMain();
        ViewPager pages = HomeJourneyTestFeed.discover(main);
        assertEquals("书摘", pages.getAdapter().getPageTitle(2).toString());
        RecyclerView feed = HomeJourneyTestFeed.feedList(main, pages, 2, PinterestAdapter.class);
        Journey.waitFor(() -> feed.getAdapter().getItemCount() > 0 && feed.getChildCount() > 0);
        ActivitiesJourneyTest.userPace();
        Journey.tap(feed.getLayoutManager().findViewByPosition(0));
        VerticalVideoActivity videos = journey.next(main);

        ReadingJourneyTest.waitForText(videos, "删掉你最爱的那一句");
        LinearLayoutManager layout = (LinearLayoutManager) HomeViews.list(videos.getWindow().getDecorView(), VerticalVideoAdapter.class).getLayoutManager();
        assertEquals(3, layout.getItemCount());
        MoneyJourneyTest.swipe(layout.findViewByPosition(0), 0, -videos.getWindow().getDecorView().getHeight() * 0.6f);
        Journey.waitFor(() -> layout.findFirstCompletelyVisibleItemPosition() == 1);
        ReadingJourneyTest.waitForText(videos, "宋人的茶盏");
    }
}
