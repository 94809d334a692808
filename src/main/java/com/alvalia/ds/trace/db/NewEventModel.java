/*
 * Holds one event's column values as strings for saveEventModel, with extendArgs as JSON text.
 */
package com.alvalia.ds.trace.db;

public class NewEventModel {
    public int dbId;
    public String userId;
    public String eventId;
    public String systemId;
    public String eventType;
    public String extendArgs;
    public String referrer;
    public String eventTime;
}
