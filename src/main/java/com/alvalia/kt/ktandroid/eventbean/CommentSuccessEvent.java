/*
 * Event pairing an arcId with the posted comment text. Both fields are private and reached through
 * getters and setters whose names keep the m prefix.
 */
package com.alvalia.kt.ktandroid.eventbean;

public class CommentSuccessEvent {
    private String mArcId;
    private String mCommentContent;

    public CommentSuccessEvent(String arcId, String commentContent){
        this.mArcId = arcId;
        this.mCommentContent = commentContent;
    }

    public String getmCommentContent(){
        return mCommentContent;
    }

    public void setmCommentContent(String commentContent){
        this.mCommentContent = commentContent;
    }

    public String getmArcId(){
        return mArcId;
    }

    public void setmArcId(String arcId){
        this.mArcId = arcId;
    }
}
