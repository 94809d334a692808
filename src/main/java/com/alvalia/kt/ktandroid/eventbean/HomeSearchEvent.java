/*
 * Event carrying the search text passed to its constructor.
 */
package com.alvalia.kt.ktandroid.eventbean;

/**
 * @desc : 首页搜索图标
 */

public class HomeSearchEvent {

    public String searchText;

    public HomeSearchEvent(String serachText) {
        this.searchText = serachText;
    }
}
