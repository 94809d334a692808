/*
 * Holds the lesson punch response as a data, then information, then list nesting. It flattens that
 * nesting into a LessonPunchInfo so callers do not have to walk the tree.
 */
package com.alvalia.kt.ktandroid.task.lessondetail;

import com.alvalia.kt.corelibrary.net.HttpResult;
import com.alvalia.kt.ktandroid.model.course.LessonPunchInfo;
import com.alvalia.kt.ktandroid.model.course.LessonPunchModel;

import java.util.List;

public class LessonPunchResult extends HttpResult{

    private DataBean data;

    /**
     * Always returns a new LessonPunchInfo. If data or information is null, punchList keeps
     * whatever LessonPunchInfo gives it by default. Otherwise punchList refers to the same list
     * object as the response, so a change made through one shows in the other.
     */
    public LessonPunchInfo transResult2Info(){
        LessonPunchInfo resultInfo = new LessonPunchInfo();
        if(data != null && data.information != null){
            resultInfo.punchList = data.information.list;
        }
        return resultInfo;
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
            private List<LessonPunchModel> list;

            public List<LessonPunchModel> getList() {
                return list;
            }

            public void setList(List<LessonPunchModel> list) {
                this.list = list;
            }


        }
    }
}
