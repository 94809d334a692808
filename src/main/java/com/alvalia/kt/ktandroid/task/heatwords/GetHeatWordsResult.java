/*
 * Parses the hot-word reply and turns it into SearchModel rows. Each InformationBean's keyword
 * becomes the model name, and isHot becomes its hot flag, one model per bean.
 */
package com.alvalia.kt.ktandroid.task.heatwords;

import com.alvalia.kt.corelibrary.net.HttpResult;
import com.alvalia.kt.ktandroid.aui.search.SearchModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索热词，位于 data.information
 */
public class GetHeatWordsResult extends HttpResult {

    public DataBean data;

    public static class DataBean {

        public List<InformationBean> information;
    }

    public static class InformationBean {
        public String keyword;
        /**
         * 是否标记为热门
         */
        public boolean isHot;
    }

    /**
     * One SearchModel per word, in server order. Never null.
     */
    public List<SearchModel> transResult2Searchmodel() {
        // Created before the null checks so that the early return and the loop both hand back a
        // list.
        List<SearchModel> models = new ArrayList<>();
        if (data == null || data.information == null) {
            return models;
        }
        for (InformationBean bean : data.information) {
            // Null entries in the server list are skipped, so the result can be shorter than
            // information. Three items with one null give two models.
            if (bean == null) {
                continue;
            }
            SearchModel model = new SearchModel();
            model.setName(bean.keyword);
            model.setHot(bean.isHot);
            models.add(model);
        }
        return models;
    }
}
