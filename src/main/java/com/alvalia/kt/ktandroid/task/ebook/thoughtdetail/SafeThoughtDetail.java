/*
 * View model of a thought detail, with empty-string defaults for its text fields, filled by
 * ThoughtDetailResult.getSafetyDate. The nested User, Interaction, PosNode and EBook types mirror
 * the response beans.
 */
package com.alvalia.kt.ktandroid.task.ebook.thoughtdetail;

public class SafeThoughtDetail {

    public String id;

    public long uid;

    public long ebookId;

    public int annType;

    public String createTime = "";

    public String content = "";

    public String refContent = "";

    /**
     * The nested object fields start out null here. getSafetyDate creates all five before copying
     * anything, so the objects it returns never have them null.
     */
    public User user;

    public Interaction interaction;

    public PosNode start;

    public PosNode end;

    public EBook ebook;

    public static class User {

        public long userId;

        public String avatar = "";

        public String nickName = "";
    }

    public static class Interaction {

        public int likeCount;

        public String likeCountDes = "";

        public int commentCount;

        public String commentCountDes = "";

        /**
         * This is copied as the raw int from the response, and this class does not map it to a
         * boolean.
         */
        public int isLiked;
    }

    public static class PosNode {

        public String chapter = "";

        public String chapterName = "";

        public int chapterPos;
    }

    public static class EBook {

        public long id;

        public String title = "";

        public String imgUrl = "";

        public int imgLength;

        public int imgWidth;

        public String imgRgb = "";

        public int ownerId;

        public String ownerName = "";

        public int readCount;

        public String readCountDesc = "";
    }
}
