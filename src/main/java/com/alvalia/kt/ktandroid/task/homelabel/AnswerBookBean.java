/*
 * Holds the answer book module: a restriction flag, an image, a live countdown, a status and the
 * book list.
 */
package com.alvalia.kt.ktandroid.task.homelabel;

import java.util.ArrayList;

public class AnswerBookBean {
    public boolean restrictionStatus;
    public String answerImageUrl;
    public long remainTime; // 直播倒计时(秒)
    public int answerStatus; // 直播状态 0 未到时间 1 直播中
    public ArrayList<AnswerBookListBean> bookList;

}
