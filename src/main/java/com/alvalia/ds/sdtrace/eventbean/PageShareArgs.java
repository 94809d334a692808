/*
 * Records where a page was shared to, as one string.
 */
package com.alvalia.ds.sdtrace.eventbean;

public class PageShareArgs {
    public String shareTo;//微信好友，朋友圈s etc

}
