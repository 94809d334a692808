/*
 * Event pairing a string id with an isLike flag, both set by the constructor.
 */
package com.alvalia.kt.ktandroid.eventbean;

public class EBookLikeStatusSyncEvent {
    public EBookLikeStatusSyncEvent(String id, boolean isLike){
        this.id = id;
        this.isLike = isLike;
    }

    public String id;
    public boolean isLike;
}
