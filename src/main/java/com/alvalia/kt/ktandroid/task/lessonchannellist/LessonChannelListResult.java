/*
 * Wraps the channel list response, whose data.information holds the channels. getChannelList
 * copies them into a new list, so callers can change the result without touching the parsed data.
 * It returns an empty list rather than null when data or information is missing.
 */
package com.alvalia.kt.ktandroid.task.lessonchannellist;

import com.alvalia.kt.corelibrary.net.HttpResult;

import java.util.ArrayList;
import java.util.List;

public class LessonChannelListResult extends HttpResult{
    public DataBean data;

    public List<LessonChannelInfoBean> getChannelList(){
        List<LessonChannelInfoBean> list = new ArrayList<>();
        if(data != null && data.information != null){
            list.addAll(data.information);
        }
        return list;
    }


    public static class DataBean{
        public ArrayList<LessonChannelInfoBean> information;
    }

}
