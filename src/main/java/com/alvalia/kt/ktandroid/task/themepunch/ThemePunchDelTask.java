/*
 * Sends a delete request for one punch. The constructor stores the punch and feed ids, and
 * addParam posts them as punchId and feedId. getPath points at ApiPaths.THEME_PUNCH_DELETE, and
 * the call is made as a non-GET request.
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
 * 删除打卡
 *
 */
public class ThemePunchDelTask extends SDHttpRequest<ThemePunchDelResult> {
  private String punchId;
  private String feedId;

  public ThemePunchDelTask(@Nullable Context context,
      @Nullable TaskListener<ThemePunchDelResult> listener, Class<ThemePunchDelResult> resultClass,
      String punchId, String feedId) {
    super(context, listener, resultClass);
    this.punchId=punchId;
    this.feedId=feedId;
  }

  @Override protected void addParam(List<AbNameValuePair> mAbNameValuePairList) {
    mAbNameValuePairList.add(new AbNameValuePair("punchId",punchId));
    // TextUtils.isEmpty covers both null and empty, so a missing feedId goes out as "0". For
    // example, feedId "" sends feedId=0, while "15" is sent unchanged.
    mAbNameValuePairList.add(new AbNameValuePair("feedId",TextUtils.isEmpty(feedId)?"0":feedId));
  }

  @Override protected String getPath() {
    return ApiPaths.THEME_PUNCH_DELETE;
  }

  @Override protected boolean isGetMethod() {
    return false;
  }
}
