/*
 * Holds the reply to posting an e-book idea. getSafeData copies it into a SafePublicIdeaData whose
 * nested user, interaction, start and end objects always exist. Null top-level strings leave that
 * class's defaults in place.
 */
package com.alvalia.kt.ktandroid.task.ebook.addidea;

import com.alvalia.kt.corelibrary.net.HttpResult;

public class EBookPublicIdeaResult extends HttpResult{
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Builds the four nested objects first, so callers can use idea.user and the others without
     * null checks even when data or information is missing. In that case every other field keeps
     * its SafePublicIdeaData default.
     */
    public SafePublicIdeaData getSafeData() {
        SafePublicIdeaData idea = new SafePublicIdeaData();
        idea.user = new SafePublicIdeaData.User();
        idea.interaction = new SafePublicIdeaData.Interaction();
        idea.start = new SafePublicIdeaData.PosNode();
        idea.end = new SafePublicIdeaData.PosNode();
        if (getData()!=null&&getData().information!=null){
            InformationBean information = getData().getInformation();
            // Null checks keep the "" defaults for createTime, content and refContent. id, uid and
            // ebookId have no default, so they stay null.
            if (information.id!=null) idea.id = information.id;
            if (information.uid!=null) idea.uid = information.uid;
            if (information.ebookId!=null) idea.ebookId = information.ebookId;
            // annType is a primitive int, so it is copied without a check.
            idea.annType = information.annType;
            if (information.createTime!=null) idea.createTime = information.createTime;
            if (information.content!=null) idea.content = information.content;
            if (information.refContent!=null) idea.refContent = information.refContent;
            if (information.user!=null){
                // Fields inside the nested objects are copied as they are, including null strings.
                idea.user.userId = information.user.userId;
                idea.user.nickName = information.user.nickName;
                idea.user.avatar = information.user.avatar;
            }
            if (information.interaction!=null){
                idea.interaction.isLiked = information.interaction.isLiked;
                idea.interaction.likeCount = information.interaction.likeCount;
                idea.interaction.likeCountDes = information.interaction.likeCountDes;
                idea.interaction.commentCount = information.interaction.commentCount;
                idea.interaction.commentCountDes = information.interaction.commentCountDes;
            }
            if (information.start!=null){
                idea.start.chapter = information.start.chapter;
                idea.start.chapterName = information.start.chapterName;
                idea.start.chapterPos = information.start.chapterPos;
            }
            if (information.end!=null){
                idea.end.chapter = information.end.chapter;
                idea.end.chapterName = information.end.chapterName;
                idea.end.chapterPos = information.end.chapterPos;
            }
        }
        return idea;
    }

    public static class DataBean {
        /**
         * Package-private, but getSafeData reads it directly as well as through the getter.
         */
        InformationBean information;

        public InformationBean getInformation() {
            return information;
        }

        public void setInformation(InformationBean information) {
            this.information = information;
        }

    }
    public static class InformationBean {
        public String id;
        public String uid;
        public String ebookId;
        public int annType;
        public String createTime;
        public String content;
        public String refContent;

        public PosNode start;
        public PosNode end;
        public User user;

        public Interaction interaction;
    }

    /**
     * The fields of PosNode, User and Interaction are package-private with no accessors. Only code
     * in this package, such as getSafeData, can read them.
     */
    public static class PosNode {
        String chapterName;
        String chapter;
        int chapterPos;

    }

    public static class User {
        String nickName;
        String avatar;
        long userId;

    }

    public static class Interaction {
        int isLiked;
        int likeCount;
        String likeCountDes;
        int commentCount;
        String commentCountDes;

    }

}
