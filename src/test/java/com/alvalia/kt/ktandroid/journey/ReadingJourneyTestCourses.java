package com.alvalia.kt.ktandroid.journey;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.audiobook.FeaturedPackageActivity;
import com.alvalia.kt.ktandroid.aui.columndetail.ColumnDetailActivity;
import com.alvalia.kt.ktandroid.aui.combpackage.CombPackageActivity;
import com.alvalia.kt.ktandroid.aui.coursedetail.CourseDetailActivity;
import com.alvalia.kt.ktandroid.aui.courselist.CourseListActivity;
import com.alvalia.kt.ktandroid.aui.courselist.coursetotallist.CourseTotalListActivity;
import com.alvalia.kt.ktandroid.aui.ebook.detail.EBookDetailActivity;
import com.alvalia.kt.ktandroid.aui.pinterestvideo.VerticalVideoActivity;
import com.alvalia.kt.ktandroid.aui.music.ArticleDetailActivity;
import com.alvalia.kt.ktandroid.aui.video.VideoDetailActivity;
import com.alvalia.kt.ktandroid.aui.memberpunch.MemberPunchDetailActivity;
import com.alvalia.kt.ktandroid.share.dialog.ShareNewDialog;
import com.alvalia.kt.ktandroid.widget.ShareDistributorView;

import org.junit.Test;
import com.google.gson.JsonObject;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Store;

import static com.alvalia.kt.ktandroid.journey.ReadingJourneyTest.fromHome;
import static com.alvalia.kt.ktandroid.journey.ReadingJourneyTest.next;
import static com.alvalia.kt.ktandroid.journey.ReadingJourneyTest.openLesson;
import static com.alvalia.kt.ktandroid.journey.ReadingJourneyTest.openByJump;
import static com.alvalia.kt.ktandroid.journey.ReadingJourneyTest.paidOrder;
import static com.alvalia.kt.ktandroid.journey.ReadingJourneyTest.signIn;
import static com.alvalia.kt.ktandroid.journey.ReadingJourneyTest.tapText;
import static com.alvalia.kt.ktandroid.journey.ReadingJourneyTest.waitForText;
import static com.alvalia.kt.ktandroid.journey.ReadingJourneyTest.watchLessonVideoAndLeave;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Courses, lessons and their articles and videos (J41-J46) from the app's start against the
 * server's stand-in; each taps its way from the launcher's Home tab (its blocks and quick entries);
 * J44 also starts as a paid article's push does, to see the page the push leads to (see
 * {@link ReadingJourneyTest}).
 */
@RunWith(RobolectricTestRunner.class)
public class ReadingJourneyTestCourses extends ReadingJourneyTestBase {

    @Test
    public void j43CourseDetailLocksThePaidLessonsUntilTheCourseIsBought() throws Exception {
        signIn(journey, 1);
        CourseDetailActivity course = fromHome(journey, "lessonWidth24Module", "写作入门十二讲");
        waitForText(course, "写作入门十二讲");
        tapSecondLesson(course);
        assertEquals("购买课程，解锁全部章节", ShadowToast.getTextOfLatestToast());

        paidOrder(journey, 1, 301, "0");
        CourseDetailActivity bought = fromHome(journey, "lessonWidth24Module", "写作入门十二讲");
        tapSecondLesson(bought);
        VideoDetailActivity video = next(journey, bought);
        waitForText(video, "第二讲 段落的节奏");
    }

    @Test
    public void j43AVipCourseOpensToALiveMemberWithoutBuyingIt() throws Exception {
        signIn(journey, 1);
        JsonObject member = new JsonObject();
        member.addProperty("uid", 1);
        member.addProperty("vipType", 1);
        member.addProperty("endTime", "2030-12-31 23:59");
        store.add("vip_members", member);
        CourseDetailActivity course = fromHome(journey, "lessonWidth24Module", "写作入门十二讲");
        tapSecondLesson(course);
        VideoDetailActivity video = next(journey, course);
        waitForText(video, "第二讲 段落的节奏");
        // the membership ending closes it again
        member.addProperty("endTime", "2020-01-01 00:00");
        CourseDetailActivity again = fromHome(journey, "lessonWidth24Module", "写作入门十二讲");
        tapSecondLesson(again);
        assertEquals("购买课程，解锁全部章节", ShadowToast.getTextOfLatestToast());
    }

    /** The course page's 分享 shows its picture at a finger's size, and a tap opens the share sheet. */
    @Test
    public void j43TheCoursePagesShareShowsAndOpensTheShareSheet() throws Exception {
        CourseDetailActivity course = fromHome(journey, "lessonWidth24Module", "写作入门十二讲");
        waitForText(course, "写作入门十二讲");
        ReadingJourneyTest.drawFrame(course);
        ShareDistributorView share = course.findViewById(R.id.share_view);
        assertTrue(share.getIv_share().isShown() && share.getIv_share().getDrawable() != null && share.getIv_share().getWidth() > 0);
        assertTrue("分享 " + share.getWidth() + "x" + share.getHeight(), Journey.fingerHigh(share) && share.getWidth() >= share.getHeight());
        HomeViews.pace();
        Journey.tap(share);
        android.app.Dialog sheet = MoneyJourneyTestWallet.waitForDialog(course, ShareNewDialog.class).getDialog();
        Journey.waitFor(sheet::isShowing);
    }

    /** The course page's catalogue tab, then its paid second lesson (写作入门十二讲's 第二讲). */
    private static void tapSecondLesson(CourseDetailActivity course) throws InterruptedException {
        waitForText(course, "目录");
        tapText(course, "目录");
        settle(course);
        // the user swipes the course's head up to its lessons
        ReadingJourneyTest.swipeUp(course.findViewById(com.alvalia.kt.ktandroid.R.id.id_stick));
        tapText(course, "第二讲 段落的节奏");
    }

    @Test
    public void j41WatchACourseVideoAndTheProgressIsKept() throws Exception {
        signIn(journey, 2);
        watchLessonVideoAndLeave(journey);
        Journey.waitFor(() -> store.filter("learn_progress", p -> Store.matches(p, "uid", 2)
                && Store.matches(p, "articleId", 3022) && Store.matches(p, "lessonId", 302)).size() == 1);
    }

    @Test
    public void j41ALessonVideoOffersItsCoursePunchAndOpensIt() throws Exception {
        signIn(journey, 2);
        VideoDetailActivity video = openLesson(journey, "第二讲 张骞出使");
        // punch 40105 (not begun yet) belongs to course 302; user 2 has not joined it, so its detail page opens
        android.widget.TextView punch = video.findViewById(com.alvalia.kt.ktandroid.R.id.tv_video_punch);
        Journey.waitFor(() -> punch.getVisibility() == View.VISIBLE);
        Journey.tap(punch);
        MemberPunchDetailActivity detail = next(journey, video);
        assertEquals("40105", detail.getIntent().getStringExtra("punchInfoId"));
    }

    @Test
    public void j44ArticlePageShowsTheTextAndAPaidOneSendsToItsCourse() throws Exception {
        ArticleDetailActivity article = openLesson(journey, "第三讲 读史的方法");
        waitForText(article, "第三讲 读史的方法");
        Journey.waitFor(() -> {
            WebView body = findWebView(article.getWindow().getDecorView());
            return body != null && shadowOf(body).getLastLoadDataWithBaseURL() != null
                    && shadowOf(body).getLastLoadDataWithBaseURL().data.contains("读史先看时间线");
        });

        // a push of the paid article (its course not bought): the page it would open is its course's
        CourseDetailActivity course = openByJump(journey, 1, "3024");
        waitForText(course, "写作入门十二讲");
    }

    @Test
    public void j45ColumnListsItsVideosAndOpensOne() throws Exception {
        ColumnDetailActivity column = HomeViews.openQuickEntry(journey, journey.toMain(), "专栏");
        waitForText(column, "写作者的日常");
        tapText(column, "目录(2)");
        settle(column);
        tapText(column, "删掉你最爱的那一句");
        VerticalVideoActivity video = next(journey, column);
        waitForText(video, "删掉你最爱的那一句");
    }

    @Test
    public void j42ShortVideoShowsItsCourseAndOpensIt() throws Exception {
        VerticalVideoActivity video = HomeViews.openQuickEntry(journey, journey.toMain(), "短视频");
        // on mobile data the player first asks whether to play on
        Journey.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        tapText(ShadowDialog.getLatestDialog(), "继续播放");
        waitForText(video, "宋人的茶盏");
        signIn(journey, 1);
        Journey.tap(video.findViewById(R.id.iv_like_video_pinterest));
        Journey.waitFor(() -> store.byId("chips", 20303).get("likeCount").getAsInt() == 21);
        tapText(video, "每天十分钟读历史");
        CourseDetailActivity course = next(journey, video);
        waitForText(course, "用短小的故事串起一条历史线。");
    }

    @Test
    public void j46CourseListByLabelAndABundleWithItsProducts() throws Exception {
        CourseListActivity label = HomeViews.openQuickEntry(journey, journey.toMain(), "历史课");
        tapText(label, "每天十分钟读历史");
        CourseDetailActivity history = next(journey, label);
        waitForText(history, "用短小的故事串起一条历史线。");

        CourseTotalListActivity list = HomeViews.openQuickEntry(journey, journey.toMain(), "全部课程");
        tapText(list, "写作入门十二讲");
        CourseDetailActivity course = next(journey, list);
        waitForText(course, "从一句话开始，学会把想法写清楚。");

        FeaturedPackageActivity packages = HomeViews.openQuickEntry(journey, journey.toMain(), "组合课");
        tapText(packages, "历史通读组合");
        CombPackageActivity bundle = next(journey, packages);
        waitForText(bundle, "组合包含 (2个)");
        waitForText(bundle, "每天十分钟读历史");
        tapText(bundle, "商路千年");
        EBookDetailActivity book = next(journey, bundle);
        waitForText(book, "郑和平");
    }

    /** Lets the page's tabs slide to the chosen page, as the screen's frames are drawn. */
    static void settle(android.app.Activity screen) throws InterruptedException {
        androidx.viewpager.widget.ViewPager pager = screen.findViewById(com.alvalia.kt.ktandroid.R.id.id_stickynavlayout_viewpager);
        Journey.waitFor(() -> ReadingJourneyTest.drawFrame(screen) && shownPage(pager) == pager.getCurrentItem());
    }

    /**
     * The page whose view fills the pager's width, -1 while it slides. Where a page lies depends on the page the pager
     * was first filled from (a course answered before its first frame opens on the catalogue, the details page then
     * lying left of 0), so the page is found by its view, not by the scroll.
     */
    private static int shownPage(androidx.viewpager.widget.ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.getLeft() - pager.getPaddingLeft() == pager.getScrollX()) {
                try {
                    java.lang.reflect.Field position = androidx.viewpager.widget.ViewPager.LayoutParams.class.getDeclaredField("position");
                    position.setAccessible(true);
                    return position.getInt(page.getLayoutParams());
                } catch (ReflectiveOperationException e) {
                    throw new AssertionError(e);
                }
            }
        }
        return -1;
    }

    static WebView findWebView(View root) {
        if (root instanceof WebView) {
            return (WebView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
