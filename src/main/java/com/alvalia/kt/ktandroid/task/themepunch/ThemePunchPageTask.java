/*
 * Loads the theme punch page for one punch and date. The constructor keeps punchId, feedId and
 * date, and addParam sends all three. getPath targets ApiPaths.THEME_PUNCH_PAGE as a non-GET call,
 * and the reply is parsed into ThemePunchPageResult.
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
 * 页面信息
 *
 */
public class ThemePunchPageTask extends SDHttpRequest<ThemePunchPageResult> {
  private String punchId;
  private String feedId;
  private long date;

  /**
   * @param punchId 活动id
   * @param feedId 主题打卡id,没有时传0
   * @param date 日期
   */
  public ThemePunchPageTask(@Nullable Context context,
      @Nullable TaskListener<ThemePunchPageResult> listener, Class<ThemePunchPageResult> resultClass,
      String punchId, String feedId, long date) {
    super(context, listener, resultClass);
    this.punchId=punchId;
    this.feedId=feedId;
    this.date=date;
  }

  @Override protected void addParam(List<AbNameValuePair> mAbNameValuePairList) {
    mAbNameValuePairList.add(new AbNameValuePair("punchId",punchId));
    // A null or empty feedId becomes "0", matching the constructor note that 0 is passed when
    // there is no feed.
    mAbNameValuePairList.add(new AbNameValuePair("feedId",TextUtils.isEmpty(feedId)?"0":feedId));
    // The long is sent as its decimal string, so date 0 goes out as "0".
    mAbNameValuePairList.add(new AbNameValuePair("date",""+date));
  }

  @Override protected String getPath() {
    return ApiPaths.THEME_PUNCH_PAGE;
  }

  @Override protected boolean isGetMethod() {
    return false;
  }
}
