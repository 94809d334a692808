/*
 * Holds one comment and a page of its replies, and keeps the reply list and count in step on the
 * client. replyPage carries the loaded replies, the server's total and a cursor.
 * needLoadMoreReply, getReplyCnt and getReplyLoadMoreText compare that total with the loaded list.
 * The add and delete methods edit the list and totalCount together. Replies flagged isUnReal are
 * counted and subtracted when getReplyCnt checks its threshold.
 */
package com.alvalia.kt.ktandroid.task.commentnew;

import java.util.ArrayList;
import java.util.List;

public class CommentItemBean {
    public long addTime;
    public String addTimeStr;
    public boolean audioVip;
    public String commentDesc;
    public long commentId;
    public long commentType;
    public int isActive;
    public int isElite;
    public boolean isLike;
    public String likeCount;
    public int likeCountNum;
    public String productId;
    public ReplyPage replyPage;
    public boolean replyTeachingAssistant;
    public boolean teachingAssistant;
    public long timeStamp;
    public long toUser;
    public String updateTime;
    public String userAvatar;
    public long userId;
    public String userName;
    public String userNickName;
    public int userType;
    public boolean vip;
    public int vipStatus;
    public int xiaoeId;

    public int getReplyTotalCnt(){
        return replyPage !=null ? replyPage.totalCount : 0;
    }

    public int getReplyListCnt(){
        return replyPage!=null && replyPage.list!=null ? replyPage.list.size() : 0;
    }

    public boolean isUnReal;//本地判断是否是未审核通过的状况
    //本地未审核评论数
    private int getReplyUnReadlCnt(){
        return replyPage !=null ? replyPage.getUnRealCnt() : 0;
    }
    public boolean needLoadMoreReply(){
        int totalCnt = getReplyTotalCnt();
        int listCnt = getReplyListCnt();
        // Example: a total of 5 with 2 loaded gives true, and 5 of 5 gives false. A total of 0
        // always gives false.
        return totalCnt>0 && listCnt<totalCnt;
    }
    /**
     * 获取回复展示的数量
     * @return
     */
    public int getReplyCnt(){
        int totalCnt = getReplyTotalCnt();
        int listCnt  = getReplyListCnt();
        // Example with DEF_REP_S_CNT 2: a total of 5 with no unreal replies and 2 loaded gives 5 >
        // 2 and 2 < 5, so it returns 3. A total of 3 with one unreal reply gives 2, which is not
        // above 2, so it returns 3. Once all replies are loaded, the total is returned.
        if( (totalCnt - getReplyUnReadlCnt()) > DEF_REP_S_CNT && listCnt < totalCnt){
             return listCnt + 1;
        }
        return totalCnt;
    }

    public boolean isLoadingReply;
    /**
     * Public, static and not final, so changing it moves the getReplyCnt threshold for every
     * comment.
     */
    public static int DEF_REP_S_CNT = 2;

    public String getReplyLoadMoreText(){
        int totalCnt = getReplyTotalCnt();
        int listCnt  = getReplyListCnt();
        String text;
        // The branch tests the loaded count, not the total. Example: 4 of 12 loaded shows the
        // total, 12. 8 of 15 shows the remaining 7. 8 of 30 leaves 22, which is 10 or more, so the
        // generic text is used.
        if(listCnt<= 5){
            text = "共"+totalCnt+"条回复";
        }  else {
            int diff = totalCnt - listCnt;
            if(diff<10){
                text  = "展开剩余"+(totalCnt - listCnt)+"条回复";
            }else{
                text  = "展开更多回复";
            }
        }
        return text;
    }
    public ArrayList<CommentReplyBean> getReplayList() {
        // Returns the page's own list, not a copy, so any change the caller makes alters this
        // bean.
        return replyPage !=null ? replyPage.list : null;
    }

    public CommentReplyBean getReplayItem(int replayPosition) {
        // A missing page or list, or an index out of range, gives null instead of throwing.
        return replyPage!=null && replyPage.list!=null  && replayPosition>=0 && replayPosition < replyPage.list.size() ?
                replyPage.list.get(replayPosition) :null;
    }
    public CommentReplyBean getReplayItemById(long replyId) {
        if(replyPage!=null && replyPage.list!=null){
            // This is a linear scan, and the first reply with a matching id wins.
            for (CommentReplyBean rep : replyPage.list){
                if(rep.id == replyId){
                    return  rep;
                }
            }
        }
        return null;
    }
    public boolean delReplayItem(CommentReplyBean delItem){
        if(replyPage!=null && replyPage.list!=null && delItem!=null){
            for (CommentReplyBean rep : replyPage.list){
                // The total is lowered first, and the method returns straight after removing, so
                // the loop never continues over a changed list and no
                // ConcurrentModificationException arises.
                if(rep.id == delItem.id){
                    replyPage.totalCount--;
                    return  replyPage.list.remove(rep);
                }
            }
        }
        return  false;
    }
    public void addOneReply(CommentReplyBean reply){
        // The page is created on demand, so a local reply can be added even when the server sent
        // no replyPage.
        if(replyPage==null){
            replyPage = new ReplyPage();
        }
        replyPage.addOneReply(reply);
    }
    public void addManyReplys(List<CommentReplyBean> list){
        // Unlike addOneReply, this does nothing when no page exists yet, and the given replies are
        // dropped.
        if(replyPage!=null){
            replyPage.addManyReplys(list);
        }
    }

    public String getReplyLastValue() {
        // The empty string is returned only when there is no page; a page whose lastValue is null
        // returns null.
        return replyPage!=null ? replyPage.lastValue : "";
    }

    public void updataReplyLastValye(String lastValuestr) {
        // With no page, the new cursor is discarded.
        if(replyPage!=null){
            replyPage.lastValue  =lastValuestr;
        }
    }

    public static class ReplyPage{
        public String lastValue;
        public int totalCount;
        public ArrayList<CommentReplyBean> list;
        public ReplyPage(){}
        /**
         * The list is copied into a new ArrayList, so adding or removing on the copy leaves the
         * source alone, but the reply objects are shared. An empty source list leaves the copy's
         * list null.
         */
        public ReplyPage(ReplyPage page){
            this.lastValue = page.lastValue;
            this.totalCount = page.totalCount;
            if(page.list!=null && page.list.size()>0){
                list = new ArrayList<>();
                list.addAll(page.list);
            }
        }
        public void addOneReply(CommentReplyBean reply){
            if(list == null){
                list = new ArrayList<>();
            }
            list.add(reply);
            totalCount++; //自己添加的时候，支持本地化显示，直接++
        }

        public void addManyReplys(List<CommentReplyBean> list) {
            // A null or empty list is a no-op. Otherwise totalCount, which already holds the
            // server total, is raised only when the list now holds more replies than it reports.
            if(list==null || list.size() <1){
                return;
            }
            if(this.list ==null){
                this.list = new ArrayList<>();
            }
            this.list.addAll(list);
            // Example: total 10 with 2 loaded, plus 3 added, gives a list of 5 and max(10, 5) =
            // 10. Starting from a total of 0, it would become 5.
            totalCount = Math.max(totalCount, this.list.size());
        }

        public int getUnRealCnt(){
            int unRealCnt =0;
            // The null check sits in the loop condition, so a null list yields 0 without throwing.
            for (int i = 0; list !=null && i<list.size(); i++) {
                if(list.get(i).isUnReal){
                    unRealCnt++;
                }
            }
            return unRealCnt;
        }
    }

    @Override
    public String toString() {
        // replyPage and isLoadingReply are left out of this text.
        return "CommentItemBean{" +
                "addTime=" + addTime +
                ", addTimeStr=" + addTimeStr +
                ", audioVip=" + audioVip +
                ", commentDesc=" + commentDesc +
                ", commentId=" + commentId +
                ", commentType=" + commentType +
                ", isActive=" + isActive +
                ", isElite=" + isElite +
                ", isLike=" + isLike +
                ", likeCount=" + likeCount +
                ", likeCountNum=" + likeCountNum +
                ", productId=" + productId +
                ", replyTeachingAssistant=" + replyTeachingAssistant +
                ", teachingAssistant=" + teachingAssistant +
                ", timeStamp=" + timeStamp +
                ", toUser=" + toUser +
                ", updateTime=" + updateTime +
                ", userAvatar=" + userAvatar +
                ", userId=" + userId +
                ", userName=" + userName +
                ", userNickName=" + userNickName +
                ", userType=" + userType +
                ", vip=" + vip +
                ", vipStatus=" + vipStatus +
                ", xiaoeId=" + xiaoeId +
                ", isUnReal=" + isUnReal +
                "}";
    }

    public CommentItemBean(){}

    /**
     * replyPage goes through ReplyPage's copy constructor, so the two beans get separate reply
     * lists. isLoadingReply is not copied and starts false.
     */
    public CommentItemBean(CommentItemBean other){
        this.addTime = other.addTime;
        this.addTimeStr = other.addTimeStr;
        this.audioVip = other.audioVip;
        this.commentDesc = other.commentDesc;
        this.commentId = other.commentId;
        this.commentType = other.commentType;
        this.isActive = other.isActive;
        this.isElite = other.isElite;
        this.isLike = other.isLike;
        this.likeCount = other.likeCount;
        this.likeCountNum = other.likeCountNum;
        this.productId = other.productId;
        if(other.replyPage!=null){
            this.replyPage = new ReplyPage(other.replyPage);
        }
        this.replyTeachingAssistant = other.replyTeachingAssistant;
        this.teachingAssistant = other.teachingAssistant;
        this.timeStamp = other.timeStamp;
        this.toUser = other.toUser;
        this.updateTime = other.updateTime;
        this.userAvatar = other.userAvatar;
        this.userId = other.userId;
        this.userName = other.userName;
        this.userNickName = other.userNickName;
        this.userType = other.userType;
        this.vip = other.vip;
        this.vipStatus = other.vipStatus;
        this.xiaoeId = other.xiaoeId;
        this.isUnReal = other.isUnReal;
    }
}
