package com.alvalia.ds.sdtrace.eventbean;

/**
 * Holds a single entry name as text; null until the caller assigns it.
 */
public class ExchangeArgs {
    public String pageType;//领取入口 name 个人页:my_page  临时权限获取页:timed_authority_get
}
