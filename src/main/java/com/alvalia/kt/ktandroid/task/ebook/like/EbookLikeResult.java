/*
 * Holds the response of the like call and turns its points payload into a PageMark for the reader.
 * The nested data and information beans carry the obtained points and their message, and
 * transResult2Model copies them into a new PageMark.
 */
package com.alvalia.kt.ktandroid.task.ebook.like;

import com.alvalia.kt.corelibrary.net.HttpResult;
import com.alvalia.kt.ktandroid.epub.act.PageMark;

public class EbookLikeResult extends HttpResult {

    private DataBean data;

    /**
     * Copies obtainPointsMessage into label and obtainPoints into index, so 5 points become index
     * 5. When data or information is null, the PageMark comes back just as it was after
     * construction.
     */
    public PageMark transResult2Model(){
        PageMark pageMark = new PageMark();
        if(data != null && data.information != null){
            pageMark.label = data.information.obtainPointsMessage;
            pageMark.index = data.information.obtainPoints;
        }

        return pageMark;
    }


    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private InformationBean information;

        public InformationBean getInformation() {
            return information;
        }

        public void setInformation(InformationBean information) {
            this.information = information;
        }

        public static class InformationBean {

            /**
             * obtainPointsMessage : string
             * obtainPoints : 0
             */

            private String obtainPointsMessage;
            /**
             * This is a primitive int, so it stays 0 unless it is set.
             */
            private int obtainPoints;

            public String getObtainPointsMessage() {
                return obtainPointsMessage;
            }

            public void setObtainPointsMessage(String obtainPointsMessage) {
                this.obtainPointsMessage = obtainPointsMessage;
            }

            public int getObtainPoints() {
                return obtainPoints;
            }

            public void setObtainPoints(int obtainPoints) {
                this.obtainPoints = obtainPoints;
            }
        }
    }
}
