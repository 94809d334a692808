/*
 * Robolectric tests that build listening, reading, comment, ranking, punch-calendar and share
 * screens, or their custom views, on a plain host activity. They check that views sit where the
 * code looks them up and that data binds into them. Custom views are built directly on the host.
 * Whole screens are built from intents carrying the book or product id they read. Most tests call
 * Journey.idle() before asserting, so posted layout and binding work has run.
 */
package com.alvalia.kt.ktandroid.journey;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.corelibrary.widget.expandtabview.view.ViewContent;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.audiobook.tenday_read_book.TenDaysBookActivity;
import com.alvalia.kt.ktandroid.aui.audioplayer.view.SeekBarView;
import com.alvalia.kt.ktandroid.aui.audioplayer.view.TitleBarView;
import com.alvalia.kt.ktandroid.aui.booklistnew.AudioBookListNewAdapter;
import com.alvalia.kt.ktandroid.aui.comment.CommentActivity;
import com.alvalia.kt.ktandroid.aui.comment.view.CommentFragment;
import com.alvalia.kt.ktandroid.aui.listenbook.ListenBookDetailActivity;
import com.alvalia.kt.ktandroid.aui.listenbook.widget.BookShelfOptView;
import com.alvalia.kt.ktandroid.aui.listenbook.widget.DetailStretchView;
import com.alvalia.kt.ktandroid.aui.listennerbook.LetterView;
import com.alvalia.kt.ktandroid.aui.listennerbook.RankBookInfoView;
import com.alvalia.kt.ktandroid.aui.memberpunch.calendar.PunchWeekBar;
import com.alvalia.kt.ktandroid.model.booklistnew.bean.AudioBookItemListBean;
import com.alvalia.kt.ktandroid.share.dialog.ShareNewDialog;
import com.alvalia.kt.ktandroid.task.listennerbook.BookInfoBean;
import com.alvalia.kt.ktandroid.test.ChangeHostActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Listening, reading and video screens whose layouts must fit their code (J25/J27, J29, J30, J31,
 * J35, J59, J70, J82).
 */
@RunWith(RobolectricTestRunner.class)
public class ContentLayoutFitTest extends JourneyPerTest {

    /**
     * A fresh host is built before every test, so content set on it doesn't carry over from one
     * test to the next. The share test casts it to FragmentActivity, so it must stay a
     * fragment-capable activity.
     */
    private Activity host;

    @Before
    public void setUp() {
        // setup() drives create, start and resume, giving the host a window in which content views
        // get measured and laid out.
        host = Robolectric.buildActivity(ChangeHostActivity.class).setup().get();
    }

    /**
     * Targets the given screen on the Robolectric application; callers add the extras that screen
     * reads.
     */
    private static Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    @Test
    public void audioPlayerBarsLayOutTheirBubbleAndTitle() {
        SeekBarView seekBar = new SeekBarView(host);
        TitleBarView titleBar = new TitleBarView(host);
        ViewGroup page = new LinearLayout(host);
        page.addView(titleBar);
        page.addView(seekBar);
        // Both bars must be in the host's content so they are measured before the progress change
        // positions the bubble.
        host.setContentView(page);
        seekBar.setProgress(50);
        Journey.idle();

        // Checks that the bubble's direct parent in the inflated layout is a RelativeLayout.
        assertTrue(seekBar.findViewById(R.id.tv_bubble).getLayoutParams() instanceof RelativeLayout.LayoutParams);
    }

    @Test
    public void audiobookDetailControlsCarryTheirLabelsAndCommentsScroll() throws Exception {
        BookShelfOptView shelf = new BookShelfOptView(host);
        View shelfLabel = shelf.findViewById(R.id.tv_add_to_shelf);
        // The add-to-shelf label must be a direct child of ll_container, not nested deeper.
        assertEquals(shelf.findViewById(R.id.ll_container), shelfLabel.getParent());
        new DetailStretchView(host).setWebContent("");

        Intent detail = intent(ListenBookDetailActivity.class).putExtra(ListenBookDetailActivity.FLAG_BOOK_ID, "1");
        ListenBookDetailActivity screen = Robolectric.buildActivity(ListenBookDetailActivity.class, detail).setup().get();
        Journey.idle();
        // The screen adds its comment list under the tag "commentFragment"; idling first lets that
        // fragment transaction run.
        CommentFragment comments = (CommentFragment) screen.getSupportFragmentManager().findFragmentByTag("commentFragment");
        // The offset is computed from the fragment's own view and must not come out negative.
        assertTrue(comments.calcScrollOffset(comments.getView()) >= 0);

        CommentActivity commentPage = Robolectric.buildActivity(CommentActivity.class,
                intent(CommentActivity.class).putExtra("product_id", "1")).setup().get();
        Journey.idle();
        assertNotNull(commentPage.getSupportFragmentManager().findFragmentById(R.id.fragment_container_comment));
    }

    @Test
    public void rankingAndBookListViewsBindTheirBooks() {
        RankBookInfoView rank = new RankBookInfoView(host);
        BookInfoBean book = new BookInfoBean();
        book.rankNumber = 4;
        // The same rank, 4, is set on the bean and passed in, and the counter must then read "4".
        rank.setRankInfo(book, 4);
        assertEquals("4", ((TextView) rank.findViewById(R.id.tv_top_conuter)).getText().toString());

        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        AudioBookListNewAdapter adapter = new AudioBookListNewAdapter();
        list.setAdapter(adapter);
        host.setContentView(list);
        AudioBookItemListBean bookList = new AudioBookItemListBean();
        bookList.setTitle("春日书单");
        // One book list holding one book; after idle the list's first row exists, and its first
        // cover slot must be visible.
        bookList.setAudioBookList(Collections.singletonList(new AudioBookItemListBean.AudioBookItemBean()));
        adapter.setList(new ArrayList<>(Collections.singletonList(bookList)));
        Journey.idle();
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.cv_cover1).getVisibility());

        // Only construction is checked for these two views.
        assertNotNull(new LetterView(host));
        assertNotNull(new ViewContent(host));
    }

    @Test
    public void tenDaysBookScreenOpens() {
        // Created only: its console's description page lays out a web view that its own code
        // never binds (ConsoleDescFragment has no ButterKnife binding).
        Robolectric.buildActivity(TenDaysBookActivity.class,
                intent(TenDaysBookActivity.class).putExtra(TenDaysBookActivity.FLAG_BOOK_ID, "1")).create();
    }

    @Test
    public void punchCalendarNamesTheWeekdaysAndShareDialogListsChannels() {
        // Inflated with no parent, so the head is never attached or laid out; only its bound text
        // is inspected.
        ViewGroup head = (ViewGroup) LayoutInflater.from(host).inflate(R.layout.view_punch_calendar_head, null);
        TextView firstDay = findFirstWeekday(head);
        assertNotNull("the week bar shows the weekdays", firstDay);

        // Built with a null argument, then shown through the host's fragment manager. Idling lets
        // the dialog be created, so its channel list can be read.
        ShareNewDialog share = new ShareNewDialog.ShareDialogBuilder(null).build();
        share.show(((FragmentActivity) host).getSupportFragmentManager(), "share");
        Journey.idle();
        RecyclerView channels = share.getDialog().findViewById(R.id.recycler_view_dialog);
        assertTrue(channels.getAdapter() != null && channels.getAdapter().getItemCount() > 0);
    }

    /**
     * Depth-first search for the first PunchWeekBar. It returns that bar's first child when the
     * child has text, and null otherwise.
     */
    private static TextView findFirstWeekday(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof PunchWeekBar) {
                TextView day = (TextView) ((ViewGroup) child).getChildAt(0);
                // The first PunchWeekBar found decides the result. If its first label is empty,
                // null comes back without looking at later bars.
                return day.getText().length() > 0 ? day : null;
            }
            // A null from a nested group lets the loop go on to the next sibling.
            if (child instanceof ViewGroup) {
                TextView found = findFirstWeekday((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        // No PunchWeekBar was found anywhere under this group.
        return null;
    }
}
