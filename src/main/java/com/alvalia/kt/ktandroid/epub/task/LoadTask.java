/*
 * Runs reader.parseBookMetadata on an AsyncTask worker thread, then calls reader.cancelFullLoad on
 * the main thread once that work returns. onPostExecute, and with it the second call, does not run
 * if the task is cancelled.
 */
package com.alvalia.kt.ktandroid.epub.task;

import android.os.AsyncTask;

import com.alvalia.kt.ktandroid.epub.chapter.ChapterController;

public class LoadTask extends AsyncTask<Void, Void, Void> {

    private ChapterController reader;

    public LoadTask(ChapterController reader) {
        this.reader = reader;
    }

    @Override
    protected Void doInBackground(Void... params) {
        reader.parseBookMetadata();

        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        reader.cancelFullLoad();
    }
}
