/*
 * Event pairing a long id with an isAdded flag, both set by the constructor.
 */
package com.alvalia.kt.ktandroid.eventbean;

public class EBookShelfStatusSyncEvent {

    public EBookShelfStatusSyncEvent(long id, boolean isAdded){
        this.id = id;
        this.isAdded = isAdded;
    }

    public long id;
    public boolean isAdded;

}
