/*
 * Holds the tag id for a page-like event, starting as "0" rather than null when never set.
 */
package com.alvalia.ds.sdtrace.eventbean;

public class PageLikeArgs {
    public String tagId = "0";
}
