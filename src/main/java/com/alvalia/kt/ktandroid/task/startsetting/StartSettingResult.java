/*
 * Holds the start-settings response as nested public fields, data then information, which carry
 * userSettingMode and h5ShareDomain on top of whatever HttpResult holds.
 */
package com.alvalia.kt.ktandroid.task.startsetting;

import com.alvalia.kt.corelibrary.net.HttpResult;

public class StartSettingResult extends HttpResult {


    /**
     * data : {"information":{"userSettingMode":0}}
     */

    public DataBean data;

    public static class DataBean {
        /**
         * information : {"userSettingMode":0}
         */

        public InformationBean information;

        public static class InformationBean {
            /**
             * userSettingMode : 0
             */

            public int userSettingMode;
            /**
             * Absent from the sample above; it stays null when the response leaves it out.
             */
            public String h5ShareDomain;
        }
    }
}
