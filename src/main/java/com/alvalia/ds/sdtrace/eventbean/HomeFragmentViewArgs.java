/*
 * Pairs a tag id with its tag name for a home view event.
 */
package com.alvalia.ds.sdtrace.eventbean;

public class HomeFragmentViewArgs {
    public String tagId;
    public String tagName;
}
