package com.alvalia.kt.ktandroid.task.personalhome;

import com.alvalia.kt.corelibrary.net.HttpResult;

public class PersonalHomeResult extends HttpResult {


  public DataBean data;

  public static class DataBean {

    public InformationBean information;

    public static class InformationBean {

      /**
       * "nickName":"拉拉",//昵称，可能为空字符串 "avatar":头像URL,
       * "groupId":"设备组id", "likeCount":13,//点赞数 "fansCount":4,//粉丝数 "attentionCount":4,//关注数 "lessonCount":2,//课程数量 "videoCount":5,//听读专辑数量 "audioBookCount":6,//听书专辑数量
       * "imgTxtCount":2,//图文课程数量 "allCount":18,//全部内容数量 "columnCount":4,//专栏数量 "commentLikeCount":13,//获得点赞数量 "pushCount":2,//发布数量 "dynamicCount":3,//动态数量
       * "tendayCount":10,//十天数量 "isAttention":false,//是否已经关注 "ebookCount":4,//电子书数量 "hasPrivateLetter":true,//是否有记录到私信 "isVip":true,//是否是VIP "isShareShow":true,//是否展示分享按钮
       * "birthday":"08月01日",//生日，可能为空字符串 "remark":"杭州·作家",//对方简介，超过50个字符不显示 "sex":1「0女生 1男生」 "blacked":0//是否被拉黑（0否 1是）
       */

      public String nickName;
      public String avatar;
      public String groupId;
      /**
       * likeCount, fansCount, attentionCount and commentLikeCount have no "0" default, unlike the
       * other counts, so they may be null and need a null check before use.
       */
      public String likeCount;
      public String fansCount;
      public String attentionCount;
      /**
       * These counts start as "0" rather than null, but they stay strings, so any numeric use
       * needs parsing.
       */
      public String lessonCount = "0";
      public String videoCount = "0";
      public String audioBookCount = "0";
      public String imgTxtCount = "0";
      public String allCount = "0";
      public String columnCount = "0";
      public String commentLikeCount;
      public String pushCount = "0";
      public String dynamicCount = "0";
      public String tendayCount = "0";
      public boolean isAttention;
      public String ebookCount = "0";
      public boolean hasPrivateLetter;
      public boolean isVip;
      public boolean isShareShow;
      public String birthday;
      public String remark;
      public String signature;//个性签名
      public int sex;
      public int blacked;
      public String letterTips;
      public int vipStatus;
      public String privateLetterUrl;
      //头像审核状态   //true 出正常头像   false出默认头像
      public boolean avatarAudit;
      //昵称审核状态    //true 出正常昵称  false  出默认昵称
      public boolean nickNameAudit;
      //签名审核状态    //true 出正常签名  false  出默认签名
      public boolean signAudit;

      /**
       * Only isVip has an accessor; every other field is read directly.
       */
      public boolean isVip() {
        return isVip;
      }
    }
  }
}
