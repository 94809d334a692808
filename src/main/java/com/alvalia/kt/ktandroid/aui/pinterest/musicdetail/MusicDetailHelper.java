package com.alvalia.kt.ktandroid.aui.pinterest.musicdetail;

/**
 * The name the first audio bar uses for MusicDetailLauncher; isShowing and open are the
 * launcher's own.
 */
public class MusicDetailHelper extends MusicDetailLauncher {
}
