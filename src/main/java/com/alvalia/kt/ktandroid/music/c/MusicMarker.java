/*
 * Empty interface with no methods; implementing it only adds the type.
 */
package com.alvalia.kt.ktandroid.music.c;

public interface MusicMarker {
}
