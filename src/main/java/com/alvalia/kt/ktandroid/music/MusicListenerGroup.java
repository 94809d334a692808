/*
 * Holds the music callbacks of one activity and passes each lifecycle call to all of them in the
 * order they were added. resume calls onPlayPaused and pause calls onPlayStopped, so group and
 * callback method names differ.
 */
package com.alvalia.kt.ktandroid.music;

import com.alvalia.kt.ktandroid.base.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class MusicListenerGroup<T extends MusicPlayerCallback> {

    private List<T> items = new ArrayList<>();

    public void add(T t) {
        items.add(t);
    }

    public void start(){
        for (T item : items) {
            item.onPlayStarted();
        }
    }

    public void init(BaseActivity baseActivity) {
        for (T item : items) {
            item.bindActivity(baseActivity);
        }
    }

    public void resume() {
        for (T item : items) {
            item.onPlayPaused();
        }
    }

    public void pause() {
        for (T item : items) {
            item.onPlayStopped();
        }
    }

    public void release() {
        for (T item : items) {
            item.onRelease();
        }
    }

    /**
     * Returns the first added callback of the given type, or null.
     */
    public T findByType(Class<T> target) {
        for (T item : items) {
            if (target.isInstance(item)) {
                return item;
            }
        }
        return null;
    }

    /**
     * findByType for a subtype of T, e.g. getFunction(ActivityMusicFunction.class). Returns null
     * when no callback of that type was added.
     */
    @SuppressWarnings("unchecked")
    public <F extends T> F getFunction(Class<F> type) {
        // The raw Class lets the subtype pass to findByType; type.cast then returns the result
        // typed as F.
        return type.cast(findByType((Class) type));
    }

}
