/*
 * Reads the record created by adding an idea, underline or bookmark through
 * getData().getInformation(). The record is typed as the list result's InformationBean, so one
 * item shape serves both responses, and either level may be null.
 */
package com.alvalia.kt.ktandroid.task.ebook.addidea;

import com.alvalia.kt.corelibrary.net.HttpResult;
import com.alvalia.kt.ktandroid.task.ebook.ideaornoticelist.EbookIdOrNoticeListResult;

/**
 * 新增想法 / 划线 / 书签的结果：新记录位于 data.information，与列表中的记录同一结构
 */
public class EBookAddNewIdeaResult extends HttpResult {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private EbookIdOrNoticeListResult.DataBean.InformationBean information;

        public EbookIdOrNoticeListResult.DataBean.InformationBean getInformation() {
            return information;
        }
    }
}
