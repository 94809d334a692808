/*
 * Result of a like submission, whose getObMsg returns the points message from the nested data, or
 * null when any level is missing.
 */
package com.alvalia.kt.ktandroid.task.commentnew;

import com.alvalia.kt.corelibrary.net.HttpResult;

public class LikeSubmitResult extends HttpResult {

    public DataBean data;

    /**
     * Checks data and information in turn, so a reply without either gives null instead of
     * NullPointerException.
     */
    public String getObMsg() {
        if (data != null && data.information != null) {
            return data.information.obtainPointsMessage;
        } else {
            return null;
        }
    }

    public static class DataBean {
        public InforBean information;

    }

    public static class InforBean {

        public int obtainPoints;
        public String obtainPointsMessage;
    }
}
