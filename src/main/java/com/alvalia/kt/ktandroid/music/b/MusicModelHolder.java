/*
 * Mutable box for one MusicModel reference that callers may reassign or leave null.
 */
package com.alvalia.kt.ktandroid.music.b;

import com.alvalia.kt.ktandroid.music.model.MusicModel;

public class MusicModelHolder {
    public MusicModel model;
    public MusicModelHolder(MusicModel model) {
        this.model = model;
    }
}
