/*
 * Robolectric journeys that start at the launcher and check the user's purchased list and learning
 * history, reached from the Mine tab, and the knowledge and story pages, reached from the Home
 * tab's quick entries. Each test seeds or reads the shared store behind the test server, opens
 * screens through the ReadingJourneyTest and HomeViews helpers, and waits on shown text or on
 * store rows instead of sleeping. The base class prepares the device before each test and releases
 * the journey after it.
 */
package com.alvalia.kt.ktandroid.journey;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.HomeBolck.CharacterStoryActivity;
import com.alvalia.kt.ktandroid.aui.course.AlreadyBuyActivity;
import com.alvalia.kt.ktandroid.aui.coursedetail.CourseDetailActivity;
import com.alvalia.kt.ktandroid.aui.history.HistoryActivity;
import com.alvalia.kt.ktandroid.aui.knowledge.KnowledgeActivity;
import com.alvalia.kt.ktandroid.aui.listenbook.ListenBookDetailActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.Store;

import static com.alvalia.kt.ktandroid.journey.ReadingJourneyTest.findText;
import static com.alvalia.kt.ktandroid.journey.ReadingJourneyTest.fromMine;
import static com.alvalia.kt.ktandroid.journey.ReadingJourneyTest.next;
import static com.alvalia.kt.ktandroid.journey.ReadingJourneyTest.paidOrder;
import static com.alvalia.kt.ktandroid.journey.ReadingJourneyTest.signIn;
import static com.alvalia.kt.ktandroid.journey.ReadingJourneyTest.tapText;
import static com.alvalia.kt.ktandroid.journey.ReadingJourneyTest.waitForText;
import static com.alvalia.kt.ktandroid.journey.ReadingJourneyTest.watchLessonVideoAndLeave;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The user's own content and the knowledge pages (J47-J49) from the app's start against the
 * server's stand-in; each taps its way from the launcher (the Mine tab's entries, the Home tab's
 * quick entries).
 */
@RunWith(RobolectricTestRunner.class)
public class ReadingJourneyTestMine extends ReadingJourneyTestBase {

    /**
     * User 1 pays for items 301 and 202, and user 2 pays for 201, so the purchased list must show
     * user 1's items and keep 201 (城南草木) out of the bought rows.
     */
    @Test
    public void j47PurchasedContentListsThePaidOrdersOnly() throws Exception {
        signIn(journey, 1);
        paidOrder(journey, 1, 301, "0");
        paidOrder(journey, 1, 202, "18");
        paidOrder(journey, 2, 201, "18");
        AlreadyBuyActivity bought = fromMine(journey, "已购内容");
        waitForText(bought, "写作入门十二讲");
        // Fragment 0 is the tab the page opens on, which holds the courses, so its covers are
        // compared before any tab is tapped.
        hotCoversSizedAsBought(bought.getSupportFragmentManager().getFragments().get(0).getView());
        // the 热门 rows show the seed's counts: a course's learners, a book's plays, chapters and minutes, an ebook's reads and words
        JsonObject course = store.byId("courses", 301);
        // The expected counts are built from the seed records, not written as literals, so the
        // checks follow any change to the seed data.
        hotRowReads(bought, "写作入门十二讲", course.get("studyCount").getAsString() + "人购买");
        tapText(bought, "有声书");
        hotRowReads(bought, "宋朝的烟火", playsChaptersMinutes(store, 102));
        tapText(bought, "电子书");
        waitForText(bought, "商路千年");
        // the other user's book is only among the recommendations below the list
        View ebookTab = bought.getSupportFragmentManager().getFragments().get(2).getView();
        // The search is limited to the bought list (recycler_view), because 城南草木 is expected to
        // appear in the recommend list of the same tab.
        assertNull(findText(ebookTab.findViewById(R.id.recycler_view), "城南草木"));
        hotCoversSizedAsBought(ebookTab);
        JsonObject ebook = store.byId("ebooks", 201);
        // The two spaces between the reads and the word count must match the row's text exactly.
        hotRowReads(bought, "城南草木", "阅读" + ebook.get("readCount").getAsString() + "  " + ebook.get("wordCount").getAsString() + "字");
    }

    /** An audiobook's plays, chapters and minutes as a ranking row reads them, from the seed. */
    static String playsChaptersMinutes(Store store, long id) {
        // The minutes come from the summed chapter durations divided as whole numbers. For
        // example, chapters of 300 and 290 seconds make 590 seconds, and 590 / 60 is 9 minutes. A
        // book with no chapters reads "0章  0分钟".
        long seconds = 0;
        for (JsonElement chapter : store.where("chapters", "bookId", id)) {
            seconds += chapter.getAsJsonObject().get("duration").getAsLong();
        }
        return "播放" + store.byId("audiobooks", id).get("playCount").getAsString() + "  "
                + store.where("chapters", "bookId", id).size() + "章  " + seconds / 60 + "分钟";
    }

    /** The 热门 row of the title reads the counts. */
    private static void hotRowReads(AlreadyBuyActivity bought, String title, String counts) throws InterruptedException {
        // The view that shows the counts is taken as a direct child of the row, so its parent must
        // be the row that holds title_text. If the counts text first turns up in some other row,
        // the title check fails.
        View row = (View) waitForText(bought, counts).getParent();
        assertEquals(title, ((TextView) row.findViewById(R.id.title_text)).getText().toString());
    }

    /** A 热门 row's cover is shown the size of a bought row's cover. */
    private static void hotCoversSizedAsBought(View tab) throws InterruptedException {
        RecyclerView bought = tab.findViewById(R.id.recycler_view);
        RecyclerView hot = tab.findViewById(R.id.recommend_recycler_view);
        // Both lists must have bound at least one row before their first children can be compared.
        Journey.waitFor(() -> bought.getChildCount() > 0 && hot.getChildCount() > 0);
        View cover = bought.getChildAt(0).findViewById(R.id.image_view);
        View hotCover = hot.getChildAt(0).findViewById(R.id.image_view);
        assertTrue(hotCover.isShown());
        // The sizes are compared as "WxH" strings so that a failure message shows both sizes.
        assertEquals(cover.getWidth() + "x" + cover.getHeight(), hotCover.getWidth() + "x" + hotCover.getHeight());
    }

    @Test
    public void j48HistoryShowsWhatWasWatchedAndDeletesIt() throws Exception {
        signIn(journey, 2);
        watchLessonVideoAndLeave(journey);
        // The progress row must reach the store before the history page opens, or the page could
        // load an empty list.
        Journey.waitFor(() -> store.where("learn_progress", "uid", 2).size() == 1);

        HistoryActivity history = fromMine(journey, "学习记录");
        waitForText(history, "每天十分钟读历史");
        waitForText(history, "第二讲 张骞出使");
        tapText(history, "编辑");
        tapText(history, "全部选中");
        Journey.tap(history.findViewById(R.id.tv_del));
        // This is the confirm dialog that the delete tap has just opened.
        Dialog confirm = ShadowDialog.getLatestDialog();
        tapText(confirm, "确认删除");
        // The deletion is proven by the store losing the row, not just by the list emptying on
        // screen.
        Journey.waitFor(() -> store.where("learn_progress", "uid", 2).size() == 0);
    }

    @Test
    public void j48HistoryLeavesEditModeAfterDeletingAll() throws Exception {
        signIn(journey, 2);
        watchLessonVideoAndLeave(journey);
        Journey.waitFor(() -> store.where("learn_progress", "uid", 2).size() == 1);
        HistoryActivity history = fromMine(journey, "学习记录");
        waitForText(history, "第二讲 张骞出使");
        tapText(history, "编辑");
        tapText(history, "全部选中");
        Journey.tap(history.findViewById(R.id.tv_del));
        tapText(ShadowDialog.getLatestDialog(), "确认删除");
        Journey.waitFor(() -> store.where("learn_progress", "uid", 2).size() == 0);

        // the user watches the lesson again and comes back: the list is shown out of edit mode
        watchLessonVideoAndLeave(journey);
        Journey.waitFor(() -> store.where("learn_progress", "uid", 2).size() == 1);
        // Pausing and resuming the same activity acts like coming back to it. The page must reload
        // the new record and show its operate button as 编辑 again instead of staying in edit mode.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(history);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(history);
        waitForText(history, "第二讲 张骞出使");
        assertEquals("编辑", ((TextView) history.findViewById(R.id.tv_operate)).getText().toString());
    }

    @Test
    public void j49KnowledgePageOfAChannelOpensACourseAndTheStoryTabsListTheirBooks() throws Exception {
        KnowledgeActivity knowledge = HomeViews.openQuickEntry(journey, journey.toMain(), "历史知识");
        waitForText(knowledge, "热门新课");
        waitForText(knowledge, "更多好课");
        // the user scrolls down past the channel's head to the recommended courses
        RecyclerView list = knowledge.findViewById(R.id.rv_child_knowledge);
        // Scrolling to the last item lays out the recommended courses so tapText can find the
        // title.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        Journey.idle();
        tapText(knowledge, "每天十分钟读历史");
        CourseDetailActivity course = next(journey, knowledge);
        waitForText(course, "用短小的故事串起一条历史线。");

        CharacterStoryActivity stories = HomeViews.openQuickEntry(journey, journey.toMain(), "人物故事");
        waitForText(stories, "历史人物");
        tapText(stories, "宋朝的烟火");
        ListenBookDetailActivity book = next(journey, stories);
        waitForText(book, "从市井生活看一个朝代的日常。");
    }

    @Test
    public void storiesOpenNewestFirstAndHottestPutsTheMostPlayedFirst() throws Exception {
        // The copy of audiobook 102 gets a new id, title and play count. The play count of 10 lets
        // the hottest sort pass only if 102's seeded play count is above 10, while the default
        // order must place the copy first.
        JsonObject newer = Store.copy(store.byId("audiobooks", 102));
        newer.addProperty("id", 104);
        newer.addProperty("title", "汴京新话");
        newer.addProperty("playCount", 10);
        store.add("audiobooks", newer);
        CharacterStoryActivity stories = HomeViews.openQuickEntry(journey, journey.toMain(), "人物故事");
        waitForText(stories, "汴京新话");
        View root = stories.getWindow().getDecorView();
        // A title that is not laid out gets Integer.MAX_VALUE from top, so this wait cannot pass
        // until both titles are on screen.
        Journey.waitFor(() -> top(findText(root, "汴京新话")) < top(findText(root, "宋朝的烟火")));
        HomeViews.pace();
        Journey.tap(stories.findViewById(R.id.tv_hot));
        Journey.waitFor(() -> top(findText(root, "宋朝的烟火")) < top(findText(root, "汴京新话")));
    }

    /**
     * Returns the view's y position on screen, or Integer.MAX_VALUE for null so that a missing
     * view sorts below every shown one.
     */
    private static int top(View view) {
        int[] at = new int[2];
        if (view != null) {
            view.getLocationOnScreen(at);
        }
        return view == null ? Integer.MAX_VALUE : at[1];
    }
}
