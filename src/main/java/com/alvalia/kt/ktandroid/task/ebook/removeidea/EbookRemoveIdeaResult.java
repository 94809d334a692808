/*
 * Wraps the reply to a delete of ideas, underlines or bookmarks. getData yields the DataBean, and
 * its getInformation returns the id string without splitting it.
 */
package com.alvalia.kt.ktandroid.task.ebook.removeidea;

import com.alvalia.kt.corelibrary.net.HttpResult;

/**
 * 删除想法 / 划线 / 书签的结果；data.information 为已删除记录的 id，以逗号分隔
 */
public class EbookRemoveIdeaResult extends HttpResult {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String information;

        public String getInformation() {
            return information;
        }
    }
}
