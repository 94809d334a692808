/*
 * Plain holder for one gift-record row, filled by
 * VipGiveFriendRecordDetailResult.transResult2Bean; isOpne starts false and is never set there.
 */
package com.alvalia.kt.ktandroid.task.vip;

import java.util.List;

public class VipGiveFriendRecordDetailBean {
    public String whaleId = "";
    public long lessonId ;
    public String lessonTitle = "";
    public String lessonImg = "";
    public String desc = "";

    public List<VipGiveFriendRecordDetailResult.DataBean.InformationBean.ReceivedListBean> receivedList ;
    public boolean isOpne = false;

    public List<String> secondTagNames ;


}
