/*
 * Pairs a tag id and a tag name for a punch tab.
 */
package com.alvalia.ds.sdtrace.eventbean;

public class PunchTabInfo {
    public String tagId;
    public String tagName;
}
