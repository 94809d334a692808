/*
 * Display model for one check-in feed entry, flat rather than nested, with its author fields held
 * on the entry itself. Each String field starts as "" and stays non-null unless it is overwritten.
 */
package com.alvalia.kt.ktandroid.task.memberpunch;

import android.text.TextUtils;

public class MemberCheckInEventBean {
    public String punchId = "";
    public String feedId = "";
    public String content = "";
    public int isPrivate;
    public String publishTime = "";
    public int recType;
    public int sequence;
    public int auditStatus;
    public int status;
    public int likeCount;
    public int commentCount;
    public MemberCheckInEventMediaView[] mediaViews;
    public long publishTimeStamp;
    public String nickName = "";
    public String avatar = "";
    public long userId;
    public int isLiked;

    /**
     * 是否是空数据 (区别占位图)
     */
    public boolean isEmptyItem() {
        // True only when feedId and content are both null or empty and there is no media; for
        // example an entry with content "hi" and no feedId is not empty.
        return TextUtils.isEmpty(feedId) && TextUtils.isEmpty(content) &&
                (mediaViews == null || mediaViews.length < 1);
    }
}
