/*
 * Tests how the home tab maps server blocks to rows. getType turns a block's type string, and for
 * one type its lesson count, into a view type. createViewHolder builds the holder for that view
 * type, and onBindViewHolder hands the block's content to it. block builds a test block with
 * numbered lessons. rowFor creates a holder and stamps its view type the way RecyclerView does
 * before binding. The audio book case builds a HomeBookOneHolder from its layout and binds it
 * directly.
 */
package com.alvalia.kt.ktandroid.aui.home.listenmember;

import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.HomeBolck.HomeBookOneHolder;
import com.alvalia.kt.ktandroid.aui.home.listenmember.holder.VerticalBookHolder;
import com.alvalia.kt.ktandroid.aui.homelabel.holder.BlankViewHolder;
import com.alvalia.kt.ktandroid.task.homelistenmember.BlockLessonCommonVo;
import com.alvalia.kt.ktandroid.task.homelistenmember.NewHomeInfo;
import com.alvalia.kt.ktandroid.task.newhome.AudioBookCommonBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * J06: the home tab turns each server block into a row: the block type picks the view type, the
 * view type picks the holder, and binding hands the block's content to that holder.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HomeListenMemberHelperTest {

    /**
     * Lessons get ids 1 to n and titles 书0 to 书(n-1); a count of 0 leaves an empty but non-null
     * lessonList.
     */
    private static NewHomeInfo block(String type, int lessons) {
        NewHomeInfo info = new NewHomeInfo();
        info.type = type;
        info.title = "每日精读";
        info.lessonList = new ArrayList<>();
        for (int i = 0; i < lessons; i++) {
            BlockLessonCommonVo lesson = new BlockLessonCommonVo();
            lesson.lessonId = i + 1;
            lesson.title = "书" + i;
            info.lessonList.add(lesson);
        }
        return info;
    }

    private static RecyclerView.ViewHolder rowFor(NewHomeInfo info) {
        // The parent only supplies a context and layout params for inflation; the holder is never
        // attached to it.
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        int viewType = HomeListenMemberHelper.Companion.getType(info);
        RecyclerView.ViewHolder holder = HomeListenMemberHelper.createViewHolder(parent, viewType);
        // RecyclerView sets the view type on the holder before binding it
        try {
            // mItemViewType is a private field of RecyclerView.ViewHolder; without setting it, a
            // bind that reads getItemViewType would see the holder's unset default. A missing
            // field fails the test through AssertionError instead of being ignored.
            java.lang.reflect.Field field = RecyclerView.ViewHolder.class.getDeclaredField("mItemViewType");
            field.setAccessible(true);
            field.setInt(holder, viewType);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return holder;
    }

    @Test
    public void verticalBookBlock_isBoundToItsHolderWithAllItsLessons() {
        NewHomeInfo info = block("bookLength3Module", 3);
        RecyclerView.ViewHolder holder = rowFor(info);
        assertTrue(holder instanceof VerticalBookHolder);

        // The block sits at position 0 of the list passed to the bind, together with a page name
        // and null for the last argument.
        HomeListenMemberHelper.Companion.onBindViewHolder(holder, 0,
                new ArrayList<>(Collections.singletonList(info)), "会员页", null);

        RecyclerView list = holder.itemView.findViewById(R.id.view_recycle);
        // The holder's inner list gets one item per lesson, so three lessons give three items.
        assertEquals(3, list.getAdapter().getItemCount());
    }

    @Test
    public void bookWidthBlock_takesTheSingleBookLayoutOnlyForExactlyOneLesson() {
        // Only exactly one lesson gives 5; both 0 and 2 lessons give 4, so an empty block does not
        // take the single-book layout.
        assertEquals(5, HomeListenMemberHelper.Companion.getType(block("bookWidthNModule", 1)));
        assertEquals(4, HomeListenMemberHelper.Companion.getType(block("bookWidthNModule", 0)));
        assertEquals(4, HomeListenMemberHelper.Companion.getType(block("bookWidthNModule", 2)));
    }

    @Test
    public void activityBlockWithoutItsAd_takesATapOnItsImageAndButton() {
        NewHomeInfo info = block("activityAd", 0);
        RecyclerView.ViewHolder holder = rowFor(info);
        HomeListenMemberHelper.Companion.onBindViewHolder(holder, 0,
                new ArrayList<>(Collections.singletonList(info)), "会员页", null);

        // There are no assertions: the test passes if both clicks run without throwing on a block
        // that has no lessons and no ad.
        holder.itemView.findViewById(R.id.iv_activity).performClick();
        holder.itemView.findViewById(R.id.tv_activity_button).performClick();
    }

    @Test
    public void audioBookBlock_showsAllItsBooksInTheGrid() {
        NewHomeInfo info = block("audioBook", 0);
        info.audioBookList = new ArrayList<>(Arrays.asList(new AudioBookCommonBean(), new AudioBookCommonBean()));
        HomeBookOneHolder holder = new HomeBookOneHolder(LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(R.layout.layout_home_title_recycle, new FrameLayout(RuntimeEnvironment.getApplication()), false));

        holder.bindNewHomeInfo(RuntimeEnvironment.getApplication(), info, "会员页");

        RecyclerView list = holder.itemView.findViewById(R.id.view_recycle);
        // Two audio book beans give two grid items; the block's empty lessonList plays no part
        // here.
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void unknownBlock_getsABlankRow() {
        NewHomeInfo info = block("somethingNew", 0);
        // A type string that getType does not know maps to 10086, and that view type produces a
        // BlankViewHolder, so unknown blocks do not fail.
        assertEquals(10086, HomeListenMemberHelper.Companion.getType(info));
        assertTrue(rowFor(info) instanceof BlankViewHolder);
    }
}
