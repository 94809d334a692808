/*
 * Carries tag, block and bucket identifiers, with names, for a page-view event.
 */
package com.alvalia.ds.sdtrace.eventbean;

public class PageViewArgs {
    public String tagId;
    public String tagName;

    public String blockId;
    public String blockName;

    public String bucketNo;//标签桶 id

}
