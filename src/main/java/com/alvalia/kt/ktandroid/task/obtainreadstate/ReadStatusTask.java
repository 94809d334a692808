/*
 * Fetches the read status into a ReadStatusResult, with no request parameters. Unlike the other
 * tasks in this document, it does not override isGetMethod, so the base class default decides how
 * the request is sent.
 */
package com.alvalia.kt.ktandroid.task.obtainreadstate;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

/*
* Description:获取阅读状态
*/
public class ReadStatusTask extends SDHttpRequest<ReadStatusResult> {
  public ReadStatusTask(@Nullable Context context, @Nullable TaskListener<ReadStatusResult> listener, Class<ReadStatusResult> clazz) {
    super(context, listener, clazz);
  }

  /**
   * Left empty on purpose: the read-status call needs no parameters of its own.
   */
  @Override protected void addParam(List<AbNameValuePair> pairs) {

  }

  @Override protected String getPath() {
    return ApiPaths.READ_STATUS;
  }
}
