/*
 * Requests ApiPaths.THEME_PUNCH_BAN with no parameters of its own, and the reply is typed as
 * ThemePunchGetBanResult.
 */
package com.alvalia.kt.ktandroid.task.themepunch;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

public class ThemePunchGetBanTask extends SDHttpRequest<ThemePunchGetBanResult> {

  public ThemePunchGetBanTask(@Nullable Context context,
      @Nullable TaskListener<ThemePunchGetBanResult> listener, Class<ThemePunchGetBanResult> resultClass) {
    super(context, listener, resultClass);
  }

  @Override protected String getPath() {
    return ApiPaths.THEME_PUNCH_BAN;
  }

  /**
   * Leaves the list untouched, so this task contributes no parameters.
   */
  @Override protected void addParam(List<AbNameValuePair> mAbNameValuePairList) {

  }

  /**
   * Returns false, so the call is not made as a GET, matching the other tasks here.
   */
  @Override protected boolean isGetMethod() {
    return false;
  }
}
