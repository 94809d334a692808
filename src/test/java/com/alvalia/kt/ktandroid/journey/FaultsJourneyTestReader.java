package com.alvalia.kt.ktandroid.journey;

import com.alvalia.kt.ktandroid.aui.ebook.ActNovel;
import com.alvalia.kt.ktandroid.epub.cache.ChapterEndData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;

/** J38: each page of the reader is headed with its chapter's name from the book's table of contents. */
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

    private static String heading(ActNovel novel) throws ReflectiveOperationException {
        Field state = ActNovel.class.getDeclaredField("chapterEndData");
        state.setAccessible(true);
        return ((ChapterEndData) state.get(novel)).bookTitle;
    }
}
