/*
 * Paginates a book in the background. It loads every chapter item from the controller, lays out
 * each nonempty text with a single PageLayout, collects the resulting rows as ContentValues and
 * saves them to the PageStore in one call. The page counter carries from chapter to chapter, so
 * numbering continues across the book. When the task completes, the main thread releases both
 * lists and tells the controller that pagination has finished.
 */
package com.alvalia.kt.ktandroid.epub.task;

import android.content.ContentValues;
import android.os.AsyncTask;

import com.alvalia.kt.ktandroid.epub.cache.ChapterEndData;
import com.alvalia.kt.ktandroid.epub.cache.PageStore;
import com.alvalia.kt.ktandroid.epub.chapter.ChapterController;
import com.alvalia.kt.ktandroid.epub.layout.PageLayout;
import com.alvalia.kt.ktandroid.epub.model.NoteItem;

import java.util.ArrayList;
import java.util.List;

public class PagingTask extends AsyncTask<Void, String, Void> {


    private ChapterController reader;
    private ChapterEndData config;

    /**
     * Character position passed unchanged to every paginate call and to startPagination.
     */
    private int readCharIndex;
    private PageStore pageStore;

    private ArrayList<NoteItem> items;
    private List<ContentValues> values;

    public PagingTask(ChapterController reader, ChapterEndData config, int readCharIndex, PageStore pageStore) {
        this.reader = reader;
        this.config = config;
        this.readCharIndex = readCharIndex;
        this.pageStore = pageStore;
    }

    @Override
    protected Void doInBackground(Void... params) {
        items = reader.loadAllChapters();


        values = new ArrayList<>();
        PageLayout layout = new PageLayout(this.config);
        layout.initMetrics();

        String text, chapterId, uniqueId;
        int sortKey;

        // Each paginate call gets the current start page and returns the one the next chapter
        // starts from; skipped items leave it unchanged.
        int startPage = 1;
        for (int i = 0; i < items.size(); i++) {
            // Checked before each item; on cancellation nothing is saved and onPostExecute does
            // not run.
            if (isCancelled()) {
                publishProgress("线程安全中断后，重置数据重新算页");
                return null;
            }

            text = items.get(i).noteText;
            chapterId = items.get(i).chapterId;
            sortKey = items.get(i).sortKey;
            uniqueId = items.get(i).uniqueId;

            // 空文本不参与分页
            if (text == null || text.equals("")) {
                continue;
            }
            // Only the item at position config.readingChapterIndex is paginated with the flag set to true. If
            // readingChapterIndex is outside the list, every item gets false.
            if (i == config.readingChapterIndex) {
                startPage = layout.paginate(text, true, readCharIndex, chapterId, sortKey, values, uniqueId, startPage);

            } else {
                startPage = layout.paginate(text, false, readCharIndex, chapterId, sortKey, values, uniqueId, startPage);
            }

        }

        // Saved once after the loop, so a cancelled run writes no partial pages.
        pageStore.savePages(values);
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        items.clear();
        items = null;

        values.clear();
        values = null;

        reader.finishPagination();
    }

    @Override
    protected void onProgressUpdate(String... values) {
        super.onProgressUpdate(values);
        reader.startPagination(readCharIndex);
    }

}
