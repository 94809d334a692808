/*
 * Response model for GetChipImgInfoTask: data.information carries an image URL plus its integer
 * width and length.
 */
package com.alvalia.kt.ktandroid.task.chipimgInfo;

import com.alvalia.kt.corelibrary.net.HttpResult;

public class ChipImgInfoResult extends HttpResult{

    public DataBean data;

    public static class DataBean {

        public InformationBean information;

        public static class InformationBean {

            public String chipImgUrl;
            public int chipImgWidth;
            public int chipImgLength;
        }
    }
}
