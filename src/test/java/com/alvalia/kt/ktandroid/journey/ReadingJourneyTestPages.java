package com.alvalia.kt.ktandroid.journey;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.ebook.ActNovel;
import com.alvalia.kt.ktandroid.aui.main.MainActivity;
import com.alvalia.kt.util.util.DateUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.util.ArrayList;
import java.util.List;

import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * J37/J38: the reader's own pages (the book's starting page, the locked chapter's, the ending page) are drawn from
 * their layouts into the page's picture; a finger's tap where the page shows a drawn control is taken by that control.
 * The device is a phone's size, as the reader's touch places are.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp", shadows = ReadingJourneyTestPages.PageLayouts.class)
public class ReadingJourneyTestPages extends ReadingJourneyTestBase {

    /**
     * The free book opens on its starting page, whose 加入书架 adds the book; its ending page's 分享 opens the share
     * sheet; the trial book's locked chapter shows the price and its 购买 opens the buy step (the app's download
     * singletons outlive a test: the downloads of one JVM belong in one test).
     */
    @Test
    public void j37j38ReaderPagesTakeTheirDrawnControls() throws Exception {
        PageLayouts.drawn.clear();
        ReadingJourneyTest.signIn(journey, 1);
        ActNovel novel = ReadingJourneyTest.openReader(journey, "201");
        assertTrue(ReadingJourneyTest.readPage(novel).startsWith("首页><"));
        homeCoverLoaded();
        Journey.waitFor(() -> drawnPage(R.id.iv_layout_ebook_string_view_cover) != null);
        View start = drawnPage(R.id.iv_layout_ebook_string_view_cover);
        assertEquals("《城南草木》", shown(start, R.id.tv_layout_ebook_string_view_title));
        assertTrue(shown(start, R.id.tv_layout_ebook_string_view_author).matches("林栖 著 \\| \\d+ 阅读"));
        assertEquals("林间读者", shown(start, R.id.tv_layout_ebook_string_view_signature));
        assertEquals(DateUtil.getCurrentDate(), shown(start, R.id.tv_layout_ebook_string_view_time));
        View shelf = start.findViewById(R.id.ll_layout_ebook_starting_view_add_to_shelf);
        assertNotNull(drawnText(shelf, "加入书架"));

        tapDrawn(novel, shelf);
        Journey.waitFor(() -> store.filter("shelf", s -> Store.matches(s, "uid", 1) && Store.matches(s, "bookId", 201)).size() == 1);
        Journey.waitFor(() -> drawnPage(R.id.iv_layout_ebook_string_view_cover) != start);
        assertEquals(View.INVISIBLE, drawnPage(R.id.iv_layout_ebook_string_view_cover)
                .findViewById(R.id.ll_layout_ebook_starting_view_add_to_shelf).getVisibility());

        ReadingJourneyTest.turnPages(novel, "窗台上的薄荷", 3);
        ReadingJourneyTest.turnPages(novel, "末页><", 2);
        Journey.waitFor(() -> drawnPage(R.id.iv_ebook_ending_view_cover) != null);
        tapDrawn(novel, drawnText(drawnPage(R.id.iv_ebook_ending_view_cover), "分享"));
        Journey.waitFor(() -> shownDialog(novel, "EbookShareNewDialog"));

        ActNovel trial = ReadingJourneyTest.openReader(journey, "202");
        ReadingJourneyTest.turnPages(trial, "驼铃", 3);
        View page = ((ViewGroup) trial.findViewById(R.id.novel_basePageView)).getChildAt(0);
        ReadingJourneyTest.touch(page, page.getWidth() * 5 / 6, page.getHeight() / 2);
        Journey.waitFor(() -> drawnPage(R.id.iv_layout_ebook_no_free_chapter_cover) != null);
        View locked = drawnPage(R.id.iv_layout_ebook_no_free_chapter_cover);
        assertEquals("¥15", shown(locked, R.id.tv_layout_ebook_no_free_chapter_price));
        tapDrawn(trial, drawnText(locked, "购买"));
        Journey.waitFor(() -> shownDialog(trial, "EbookBuyDialog"));
    }

    /** Keeps the reader's page layouts as they are inflated: the reader lays them out and paints them, never shows them. */
    @Implements(LayoutInflater.class)
    public static class PageLayouts {
        static final List<View> drawn = new ArrayList<>();

        @RealObject
        private LayoutInflater real;

        @Implementation
        protected View inflate(int resource, ViewGroup root, boolean attach) {
            View view = reflector(Inflating.class, real).inflate(resource, root, attach);
            if (resource == R.layout.layout_ebook_starting_view || resource == R.layout.layout_ebook_no_free_chapter
                    || resource == R.layout.layout_ebook_ending_view) {
                drawn.add(view);
            }
            return view;
        }

        @ForType(LayoutInflater.class)
        interface Inflating {
            @Direct
            View inflate(int resource, ViewGroup root, boolean attach);
        }
    }

    /** The last page layout with that cover that the reader painted (it paints once the cover has come), or null. */
    static View drawnPage(int cover) {
        for (int i = PageLayouts.drawn.size() - 1; i >= 0; i--) {
            ImageView image = PageLayouts.drawn.get(i).findViewById(cover);
            if (image != null && image.getDrawable() != null && PageLayouts.drawn.get(i).getWidth() > 0) {
                return PageLayouts.drawn.get(i);
            }
        }
        return null;
    }

    /** The text of the drawn layout's view, which must be visible on the page. */
    private static String shown(View page, int id) {
        return visible(page.findViewById(id)).getText().toString();
    }

    /** The drawn layout's view with these words, which must be visible on the page. */
    static View drawnText(View root, String words) {
        return visible(HomeViews.withText(root, words));
    }

    private static TextView visible(TextView text) {
        assertNotNull("not drawn", text);
        for (View at = text; at != null; at = at.getParent() instanceof View ? (View) at.getParent() : null) {
            assertEquals(text.getText() + " visible", View.VISIBLE, at.getVisibility());
        }
        return text;
    }

    /** A finger's tap on the reader's window at the middle of the control, where the page shows it. */
    static void tapDrawn(ActNovel reader, View control) {
        assertNotNull("not drawn", control);
        int x = control.getWidth() / 2;
        int y = control.getHeight() / 2;
        for (View at = control; at != null; at = at.getParent() instanceof View ? (View) at.getParent() : null) {
            x += at.getLeft();
            y += at.getTop();
        }
        View page = ((ViewGroup) reader.findViewById(R.id.novel_basePageView)).getChildAt(0);
        int[] origin = new int[2];
        page.getLocationInWindow(origin);
        ReadingJourneyTest.touch(reader.getWindow().getDecorView(), origin[0] + x, origin[1] + y);
    }

    /** Home (under the reader) shows the book's cover as the stand-in serves it: a loaded picture, not a drawable resource. */
    private static void homeCoverLoaded() throws InterruptedException {
        for (ActivityController<?> screen : Journey.opened) {
            if (screen.get() instanceof MainActivity) {
                View block = HomeViews.block(HomeViews.homeList((MainActivity) screen.get()), "bookWidthNModule");
                Drawable cover = ((ImageView) block.findViewById(R.id.image_view)).getDrawable();
                assertTrue("cover " + cover, cover instanceof BitmapDrawable && shadowOf(cover).getCreatedFromResId() == -1);
                return;
            }
        }
        fail("no Home");
    }

    static boolean shownDialog(ActNovel reader, String tag) {
        DialogFragment dialog = (DialogFragment) reader.getSupportFragmentManager().findFragmentByTag(tag);
        return dialog != null && dialog.getDialog() != null && dialog.getDialog().isShowing();
    }
}
