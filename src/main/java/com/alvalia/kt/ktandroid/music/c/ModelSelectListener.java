/*
 * Callback receiving a chosen MusicModel together with its integer position.
 */
package com.alvalia.kt.ktandroid.music.c;

import com.alvalia.kt.ktandroid.music.model.MusicModel;

public interface ModelSelectListener {
    void onModelSelected(MusicModel model, int position);
}
