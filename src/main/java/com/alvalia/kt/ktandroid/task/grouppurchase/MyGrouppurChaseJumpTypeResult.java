/*
 * Models the response that says which kind of content a user's group purchase leads to, read from
 * data.information.lessonType. transResultType returns that number, which callers compare with
 * TypeCourse, TypeAudio and TypeEbook.
 */
package com.alvalia.kt.ktandroid.task.grouppurchase;

import com.alvalia.kt.corelibrary.net.HttpResult;

/**
 * 我的拼团信息返回结果
 */

public class MyGrouppurChaseJumpTypeResult extends HttpResult {
    public static final int TypeCourse = 1;         // 课程
    public static final int TypeAudio = 3;          // 音频
    public static final int TypeEbook = 4;          // 电子书

    private DataBean data;

    /**
     * Returns 0 when data or information is missing, and 0 matches none of the constants. Other
     * numbers from the server, such as 2, are returned unchanged.
     */
    public int transResultType(){
        int type = 0;
        if(null != data && null != data.getInformation()){
           type = data.getInformation().getLessonType();
        }
        return type;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }



    public  static class DataBean {

        private InformationBean information;

        public InformationBean getInformation() {
            return information;
        }

        public void setInformation(InformationBean information) {
            this.information = information;
        }

        public  static class InformationBean {
            private int lessonType;

            public int getLessonType() {
                return lessonType;
            }

            public void setLessonType(int lessonType) {
                this.lessonType = lessonType;
            }
        }
    }
}
