/*
 * Groups the current page, previous page, product and incoming arguments for one page view.
 */
package com.alvalia.ds.sdtrace.eventbean;

public class ViewPageInfo {
    public PageInfo pageInfo;//页面
    public PageInfo lastPageInfo;//上一个页面
    public PvUvProductInfo pvUvProductInfo;//商品
    public String args;//上一个页面带过来的参数
}
