/*
 * Drives the Bookshelf tab of MainActivity for signed-in user 2 through real taps, and checks both
 * the shelf lists and the store's rows. Each test signs in, reaches the main screen with
 * Journey.toMain and opens the shelf pager with openShelf. It then switches pages by tapping a tab
 * and settling the pager, and waits on adapter data before asserting. shelfPage and find dig a
 * page's BookShelfAdapter out of its fragment's view tree. titles flattens that data into one
 * string, so a single assert checks both content and order. The journey and store fields come from
 * the JourneyPerTest base.
 */
package com.alvalia.kt.ktandroid.journey;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.main.MainActivity;
import com.alvalia.kt.ktandroid.aui.shelf.BookListDetailActivity;
import com.alvalia.kt.ktandroid.aui.shelf.ShelfPagerAdapter;
import com.alvalia.kt.ktandroid.aui.shelf.adapter.BookShelfAdapter;
import com.alvalia.kt.ktandroid.model.shelf.BookShelfItemModel;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The Bookshelf tab against the server's stand-in (J09).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeJourneyTestShelf extends JourneyPerTest {

    @Before
    public void bindServices() {
        // Runs before each test, ahead of building any screen: it empties the shared recycled-row
        // pool and registers an in-process DownloadService binder for bindService.
        HomeViews.bindServices();
    }

    @Test
    public void shelfListsTheUsersBooksLastReadFirstAndRemovesThem() throws Exception {
        // Gives user 2 (not VIP) the token "token-2" both in UserInfoUtil and on the store's user
        // row, so the shelf requests are answered for that user.
        HomeViews.signedIn(journey, 2, false);
        MainActivity main = journey.toMain();
        ViewPager pages = openShelf(main);
        assertEquals(4, pages.getAdapter().getCount());
        BookShelfAdapter vip = shelfPage(pages, 0);
        // The page's data comes back from the server's threads; waitFor idles the main looper in
        // 100 ms steps and fails after 10 s of real time.
        Journey.waitFor(() -> vip.getData().size() == 2);
        assertEquals("[安静的力量, 宋朝的烟火]", titles(vip));

        // 有声书: last read first
        TabLayout tabs = (TabLayout) ((ViewGroup) pages.getParent()).findViewById(R.id.tab_layout);
        // A tab tap starts a smooth page scroll that Robolectric never draws. settle pumps
        // computeScroll until page 1 is current and scrollX equals one page width.
        Journey.tap(tabs.getTabAt(1).view);
        HomeViews.settle(pages, 1);
        BookShelfAdapter audio = shelfPage(pages, 1);
        Journey.waitFor(() -> audio.getData().size() == 3);
        assertEquals("[安静的力量, 山河旧事, 宋朝的烟火]", titles(audio));
        // the tabs' and the grid cells' words fit their room
        fitsOneLine(tabs.getTabAt(0).getCustomView().findViewById(R.id.tv_column_name));
        // Rows are read from the laid-out list rather than the adapter, because the width checks
        // need real measured views.
        RecyclerView list = (RecyclerView) audio.getRecyclerView();
        Journey.waitFor(() -> list.getChildCount() == 3);
        for (int i = 0; i < 3; i++) {
            fitsOneLine(list.getChildAt(i).findViewById(R.id.tv_name));
            fitsOneLine(list.getChildAt(i).findViewById(R.id.tv_type));
        }

        // a long press selects a book; 移出书架 takes it off the shelf
        list.getChildAt(0).performLongClick();
        Journey.idle();
        // withText searches the whole decor view depth-first, because the selection bar is not
        // inside the pager.
        Journey.tap(HomeViews.withText(main.getWindow().getDecorView(), "移出书架(1)"));
        Journey.waitFor(() -> audio.getData().size() == 2);
        assertEquals("[山河旧事, 宋朝的烟火]", titles(audio));
        // Checks the server side as well: no shelf row for uid 2 with bookId 103 remains.
        assertEquals(0, store.filter("shelf", item -> Store.matches(item, "uid", 2) && Store.matches(item, "bookId", 103)).size());
    }

    @Test
    public void selfMadeBookListsOpenAndDelete() throws Exception {
        HomeViews.signedIn(journey, 2, false);
        MainActivity main = journey.toMain();
        ViewPager pages = openShelf(main);
        TabLayout tabs = (TabLayout) ((ViewGroup) pages.getParent()).findViewById(R.id.tab_layout);
        Journey.tap(tabs.getTabAt(3).view);
        HomeViews.settle(pages, 3);

        // the lists, and one list's books
        View listPage = ((ShelfPagerAdapter) pages.getAdapter()).getItem(3).getView();
        RecyclerView lists = (RecyclerView) listPage;
        Journey.waitFor(() -> lists.getChildCount() == 2);
        assertEquals("通勤路上听", ((android.widget.TextView) lists.getChildAt(0).findViewById(android.R.id.text1)).getText().toString());
        Journey.tap(lists.getChildAt(0));
        // next waits until the main screen has started an intent, skipping any with no component,
        // then creates and resumes that screen.
        BookListDetailActivity detail = journey.next(main);
        RecyclerView books = detail.findViewById(R.id.recycler_view);
        // The detail screen sets its adapter only after loading, so the type is checked before the
        // data is read.
        Journey.waitFor(() -> books.getAdapter() instanceof BookShelfAdapter && ((BookShelfAdapter) books.getAdapter()).getData().size() == 1);
        assertEquals("[宋朝的烟火]", titles((BookShelfAdapter) books.getAdapter()));
        detail.onBackPressed();

        // a long press on 睡前书单 deletes it
        lists.getChildAt(1).performLongClick();
        HomeViews.tapInDialog("删除");
        Journey.waitFor(() -> lists.getAdapter().getItemCount() == 1);
        // Exactly one of user 2's two lists is left in the store.
        assertEquals(1, store.where("shelf_lists", "uid", 2).size());
    }

    /**
     * The words have the room of one line: each (Chinese) character about its text size wide, within the view or, where
     * it wraps its words, within the first of its parents that sets its own width, less their paddings.
     */
    static void fitsOneLine(TextView text) {
        // Example: a 4-character label at text size 14 px needs 56 px. If the label wraps its
        // width, has padding 4+4, and its parent is 100 px wide with padding 8+8, then room is
        // 100-16-8 = 76 and the check passes.
        String words = text.getText().toString();
        View at = text;
        int paddings = 0;
        // Climbs while each view wraps its width, adding that view's horizontal padding. It stops
        // at the first view with a set or match_parent width, or at the root.
        while (at.getLayoutParams().width == ViewGroup.LayoutParams.WRAP_CONTENT && at.getParent() instanceof View) {
            paddings += at.getPaddingLeft() + at.getPaddingRight();
            at = (View) at.getParent();
        }
        int room = at.getWidth() - at.getPaddingLeft() - at.getPaddingRight() - paddings;
        assertTrue(words + " in " + room + " px", room >= text.getTextSize() * words.length());
    }

    /** Taps the Bookshelf tab; its pages, once they are set. */
    static ViewPager openShelf(MainActivity main) throws InterruptedException {
        // The shelf's pager may not exist or have an adapter until the tab's fragment is built,
        // hence the wait before returning it.
        Journey.tap(main.findViewById(R.id.ll_main_tab_bookshelf));
        Journey.waitFor(() -> main.findViewById(R.id.content_vp) != null
                && ((ViewPager) main.findViewById(R.id.content_vp)).getAdapter() != null);
        return main.findViewById(R.id.content_vp);
    }

    /** The shelf list of the pager's page, once it has loaded. */
    static BookShelfAdapter shelfPage(ViewPager pages, int position) throws InterruptedException {
        ShelfPagerAdapter adapter = (ShelfPagerAdapter) pages.getAdapter();
        // getView is null until the fragment has created its view, and the BookShelfAdapter may be
        // set later still.
        Journey.waitFor(() -> adapter.getItem(position).getView() != null
                && find(adapter.getItem(position).getView()) != null);
        return (BookShelfAdapter) find(adapter.getItem(position).getView()).getAdapter();
    }

    private static RecyclerView find(View view) {
        // Depth-first: the first RecyclerView whose adapter is a BookShelfAdapter wins, and null
        // means none yet.
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof BookShelfAdapter) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static String titles(BookShelfAdapter adapter) {
        List<String> titles = new ArrayList<>();
        for (BookShelfItemModel item : adapter.getData()) {
            titles.add(item.getBookModel().getTitle());
        }
        // ArrayList.toString gives "[a, b]" in data order, matching the asserted strings; an empty
        // adapter gives "[]".
        return titles.toString();
    }
}
