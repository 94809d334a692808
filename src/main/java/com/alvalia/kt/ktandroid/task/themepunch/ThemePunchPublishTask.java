/*
 * Publishes a theme punch, or submits a supplementary punch when isRePub is set. The constructor
 * only stores the values. addParam turns the numbers and flags into strings. isRePub decides both
 * whether feedId is sent and which of the two publish paths getPath returns. Both variants use a
 * non-GET call and expect ThemePunchPublishResult.
 */
package com.alvalia.kt.ktandroid.task.themepunch;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

/**
 * 发布打卡
 *
 */
public class ThemePunchPublishTask extends SDHttpRequest<ThemePunchPublishResult> {
  private int auditPolicy ;
  private String punchId;
  private String feedId;
  /**
   * Chooses between a plain publish and a supplementary punch. It is read in both addParam and
   * getPath, which keeps the parameters and the path in step.
   */
  private boolean isRePub;

  private String punchTitle;
  private String content;
  private int feedType;
  private boolean isPrivate;

  private String urls;
  private String thumbnailUrls;
  private int playTime;

  public ThemePunchPublishTask(@Nullable Context context,
      @Nullable TaskListener<ThemePunchPublishResult> listener, Class<ThemePunchPublishResult> resultClass, int auditPolicy, String punchId,
      String feedId,boolean isRePub, String punchTitle,String content, int feedType, boolean isPrivate, String urls, String thumbnailUrls, int playTime) {
    super(context, listener, resultClass);
    this.auditPolicy=auditPolicy;
    this.punchId=punchId;
    this.feedId=feedId;
    this.isRePub=isRePub;

    this.punchTitle=punchTitle;
    this.content=content;
    this.feedType=feedType;
    this.isPrivate=isPrivate;
    this.urls=urls;
    this.thumbnailUrls=thumbnailUrls;
    this.playTime=playTime;
  }

  @Override protected void addParam(List<AbNameValuePair> mAbNameValuePairList) {
    mAbNameValuePairList.add(new AbNameValuePair("auditPolicy",""+auditPolicy));
    mAbNameValuePairList.add(new AbNameValuePair("punchId",punchId));
    if (isRePub){//区分补卡和发布
      // A plain publish carries no feedId, so only the supplementary path receives the existing
      // feed's id.
      mAbNameValuePairList.add(new AbNameValuePair("feedId",feedId));
    }
    mAbNameValuePairList.add(new AbNameValuePair("punchTitle",punchTitle));

    mAbNameValuePairList.add(new AbNameValuePair("content",content));
    mAbNameValuePairList.add(new AbNameValuePair("feedType",""+feedType));
    // The flag is encoded as "2" for private and "1" for public.
    mAbNameValuePairList.add(new AbNameValuePair("isPrivate",isPrivate?"2":"1"));

    mAbNameValuePairList.add(new AbNameValuePair("urls",urls));
    // A null or empty thumbnailUrls is sent as an empty string, while urls, punchTitle and content
    // go out exactly as given.
    mAbNameValuePairList.add(new AbNameValuePair("thumbnailUrls",TextUtils.isEmpty(thumbnailUrls)?"":thumbnailUrls));
    mAbNameValuePairList.add(new AbNameValuePair("playTime",""+playTime));

  }

  @Override protected String getPath() {
    // isRePub true selects THEME_PUNCH_REPUBLISH, and false selects THEME_PUNCH_PUBLISH.
    return isRePub?ApiPaths.THEME_PUNCH_REPUBLISH:ApiPaths.THEME_PUNCH_PUBLISH;
  }

  @Override protected boolean isGetMethod() {
    return false;
  }
}
