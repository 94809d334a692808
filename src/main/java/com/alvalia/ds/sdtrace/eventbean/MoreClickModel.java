/*
 * Bundles a block id, page grade and tag id for a more-click event; the only constructor takes all
 * three, so no no-arg instance can be made.
 */
package com.alvalia.ds.sdtrace.eventbean;

public class MoreClickModel {
    public String blockId;
    public String pageGrade;
    public String tagId;

    public MoreClickModel(String blockId, String pageGrade, String tagId) {
        this.blockId = blockId;
        this.pageGrade = pageGrade;
        this.tagId = tagId;
    }
}
