package com.alvalia.kt.ktandroid.journey;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.classification.PrimaryClassificationActivity;
import com.alvalia.kt.ktandroid.aui.ebook.detail.EBookDetailActivity;
import com.alvalia.kt.ktandroid.aui.listenbook.ListenBookDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Store;

import static com.alvalia.kt.ktandroid.journey.ReadingJourneyTest.findText;
import static com.alvalia.kt.ktandroid.journey.ReadingJourneyTest.next;
import static com.alvalia.kt.ktandroid.journey.ReadingJourneyTest.openByJump;
import static com.alvalia.kt.ktandroid.journey.ReadingJourneyTest.signIn;
import static com.alvalia.kt.ktandroid.journey.ReadingJourneyTest.tapText;
import static com.alvalia.kt.ktandroid.journey.ReadingJourneyTest.touch;
import static com.alvalia.kt.ktandroid.journey.ReadingJourneyTest.waitForText;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/**
 * A label's own page (J49) and the ebook detail's recommend strip (J37) from the app's start against
 * the server's stand-in: the label's page is a quick entry of the Home tab; the paid ebook has no entry
 * on the seed's tabs, so a push's jump opens it (see {@link ReadingJourneyTest}).
 */
@RunWith(RobolectricTestRunner.class)
public class ReadingJourneyTestLabel extends ReadingJourneyTestBase {

    @Test
    public void j49LabelPageListsTheLabelsBooksAndKeepsTheFollowOfTheirAnchor() throws Exception {
        signIn(journey, 5);
        PrimaryClassificationActivity page = HomeViews.openQuickEntry(journey, journey.toMain(), "人文社科");
        waitForText(page, "人文社科精选内容");
        waitForText(page, "宋朝的烟火");
        waitForText(page, "安静的力量");

        // the anchor of 安静的力量 is followed by others; the user follows too, from the list
        RecyclerView list = page.findViewById(R.id.recyclerview_recommend);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        Journey.idle();
        Journey.waitFor(() -> followRow(list) != null);
        assertNotNull(findText(followRow(list), "知行书房"));
        View follow = followRow(list).findViewById(R.id.sdf_recommend_follow);
        touch(follow, follow.getWidth() / 2, follow.getHeight() / 2);
        Store store = journey.route.server.store;
        Journey.waitFor(() -> store.filter("follows", f -> f.get("fromUid").getAsLong() == 5
                && f.get("toUid").getAsLong() == 3).size() == 1);

        list.scrollToPosition(0);
        Journey.idle();
        tapText(page, "安静的力量");
        ListenBookDetailActivity detail = next(journey, page);
        waitForText(detail, "写给内向者的心理学小书。");
    }

    /** The shown row of the list that offers to follow someone, or null. */
    static View followRow(RecyclerView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView name = row.findViewById(R.id.tv_recommend_followed_nickname);
            if (name != null && name.isShown() && name.getText().length() > 0) {
                return row;
            }
        }
        return null;
    }

    @Test
    public void j37EbookDetailRecommendsOtherBooksOfItsCategoryFirst() throws Exception {
        EBookDetailActivity detail = openByJump(journey, 37, "202");
        waitForText(detail, "商路千年");
        // 宋朝的烟火 shares the ebook's category; 山河旧事 is the most played of the rest
        View strip = detail.findViewById(R.id.recommend_activity_new_audio_book);
        Journey.waitFor(() -> findText(strip, "从市井生活看一个朝代的日常。") != null
                && findText(strip, "一部讲述江南小镇百年变迁的长篇小说。") != null);
        assertNull(findText(strip, "写给内向者的心理学小书。"));
        // the user swipes the page up to the recommended books
        View page = detail.findViewById(R.id.scroll_activity_new_audio);
        page.scrollTo(0, ((View) strip.getParent()).getTop());
        tapText(detail, "从市井生活看一个朝代的日常。");
        ListenBookDetailActivity book = next(journey, detail);
        waitForText(book, "宋朝的烟火");
    }
}
