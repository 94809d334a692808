/*
 * Mirrors the theme punch page response as plain public fields. data.information holds the page
 * and punch titles, the audit policy and the punch flag. It also holds the topic with its related
 * contents, the user's existing feed with its media, and the limits that apply to a punch. Only
 * the two outer levels have getters and setters, so the nested beans are read through their fields
 * directly.
 */
package com.alvalia.kt.ktandroid.task.themepunch;

import com.alvalia.kt.corelibrary.net.HttpResult;

import java.util.List;

public class ThemePunchPageResult extends HttpResult {

  public DataBean data;

  public DataBean getData() {
    return data;
  }

  public void setData(DataBean data) {
    this.data = data;
  }

  public static class DataBean {
    public InformationBean information;

    public InformationBean getInformation() {
      return information;
    }

    public void setInformation(InformationBean information) {
      this.information = information;
    }
  }

  public static class InformationBean {
    public String pageTitle;
    public TopicViewBean topicView;
    public UserPunchFeedInfoBean userPunchFeedInfo;
    public String punchTitle;
    public PunchConditionInfoBean punchConditionInfo;
    public int auditPolicy;
    public int punchFlag;
  }

  public static class TopicViewBean {
    public String title;
    public String contentDetailUrl;
    public List<RelationContentsBean> relationContents;
  }

  public static class RelationContentsBean {
    public int contentType;
    public String contentTarget;
    public String contentImageUrl;
    public String contentTitle;
  }

  public static class UserPunchFeedInfoBean {
    public int recType;
    public int isPrivate;
    public int sequence;
    public String publishTime;
    public String content;
    /**
     * feedId and punchId are strings, the same type the task constructors take for these ids.
     */
    public String feedId;
    public String punchId;
    public int auditStatus;
    public List<MediaViewsBean> mediaViews;
  }

  public static class MediaViewsBean {
    public int audioDuration;
    public String oriUrl;
    public String url;
    public int feedType;
    public String thumbnailUrls;
  }

  /**
   * The limits come in Min/Max pairs per media kind: voice, video and picture. Text has only a
   * minimum.
   */
  public static class PunchConditionInfoBean {
    public int conditionsVoiceMin;
    public int conditionsVideoMax;
    public int userPunchConditions;
    public int conditionsTextMin;
    public int conditionsVideoMin;
    public int conditionsVoiceMax;
    public int conditionsPictureMax;
    public int conditionsPictureMin;
    public int isSupplementCard;
  }
}
