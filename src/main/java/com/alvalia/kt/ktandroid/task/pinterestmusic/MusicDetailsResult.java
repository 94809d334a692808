/*
 * Holds the parsed reply for the music detail call made by MusicDetailsTask: data, then
 * information, then its nested lists. The caller reads plain fields or getters, and three helpers
 * reshape the lists for other screens. getRecommendLessonList turns lessonList into LessonInfoBean
 * items. getRecommendAudioBookList turns audioBookList into SafeRecommendItemBean items.
 * getRecommendAds returns the ad list as it is.
 */
package com.alvalia.kt.ktandroid.task.pinterestmusic;

import com.google.gson.annotations.SerializedName;
import com.alvalia.kt.corelibrary.net.HttpResult;
import com.alvalia.kt.ktandroid.task.home.LessonInfoBean;
import com.alvalia.kt.ktandroid.task.search.bean.SafeRecommendItemBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:Music播放详情 Data
 */
public class MusicDetailsResult extends HttpResult {
  /**
   * Can be null if the reply has no data object. The two list helpers check for this before use.
   */
  public DataBean data;

  public static class DataBean {

    /**
     * Holds every detail field. The helpers treat a null value here as "no recommendations".
     */
    public InformationBean information;

    public InformationBean getInformation() {
      return information;
    }

    public void setInformation(InformationBean information) {
      this.information = information;
    }

    /**
     * The counts and prices here are mostly int, but productCount and viewCount are String. A key
     * missing from the reply leaves 0, false or null.
     */
    public static class InformationBean {

      public String detailUrl;
      public boolean isAttention;
      public boolean isLessonShow;
      public boolean isCommentShow;
      public boolean isCommentLike;
      public String title;
      public String groupId;
      public String groupNickName;
      public String avatar;
      public String url;
      public int commentCount;
      public String whaleId;
      public int productPrice;
      public String detail;
      public String productId;
      public String productDesc;
      /**
       * The Gson annotation maps the JSON key "time" onto this field, which is named timeX.
       */
      @SerializedName("time")
      public String timeX;
      public String productImgUrl;
      public int productType;
      public String productTitle;
      public String productCount;
      public String viewCount;
      public String imgUrl;
      public int commentLikeCount;
      public int productGroupPrice;
      public int productOrgPrice;
      /**
       * Typed as int here, while PersonalHomeResult and the request parameters carry ids as
       * strings.
       */
      public int ownerId;// 拥有者id

      //推荐课程，听读专辑，听书专辑,数据共用
      public List<RecommendBean> lessonList;
      /**
       * Uses the same RecommendBean shape as lessonList. Only the conversion in
       * getRecommendAudioBookList differs.
       */
      public List<RecommendBean> audioBookList;
      //安全推荐

      private List<RecommendAd> recommendAds;

      //热门评论
      public List<HeatCommentListBean> heatCommentList;

      /**
       * Shared by lessonList and audioBookList. lessonId serves as the target id for both.
       */
      public static class RecommendBean {
        /**
         * "imgUrl"//封面图片URL "lessonId"//课程ID "title"//课程标题
         */

        public String imgUrl;
        public String lessonId;
        public String title;
      }

      /**
       * One popular comment. When it answers another comment, the reply fields describe that other
       * comment.
       */
      public static class HeatCommentListBean {

        public String content;
        public String avatar;
        /**
         * As with the detail time field, the JSON key "time" is read into timeX.
         */
        @SerializedName("time")
        public String timeX;
        public String replyContent;
        public String userName;
        public String userNickName;
        public int likeCount;
        public long articleCommentId;
        public long replyCommentId;
        public String replyUserIcon;
        public String replyUserName;
        public String commentDesc;

        public String getReplyUserName() {
          return replyUserName;
        }

        public void setReplyUserName(String replyUserName) {
          this.replyUserName = replyUserName;
        }

        public int getLikeCount() {
          return likeCount;
        }

        public void setLikeCount(int likeCount) {
          this.likeCount = likeCount;
        }

        public String getReplyUserIcon() {
          return replyUserIcon;
        }

        public void setReplyUserIcon(String replyUserIcon) {
          this.replyUserIcon = replyUserIcon;
        }

        public String getAvatar() {
          return avatar;
        }

        public void setAvatar(String avatar) {
          this.avatar = avatar;
        }

        public String getTimeX() {
          return timeX;
        }

        public void setTimeX(String timeX) {
          this.timeX = timeX;
        }

        public String getReplyContent() {
          return replyContent;
        }

        public void setReplyContent(String replyContent) {
          this.replyContent = replyContent;
        }

        public String getUserName() {
          return userName;
        }

        public void setUserName(String userName) {
          this.userName = userName;
        }

        public String getContent() {
          return content;
        }

        public void setContent(String content) {
          this.content = content;
        }
      }

      /**
       * One ad entry. skipType and skipTarget are kept raw, and their meaning is left to the code
       * that handles them.
       */
      public static class RecommendAd {

        public String imgUrl;
        public String skipTarget;
        public int skipType;
        public int id;

      }

      public int getOwnerId() {
        return ownerId;
      }

      public void setOwnerId(int ownerId) {
        this.ownerId = ownerId;
      }

      public String getProductImgUrl() {
        return productImgUrl;
      }

      public void setProductImgUrl(String productImgUrl) {
        this.productImgUrl = productImgUrl;
      }

      public String getProductId() {
        return productId;
      }

      public void setProductId(String productId) {
        this.productId = productId;
      }

      public boolean isIsLessonShow() {
        return isLessonShow;
      }

      public void setIsLessonShow(boolean isLessonShow) {
        this.isLessonShow = isLessonShow;
      }

      public boolean isIsCommentShow() {
        return isCommentShow;
      }

      public void setIsCommentShow(boolean isCommentShow) {
        this.isCommentShow = isCommentShow;
      }

      public String getGroupId() {
        return groupId;
      }

      public void setGroupId(String groupId) {
        this.groupId = groupId;
      }

      public String getAvatar() {
        return avatar;
      }

      public void setAvatar(String avatar) {
        this.avatar = avatar;
      }

      public String getTitle() {
        return title;
      }

      public void setTitle(String title) {
        this.title = title;
      }

      public String getGroupNickName() {
        return groupNickName;
      }

      public void setGroupNickName(String groupNickName) {
        this.groupNickName = groupNickName;
      }

      public String getUrl() {
        return url;
      }

      public void setUrl(String url) {
        this.url = url;
      }

      public int getCommentCount() {
        return commentCount;
      }

      public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
      }

      public String getImgUrl() {
        return imgUrl;
      }

      public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
      }

      public String getProductTitle() {
        return productTitle;
      }

      public void setProductTitle(String productTitle) {
        this.productTitle = productTitle;
      }

      public int getCommentLikeCount() {
        return commentLikeCount;
      }

      public void setCommentLikeCount(int commentLikeCount) {
        this.commentLikeCount = commentLikeCount;
      }

      public String getDetail() {
        return detail;
      }

      public void setDetail(String detail) {
        this.detail = detail;
      }

      public String getTimeX() {
        return timeX;
      }

      public void setTimeX(String timeX) {
        this.timeX = timeX;
      }

      public boolean isIsCommentLike() {
        return isCommentLike;
      }

      public void setIsCommentLike(boolean isCommentLike) {
        this.isCommentLike = isCommentLike;
      }

      public int getProductPrice() {
        return productPrice;
      }

      public void setProductPrice(int productPrice) {
        this.productPrice = productPrice;
      }

      public List<HeatCommentListBean> getHeatCommentList() {
        return heatCommentList;
      }

      public void setHeatCommentList(List<HeatCommentListBean> heatCommentList) {
        this.heatCommentList = heatCommentList;
      }

      public List<RecommendAd> getRecommendAds() {
        return recommendAds;
      }

      public void setRecommendAds(List<RecommendAd> recommendAds) {
        this.recommendAds = recommendAds;
      }
    }
  }

  public DataBean getData() {
    return data;
  }

  public void setData(DataBean data) {
    this.data = data;
  }

  /**
   * Always returns a new list and never null. It is empty when data, information or lessonList is
   * missing. For example, two lesson entries give two LessonInfoBean items in the same order.
   */
  public List<LessonInfoBean> getRecommendLessonList() {
    List<LessonInfoBean> lessonInfoList = new ArrayList<>();
    if (data != null
        && data.getInformation() != null
        && data.information.lessonList != null
        && data.information.lessonList.size() > 0) {
      List<DataBean.InformationBean.RecommendBean> lessonListBeans = data.information.lessonList;
      for (DataBean.InformationBean.RecommendBean recommendBean : lessonListBeans) {
        // Fills only title, image and id. Any other LessonInfoBean fields keep their defaults.
        LessonInfoBean info = new LessonInfoBean();
        info.title = recommendBean.title;
        // The cover URL goes into imageInList, which is the field name LessonInfoBean uses for a
        // list image.
        info.imageInList = recommendBean.imgUrl;
        info.lessonId = recommendBean.lessonId;
        lessonInfoList.add(info);
      }
    }
    return lessonInfoList;
  }

  /**
   * 将推荐课程的数据格式化成一致格式
   */
  public List<SafeRecommendItemBean> getRecommendAudioBookList() {
    // Follows the same null and empty guards as getRecommendLessonList, and returns an empty list
    // rather than null.
    List<SafeRecommendItemBean> list = new ArrayList<>();
    if (data != null
        && data.getInformation() != null
        && data.information.audioBookList != null
        && data.information.audioBookList.size() > 0) {
      List<DataBean.InformationBean.RecommendBean> audioBookList = data.information.audioBookList;
      for (DataBean.InformationBean.RecommendBean audioBookBean : audioBookList) {
        SafeRecommendItemBean recommendItemBean = new SafeRecommendItemBean();
        recommendItemBean.title = audioBookBean.title;
        recommendItemBean.imgUrl = audioBookBean.imgUrl;
        // The lesson id becomes skipTarget. For example, an entry with lessonId "42" yields an
        // item whose skipTarget is "42".
        recommendItemBean.skipTarget = audioBookBean.lessonId;
        list.add(recommendItemBean);
      }
    }
    return list;
  }

  /**
   * Has no null guards, unlike the two helpers above. The caller must know that data and
   * information are set. The result itself is null when the reply had no recommendAds.
   */
  public List<DataBean.InformationBean.RecommendAd> getRecommendAds() {
    return data.information.recommendAds;
  }
}
