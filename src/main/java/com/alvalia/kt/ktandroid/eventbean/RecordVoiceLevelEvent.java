/*
 * Event carrying a single int voiceLevel passed to its constructor.
 */
package com.alvalia.kt.ktandroid.eventbean;

public class RecordVoiceLevelEvent {
    public int voiceLevel;

    public RecordVoiceLevelEvent(int voiceLevel) {
        this.voiceLevel = voiceLevel;

    }
}
