/*
 * Adds a uid to PageInfo and is built only through PageInfo's no-arg constructor.
 */
package com.alvalia.ds.sdtrace.eventbean;

public class WebTraceInfo extends PageInfo {
    public String uid;
}
