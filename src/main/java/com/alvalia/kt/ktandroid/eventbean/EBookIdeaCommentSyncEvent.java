/*
 * Event carrying one string id, set by its constructor.
 */
package com.alvalia.kt.ktandroid.eventbean;

public class EBookIdeaCommentSyncEvent {

    public EBookIdeaCommentSyncEvent(String id){
        this.id = id;
    }

    public String id;
}
