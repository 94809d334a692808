/*
 * Describes a traced page by id, overall page id, event and system id, with constructors for the
 * usual subsets; no constructor sets systemId.
 */
package com.alvalia.ds.sdtrace.eventbean;

public class PageInfo {
    public String pageId;
    public String totalPageId;
    public String pageEvent;
    public String systemId;


    /**
     * Leaves totalPageId and systemId null.
     */
    public PageInfo(String pageId, String pageEvent) {
        this.pageId = pageId;
        this.pageEvent = pageEvent;
    }



    public PageInfo(String pageId, String totalPageId, String pageEvent) {
        this.pageId = pageId;
        this.totalPageId = totalPageId;
        this.pageEvent = pageEvent;
    }



    /**
     * Keep this no-arg constructor: WebTraceInfo's implicit constructor calls it.
     */
    public PageInfo() {
    }
}
