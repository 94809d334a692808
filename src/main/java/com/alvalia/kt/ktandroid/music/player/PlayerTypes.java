/*
 * Declares four playback states: idle, preparing, playing and paused.
 */
package com.alvalia.kt.ktandroid.music.player;

public class PlayerTypes {

  public static enum PlayState {
    STATE_IDLE, STATE_PREPARING, STATE_PLAYING, STATE_PAUSE
  }
}
