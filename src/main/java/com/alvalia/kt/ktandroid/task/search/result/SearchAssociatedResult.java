/*
 * Parsed reply for search suggestions, nested as data.information, which is a list of
 * SearchAssociatedBean. getSearchAssociatedList reaches that list through getData() in one step.
 */
package com.alvalia.kt.ktandroid.task.search.result;

import com.alvalia.kt.corelibrary.net.HttpResult;
import com.alvalia.kt.ktandroid.task.search.bean.SearchAssociatedBean;

import java.util.List;

/**
 * 简要描述:搜索联想词返回实体
 */

public class SearchAssociatedResult extends HttpResult {

    /**
     * data : {"information":[{"contentId":114,"content":"课程名称114","highlightContent":"<em>课程名称</em>114","contentType":1},{"contentId":1,"content":"课程名称1","highlightContent":"<em>课程名称</em>1","contentType":1},{"contentId":54,"content":"课程名称54","highlightContent":"<em>课程名称</em>54","contentType":1},{"contentId":110,"content":"课程名称110","highlightContent":"<em>课程名称</em>110","contentType":1},{"contentId":45,"content":"课程名称45","highlightContent":"<em>课程名称</em>45","contentType":1},{"contentId":183,"content":"课程名称183","highlightContent":"<em>课程名称</em>183","contentType":1},{"contentId":59,"content":"课程名称59","highlightContent":"<em>课程名称</em>59","contentType":1},{"contentId":61,"content":"课程名称61","highlightContent":"<em>课程名称</em>61","contentType":1},{"contentId":12,"content":"课程名称12","highlightContent":"<em>课程名称</em>12","contentType":1},{"contentId":177,"content":"课程名称177","highlightContent":"<em>课程名称</em>177","contentType":1}]}
     */

    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Checks nothing for null. If data is null this throws NullPointerException, and if
     * information is absent it returns null, so callers must guard both cases.
     */
    public List<SearchAssociatedBean> getSearchAssociatedList() {
        return getData().getInformation();
    }

    /**
     * Mirrors the reply's data object, whose only field is the information list of suggestions.
     */
    public static class DataBean {
        /**
         * contentId : 114
         * content : 课程名称114
         * highlightContent : <em>课程名称</em>114
         * contentType : 1
         */

        private List<SearchAssociatedBean> information;

        public List<SearchAssociatedBean> getInformation() {
            return information;
        }

        public void setInformation(List<SearchAssociatedBean> information) {
            this.information = information;
        }
    }
}
