package com.alvalia.kt.ktandroid.journey;

import android.view.View;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.coursedetail.CourseDetailActivity;
import com.alvalia.kt.ktandroid.aui.ebook.ActNovel;
import com.alvalia.kt.ktandroid.epub.cache.ChapterEndData;
import com.alvalia.kt.ktandroid.music.controller.PlayerController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;

/**
 * J38: each page of the reader is headed with its chapter's name from the book's table of contents.
 * J43: the tabs, the trial lesson and the locked lesson of a course not yet bought.
 */
@RunWith(RobolectricTestRunner.class)
public class FaultsJourneyTestReader extends ReadingJourneyTestBase {

    @Test
    public void j38EachChapterIsHeadedWithItsName() throws Exception {
        ActNovel novel = ReadingJourneyTest.openReader(journey, "201");
        ReadingJourneyTest.turnPages(novel, "巷口有一棵老槐树", 3);
        assertEquals("槐树", heading(novel));
        ReadingJourneyTest.turnPages(novel, "窗台上的薄荷", 3);
        assertEquals("薄荷", heading(novel));
    }

    /**
     * J43: on the course not yet bought, the user drags its head away; the open group of its head closes
     * while the user is away, so the page, reloaded on return, has a shorter head. A finger still reaches
     * 目录, plays the trial lesson, and the locked lesson prompts to buy.
     */
    @Test
    public void j43UnboughtCourseTabsTrialAndLockedLesson() throws Exception {
        ReadingJourneyTest.signIn(journey, 1);
        CourseDetailActivity course = ReadingJourneyTest.fromHome(journey, "lessonWidth24Module", "写作入门十二讲");
        ReadingJourneyTest.waitForText(course, "去参团");
        ReadingJourneyTest.swipeUp(course.findViewById(R.id.id_stick));
        store.byId("group_buys", 30812).addProperty("createTime", 0L);
        android.app.Instrumentation device = new android.app.Instrumentation();
        device.callActivityOnPause(course);
        device.callActivityOnResume(course);
        Journey.waitFor(() -> course.findViewById(R.id.groupbuy_info_ll).getVisibility() == View.GONE);

        ReadingJourneyTest.tapText(course, "目录");
        ReadingJourneyTestCourses.settle(course);
        ReadingJourneyTest.tapText(course, "第一讲 写下第一句话");
        Journey.waitFor(() -> PlayerController.getCurrentMusic() != null
                && "第一讲 写下第一句话".equals(PlayerController.getCurrentMusic().articleTitle));
        ActivitiesJourneyTest.userPace();
        ReadingJourneyTest.tapText(course, "第二讲 段落的节奏");
        assertEquals("购买课程，解锁全部章节", ShadowToast.getTextOfLatestToast());
    }

    private static String heading(ActNovel novel) throws ReflectiveOperationException {
        Field state = ActNovel.class.getDeclaredField("chapterEndData");
        state.setAccessible(true);
        return ((ChapterEndData) state.get(novel)).chapterTitle;
    }
}
