/*
 * Response model for the read-progress query, nesting data, then information, then the progress
 * value. The public fields and the accessors expose the same state.
 */
package com.alvalia.kt.ktandroid.task.ebook.reportprogress;

import com.alvalia.kt.corelibrary.net.HttpResult;

public class GetEBookReadProgressResult extends HttpResult {

    public DataBean data;

    public String token;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        InformationBean information;

        public InformationBean getInformation() {
            return information;
        }

        public void setInformation(InformationBean information) {
            this.information = information;
        }
    }

    public static class InformationBean {

        /**
         * The value is kept as the raw String, and nothing here parses it into a number.
         */
        public String readProgress;
    }
}
