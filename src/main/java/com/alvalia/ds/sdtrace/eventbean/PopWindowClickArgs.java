package com.alvalia.ds.sdtrace.eventbean;

/**
 * Holds the popup name and button label as free text strings.
 */
public class PopWindowClickArgs {
    public String pod;//弹窗名称
    public String ote;//按钮名字 立即绑定  以后吧
}
