/*
 * Detail form of a check-in entry that nests the punch it belongs to in punchView and the author
 * in userView, instead of the flat author fields of MemberCheckInEventBean.
 */
package com.alvalia.kt.ktandroid.task.memberpunch;

public class MemberCheckInEventDetailBean {
    public String content = "";
    public String punchId = "";
    public int recType;
    public int sequence;
    public String publishTime = "";
    public int likeCount;
    public int isPrivate;
    public int isLiked;
    public int status;
    public int commentCount;
    public String sortValue = "";
    public PunchView punchView;
    public UserView userView;
    public MemberCheckInEventMediaView[] mediaViews;

    /**
     * PunchView and UserView are inner classes, not static, so code creating one needs an
     * enclosing instance, as in detail.new UserView().
     */
    public class PunchView {
        public String id;
        public String title;
        public String feedCount;
        public String joinPeopleCount;
        public String imgUrl;
    }

    public class UserView {
        public String nickName = "";
        public String avatar = "";
        public long userId;
    }
}
