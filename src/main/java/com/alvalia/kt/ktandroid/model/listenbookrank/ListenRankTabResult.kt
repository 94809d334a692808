/*
 * Builds the rank filter tab list from tab groups returned for listen-book ranking. The two fixed
 * tabs always come first, then every channel tab with a nonzero value. Channel beans are changed
 * in place, so converting the same input twice appends the suffix twice.
 */
package com.alvalia.kt.ktandroid.model.listenbookrank

class ListenRankTabResult {
    var filterType: String = ""
    var filterTabs: List<FilterTabBean>? = null

    companion object {
        fun convert(olderList: List<ListenRankTabResult>?): List<FilterTabBean> {
            val fTabHotBean = FilterTabBean()
            fTabHotBean.value = 0
            fTabHotBean.name = "热门榜"
            fTabHotBean.subTitle = "根据最近一段时间的书籍热度，从高到低排序"

            val fTabNewBean = FilterTabBean()
            // Both fixed tabs carry value 0, and only sort = 1 tells the new-book tab apart from
            // the hot tab.
            fTabNewBean.value = 0
            fTabNewBean.name = "新书榜"
            fTabNewBean.sort = 1
            fTabNewBean.subTitle = "根据最新上架的100本新书热度，从高到低排序"

            val filterTabBeanList: MutableList<FilterTabBean> = ArrayList()
            filterTabBeanList.add(fTabHotBean)
            filterTabBeanList.add(fTabNewBean)

            // A null input gives just the two fixed tabs.
            if (olderList != null) {
                for (result in olderList) {
                    if (result.filterType == "channel") {
                        val filterTabs = result.filterTabs
                        if (filterTabs != null) {
                            for (bean in filterTabs) {
                                // Tabs with value 0 are dropped, as that value is already taken by
                                // the fixed tabs.
                                if (bean.value != 0L) {
                                    bean.name = bean.name + "榜"
                                    bean.subTitle = "根据最近一段时间频道内的书籍热度，从高到低排序"
                                    filterTabBeanList.add(bean)
                                }
                            }
                        }
                    }
                }
            }
            return filterTabBeanList
        }
    }
}
