/*
 * Robolectric journey tests that check where words and controls land on screen, and what a tap on
 * the follow button does. Each test reaches its page through helpers from the social and reading
 * journey tests and the inherited journey, then measures views with getGlobalVisibleRect. It
 * asserts order, no overlap, or containment within the display width. The two follow tests count
 * rows in the store's follows table from uid 1 to uid 2: one row after a real tap, none after a
 * press that slides off the button. The reader test releases the reader in a finally block, so
 * that step runs even when an assertion fails.
 */
package com.alvalia.kt.ktandroid.journey;

import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.ebook.ActNovel;
import com.alvalia.kt.ktandroid.aui.personalhome.PersonalHomeActivity;
import com.alvalia.kt.ktandroid.aui.pinterest.imagearticledetail.ImageArticleActivity;
import com.alvalia.kt.ktandroid.eventbean.WXshareParamsEvent;
import com.alvalia.kt.ktandroid.helper.PrefUtils;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Controls and words in their places: the personal home's tabs put each count after its name (J22), the
 * reader's share sheet shows its targets side by side (J82), the image-text page's + 关注 is whole on screen.
 */
@RunWith(RobolectricTestRunner.class)
public class WordsJourneyTestPlaces extends AccountJourneyTestSteps {

    /** J22: the author's name on her image-text post opens her home, whose tabs read 全部 3, 视频 1, 图文 2 apart. */
    @Test
    public void personalHomeTabsPutTheCountAfterTheName() throws Exception {
        HomeViews.bindServices();
        ImageArticleActivity post = SocialJourneyTest.openPost(journey, toMainAs(journey, "token-user-1"), "汴京夜市里的小吃");
        TextView author = post.findViewById(R.id.tv_from);
        // Waits for the author line to read 山月, so the tap below lands on a filled-in name rather
        // than an empty view.
        Journey.waitFor(() -> "山月".contentEquals(author.getText()));
        later();
        Journey.tap(author);
        PersonalHomeActivity home = journey.next(post);
        TabLayout tabs = home.findViewById(R.id.tab_layout);
        // The tabs are read only once all three exist and no layout is pending; before that, the
        // custom views could have stale or zero-size rects and the overlap check would compare
        // nothing real.
        Journey.waitFor(() -> tabs.getTabCount() == 3 && !tabs.isLayoutRequested());
        // Expected name and count for each tab, in order; 全部 3 is the sum of 视频 1 and 图文 2.
        String[][] words = {{"全部", "3"}, {"视频", "1"}, {"图文", "2"}};
        for (int i = 0; i < words.length; i++) {
            View tab = tabs.getTabAt(i).getCustomView();
            TextView name = tab.findViewById(R.id.tv_column_name);
            TextView count = tab.findViewById(R.id.tv_column_num);
            assertEquals(words[i][0], name.getText().toString());
            assertEquals(words[i][1], count.getText().toString());
            Rect nameRect = new Rect();
            Rect countRect = new Rect();
            // getGlobalVisibleRect returns false for a view with no visible area, so a hidden or
            // zero-size label fails here, before the overlap check.
            assertTrue(name.getGlobalVisibleRect(nameRect) && count.getGlobalVisibleRect(countRect));
            // The count must not intersect the name and must start at or after the name's right
            // edge. For example, a name at [0,40) and a count at [44,56) pass, while a count
            // starting at 30 fails.
            assertTrue(words[i][0] + " " + nameRect + " and its count " + countRect + " overlap",
                    !Rect.intersects(nameRect, countRect) && countRect.left >= nameRect.right);
        }
    }

    /** J82: the reader's share sheet shows its targets side by side, and its 微信好友 shares the book. */
    @Test
    public void readerShareSheetShowsItsTargetsSideBySide() throws Exception {
        // prepare runs before the try block and release runs in finally, so the release happens
        // even when an assertion below fails.
        ReadingJourneyTest.prepare();
        try {
            ReadingJourneyTest.signIn(journey, 1);
            ActNovel novel = ReadingJourneyTest.openReader(journey, "201");
            View page = ((ViewGroup) novel.findViewById(R.id.novel_basePageView)).getChildAt(0);
            // Touches the centre of the reader's first page view; the more button is tapped only
            // after the next wait sees it shown.
            ReadingJourneyTest.touch(page, page.getWidth() / 2, page.getHeight() / 2);
            Journey.waitFor(() -> ReadingJourneyTest.drawFrame(novel) && novel.findViewById(R.id.iv_ebook_title_bar_more).isShown());
            Journey.tap(novel.findViewById(R.id.iv_ebook_title_bar_more));
            Journey.waitFor(() -> ShadowDialog.getLatestDialog() != null
                    && ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view_dialog) != null);
            RecyclerView targets = ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view_dialog);
            // At least four cells must exist, one for each target checked below.
            Journey.waitFor(() -> targets.getChildCount() >= 4);
            int screen = novel.getResources().getDisplayMetrics().widthPixels;
            // right holds the previous cell's right edge, starting at 0, so each target must begin
            // where the one before ended or later. That puts the targets left to right in the
            // listed order, and the screen width bounds each one.
            int right = 0;
            for (String name : new String[]{"生成图片", "微信好友", "朋友圈", "QQ"}) {
                TextView word = HomeViews.withText(targets, name);
                assertNotNull(name + " is not in the sheet", word);
                Rect cell = new Rect();
                // The rect measured is that of the label's parent, the whole cell, not only its
                // text.
                assertTrue(name + " is not shown", word.isShown() && ((View) word.getParent()).getGlobalVisibleRect(cell));
                // For example, cells at [0,180) then [180,360) pass. A cell starting left of the
                // previous right edge fails, and so does one ending past the screen width.
                assertTrue(name + " " + cell + " is not beside the one before, or off screen", cell.left >= right && cell.right <= screen);
                right = cell.right;
            }
            // Taps the cell itself, not its label, as a user would.
            Journey.tap((View) HomeViews.withText(targets, "微信好友").getParent());
            // the WeChat share, its book kept for WeChat's answer
            WXshareParamsEvent shared = PrefUtils.getObject("wx_share_param", WXshareParamsEvent.class);
            // The saved share parameter must name the open book's id, with product type 12.
            assertEquals(novel.ebookState.ebookId, shared.getProductId());
            assertEquals(12, shared.getProductType());
        } finally {
            ReadingJourneyTest.release(journey);
        }
    }

    /** The image-text page's + 关注 is whole, inside the screen's right edge, and a tap follows the author. */
    @Test
    public void imageTextFollowIsWholeAndFollows() throws Exception {
        HomeViews.bindServices();
        ImageArticleActivity post = SocialJourneyTest.openPost(journey, toMainAs(journey, "token-user-1"), "汴京夜市里的小吃");
        View follow = post.findViewById(R.id.btn_activity_text_img_detail_follow);
        // Waits for both the author name and the follow button before measuring, so the rect
        // reflects the loaded layout.
        Journey.waitFor(() -> "山月".contentEquals(((TextView) post.findViewById(R.id.tv_from)).getText()) && follow.isShown());
        // the whole button, its outline too, lies inside the screen's edges
        Rect seen = new Rect();
        assertTrue(follow.getGlobalVisibleRect(seen));
        // A global visible rect is clipped to the screen, so equal width and height with the
        // view's own size mean nothing is cut off. A right edge strictly below the screen width
        // keeps the button off the edge.
        assertTrue("+ 关注 is cut: " + seen, seen.width() == follow.getWidth() && seen.height() == follow.getHeight()
                && seen.right < post.getResources().getDisplayMetrics().widthPixels);
        later();
        Journey.tap(follow);
        // Exactly one follow row must appear; a tap that stored the follow twice would also fail.
        Journey.waitFor(() -> store.filter("follows", f -> Store.matches(f, "fromUid", 1) && Store.matches(f, "toUid", 2)).size() == 1);
    }

    /** A finger that presses + 关注 and slides off it before lifting follows no one. */
    @Test
    public void imageTextFollowDraggedOffFollowsNoOne() throws Exception {
        HomeViews.bindServices();
        ImageArticleActivity post = SocialJourneyTest.openPost(journey, toMainAs(journey, "token-user-1"), "汴京夜市里的小吃");
        View follow = post.findViewById(R.id.btn_activity_text_img_detail_follow);
        Journey.waitFor(() -> "山月".contentEquals(((TextView) post.findViewById(R.id.tv_from)).getText()) && follow.isShown());
        later();
        // Both events share the down time now; the up event comes 300 ms later.
        long now = SystemClock.uptimeMillis();
        float y = follow.getHeight() / 2f;
        // The press starts at the button's centre, in its own coordinates.
        follow.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, follow.getWidth() / 2f, y, 0));
        // The finger lifts at x equal to minus the width, a full button width to the left, so the
        // lift happens outside the button.
        follow.dispatchTouchEvent(MotionEvent.obtain(now, now + 300, MotionEvent.ACTION_UP, -follow.getWidth(), y, 0));
        // Sleeping and then idling gives any follow request started by these events time to reach
        // the store before the rows are counted.
        Thread.sleep(500);
        Journey.idle();
        assertEquals(0, store.filter("follows", f -> Store.matches(f, "fromUid", 1) && Store.matches(f, "toUid", 2)).size());
    }
}
