/*
 * Supplies the request timeout, header values, a host looked up by Context, and an interception
 * decision for a parsed HttpResult.
 */
package com.alvalia.kt.corelibrary.net;

import android.content.Context;

import java.util.Map;

/**
 * description:HTTP请求帮助类
 **/

public interface SDHttpRequestHelper {

  int getTimeOut();

  void setHeader(Map<String, String> map, String needLoginUrl);

  String getHost(Context context);

  InterceptResult intercept(HttpResult result, Context context);

}
