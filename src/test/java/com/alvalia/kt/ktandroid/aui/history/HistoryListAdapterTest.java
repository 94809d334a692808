/*
 * Unit tests for batch delete in the history adapter, with no network involved. adapterWith places
 * the lessons between one HeaderItem and one FooterItem. The tests mark lessons through isSelect
 * or selectAll, then check the selected count and the id string, and what removeSelected leaves in
 * the data.
 */
package com.alvalia.kt.ktandroid.aui.history;

import com.alvalia.kt.ktandroid.task.history.LessonHistoryBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * J48: batch delete in the learning history (select, ids sent to the server, rows removed).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HistoryListAdapterTest {

    private static LessonHistoryBean lesson(String id, int type) {
        LessonHistoryBean bean = new LessonHistoryBean();
        bean.lessonId = id;
        bean.type = type;
        return bean;
    }

    /**
     * The data holds the header, then the lessons in order, then the footer, so n lessons give n +
     * 2 items.
     */
    private HistoryListAdapter adapterWith(LessonHistoryBean... lessons) {
        HistoryListAdapter adapter = new HistoryListAdapter(RuntimeEnvironment.getApplication());
        List<Object> data = new ArrayList<>();
        data.add(new HistoryActivity.HeaderItem(1));
        for (LessonHistoryBean lesson : lessons) {
            data.add(lesson);
        }
        data.add(new HistoryActivity.FooterItem());
        adapter.setList(data);
        return adapter;
    }

    @Test
    public void selectedLessonsGiveIdDashTypeListAndAreRemovedWithoutTheHeaders() {
        LessonHistoryBean course = lesson("12333", 1);
        LessonHistoryBean tenDay = lesson("12334", 2);
        LessonHistoryBean kept = lesson("12335", 1);
        HistoryListAdapter adapter = adapterWith(course, tenDay, kept);
        adapter.setEditMode(true);
        // Selection is set on the beans directly, so the adapter's count and id string depend on
        // reading these flags when they are called.
        course.isSelect = true;
        tenDay.isSelect = true;

        assertEquals(2, adapter.getSelectedCount());
        // Each selected lesson becomes id-type, joined by commas in list order: 12333 of type 1
        // and 12334 of type 2 give 12333-1,12334-2.
        assertEquals("12333-1,12334-2", adapter.getSelectedIds());

        // Besides dropping the rows, removeSelected must also turn edit mode off.
        adapter.removeSelected();
        assertFalse(adapter.editMode);
        // Five items (header, three lessons, footer) minus the two removed leave three: header,
        // kept, footer.
        assertEquals(3, adapter.getData().size());
        assertTrue(adapter.getData().get(0) instanceof HistoryActivity.HeaderItem);
        assertEquals(kept, adapter.getData().get(1));
        assertFalse(adapter.hasNoLessons());
    }

    @Test
    public void leavingEditModeClearsTheSelection() {
        LessonHistoryBean a = lesson("1", 1);
        LessonHistoryBean b = lesson("2", 1);
        HistoryListAdapter adapter = adapterWith(a, b);
        adapter.setEditMode(true);
        adapter.selectAll(true);
        assertEquals(2, adapter.getSelectedCount());

        // Leaving edit mode clears every flag, so the count drops to 0 and the id string is empty
        // rather than null.
        adapter.setEditMode(false);
        assertEquals(0, adapter.getSelectedCount());
        assertEquals("", adapter.getSelectedIds());
    }

    @Test
    public void deletingEveryLessonLeavesNoLessons() {
        HistoryListAdapter adapter = adapterWith(lesson("1", 1));
        // selectAll is used here without first calling setEditMode(true).
        adapter.selectAll(true);
        adapter.removeSelected();

        assertTrue(adapter.hasNoLessons());
        // The header and footer survive deletion: three items minus the one lesson leave two, and
        // hasNoLessons becomes true.
        assertEquals(2, adapter.getData().size());
    }
}
