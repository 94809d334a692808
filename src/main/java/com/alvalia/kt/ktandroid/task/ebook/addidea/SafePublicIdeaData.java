/*
 * Holds a posted idea in a form that EBookPublicIdeaResult.getSafeData fills. Most strings default
 * to "" so they are readable when the server omits them. id, uid, ebookId and the nested object
 * references stay null unless getSafeData sets them.
 */
package com.alvalia.kt.ktandroid.task.ebook.addidea;

public class SafePublicIdeaData {
    public String id;
    public String uid;
    public String ebookId;
    public int annType;
    /**
     * These "" defaults stay in place whenever getSafeData finds the server value null.
     */
    public String createTime = "";
    public String content = "";
    public String refContent = "";
    public PosNode start;
    public PosNode end;
    public User user;
    public Interaction interaction;

    public static class PosNode {
        public String chapterName = "";
        public String chapter = "";
        public int chapterPos;
    }

    public static class User {
        public long userId;
        public String nickName = "";
        public String avatar = "";
    }

    public static class Interaction {
        public int isLiked;
        public int likeCount;
        public String likeCountDes = "";
        public int commentCount;
        public String commentCountDes = "";
    }

}
