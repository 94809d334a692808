/*
 * Holds four string arguments for a push click; isReport is a string, not a boolean.
 */
package com.alvalia.ds.sdtrace.eventbean;

public class PushClickArgs {
    public String pid;
    public String pt;
    public String abTestCode;
    public String isReport;
}
