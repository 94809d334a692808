/*
 * Runs app requests through HttpRequester, taking headers, host and result interception from one
 * static helper and signing POST parameters. Requests started from an Activity are kept in a
 * static weak map per activity until they complete or are canceled, so a page can check for or
 * cancel its running requests.
 */
package com.alvalia.kt.corelibrary.net;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.WeakHashMap;

/**
 * 业务网络请求的基类：子类给出完整的请求地址 getPath() 与参数 addParam()。
 * 公共请求头、host 与返回码拦截由应用通过 {@link #setRequestHelper} 注册的 SDHttpRequestHelper 提供；
 * POST 请求默认带上 time 与 sign 两个公共参数。
 */
public abstract class SDHttpRequest<T extends HttpResult> extends HttpRequester<T> {

  /**
   * Appended to the sorted parameter values before hashing, so sign depends on it and on every
   * string parameter.
   */
  private static final String SIGN_SECRET = "SIGN_SECRET_PLACEHOLDER";
  public static final String DEFAULT_ERROR_MSG = "网络正在开小差，请稍后重试";

  /**
   * While unset, no headers are added, the host is empty and no result is intercepted.
   */
  private static SDHttpRequestHelper sRequestHelper;

  /**
   * 每个页面正在执行的请求，页面销毁或返回时统一取消
   */
  private static final Map<Context, Set<SDHttpRequest<?>>> ACTIVITY_REQUESTS = new WeakHashMap<>();

  public SDHttpRequest(@Nullable Context context, @Nullable TaskListener<T> listener,
      Class<T> responseClassType) {
    super(context, listener, responseClassType);
  }

  public static void setRequestHelper(SDHttpRequestHelper helper) {
    sRequestHelper = helper;
  }

  /**
   * 执行请求，并与发起请求的页面绑定
   */
  @Override
  public void execute() {
    execute(true);
  }

  /**
   * @param bindActivity 为 true 且 context 是 Activity 时，请求随页面的 cancelActivityAllRequests 取消
   */
  public void execute(boolean bindActivity) {
    // Non-Activity contexts are not recorded, so cancelActivityAllRequests never reaches those
    // requests.
    if (bindActivity && context instanceof Activity) {
      // WeakHashMap is not synchronized, so every access holds this lock; weak keys let a
      // destroyed activity's entry be collected.
      synchronized (ACTIVITY_REQUESTS) {
        Set<SDHttpRequest<?>> requests = ACTIVITY_REQUESTS.get(context);
        if (requests == null) {
          requests = new HashSet<>();
          ACTIVITY_REQUESTS.put(context, requests);
        }
        requests.add(this);
      }
    }
    super.execute();
  }

  /**
   * Entries leave through unbindActivity, called from onCompleted and onCanceled, so this reports
   * whether some bound request has not yet finished.
   */
  public static boolean isActivityHasRequesting(Context activity) {
    synchronized (ACTIVITY_REQUESTS) {
      Set<SDHttpRequest<?>> requests = ACTIVITY_REQUESTS.get(activity);
      return requests != null && !requests.isEmpty();
    }
  }

  public static void cancelActivityAllRequests(Context activity) {
    List<SDHttpRequest<?>> requests;
    synchronized (ACTIVITY_REQUESTS) {
      // The set leaves the map under the lock and is copied, so cancel runs outside the lock and
      // any later unbindActivity finds nothing to remove.
      Set<SDHttpRequest<?>> set = ACTIVITY_REQUESTS.remove(activity);
      if (set == null) {
        return;
      }
      requests = new ArrayList<>(set);
    }
    for (SDHttpRequest<?> request : requests) {
      request.cancel();
    }
  }

  private void unbindActivity() {
    if (context == null) {
      return;
    }
    synchronized (ACTIVITY_REQUESTS) {
      Set<SDHttpRequest<?>> requests = ACTIVITY_REQUESTS.get(context);
      if (requests != null) {
        requests.remove(this);
        // Dropping an emptied set keeps isActivityHasRequesting false and leaves no empty entries.
        if (requests.isEmpty()) {
          ACTIVITY_REQUESTS.remove(context);
        }
      }
    }
  }

  /**
   * 是否在 POST 参数中加入 time 与 sign
   */
  protected boolean isAddSignAndTime() {
    return true;
  }

  /**
   * time 为当前毫秒数；sign 为除 sign 外所有字符串参数按参数名排序后的值拼接密钥的 MD5
   */
  @Override
  protected void putCommonParams(List<AbNameValuePair> params) {
    if (!isAddSignAndTime()) {
      return;
    }
    // time goes in before sorting, so it is signed too.
    params.add(new AbNameValuePair("time", String.valueOf(System.currentTimeMillis())));
    Map<String, String> sorted = new TreeMap<>();
    for (AbNameValuePair param : params) {
      // Lists, maps, unnamed parameters and any existing sign stay out of the hash; for duplicate
      // names the TreeMap keeps the last value.
      if (param.isStringValue() && param.getName() != null && !"sign".equals(param.getName())) {
        sorted.put(param.getName(), param.getStringValue());
      }
    }
    StringBuilder sb = new StringBuilder();
    // Values join in name order with no separator: a=1, b=x and time=100 give 1x100, then the
    // secret.
    for (String value : sorted.values()) {
      sb.append(value == null ? "" : value);
    }
    sb.append(SIGN_SECRET);
    params.add(new AbNameValuePair("sign", md5(sb.toString())));
  }

  /**
   * Lowercase hex, 32 characters; the 0xff mask prints byte -1 as ff, not a sign-extended value.
   * Failure gives an empty string.
   */
  private static String md5(String text) {
    try {
      byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
      StringBuilder hex = new StringBuilder();
      for (byte b : digest) {
        hex.append(String.format("%02x", b & 0xff));
      }
      return hex.toString();
    } catch (Exception e) {
      return "";
    }
  }

  @Override
  protected void setHeader(Map<String, String> header) {
    if (sRequestHelper != null) {
      sRequestHelper.setHeader(header, getPath());
    }
  }

  @Override
  protected String getHost() {
    return sRequestHelper != null ? sRequestHelper.getHost(context) : "";
  }

  @Override
  protected InterceptResult isInterceptionCode(T result, Context context) {
    if (sRequestHelper != null) {
      // A null answer from the helper counts as no interception.
      InterceptResult interceptResult = sRequestHelper.intercept(result, context);
      if (interceptResult != null) {
        return interceptResult;
      }
    }
    return InterceptResult.createNoInterceptResult();
  }

  @Override
  protected boolean onCanceled() {
    unbindActivity();
    return super.onCanceled();
  }

  /**
   * TaskListener3 只在成功时收到 onTaskComplete，其余情况收到 onTaskFailure
   */
  @Override
  protected boolean onCompleted(T result, Exception e) {
    unbindActivity();
    // Swapping the listener before super.onCompleted makes the base class deliver to the
    // replacement, which turns onTaskComplete into onTaskFailure; successful results keep the
    // original listener.
    if (mTaskListener instanceof TaskListener3 && !HttpResult.isSuccess(result)) {
      final TaskListener3<T> listener = (TaskListener3<T>) mTaskListener;
      // Only SDException carries server text; any other failure gets DEFAULT_ERROR_MSG.
      final String errMsg = e instanceof SDException ? e.getMessage() : DEFAULT_ERROR_MSG;
      mTaskListener = new TaskListener<T>() {
        @Override
        public void onTaskStart(TaskListener<T> l) {
          listener.onTaskStart(l);
        }

        @Override
        public void onTaskComplete(TaskListener<T> l, T r, Exception ex) {
          listener.onTaskFailure(errMsg);
        }

        @Override
        public void onCancel() {
          listener.onCancel();
        }
      };
    }
    return super.onCompleted(result, e);
  }
}
