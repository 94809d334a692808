/*
 * Builds one OkHttp request from values that subclasses supply, sends it asynchronously, and turns
 * the JSON reply into a result object handed to a listener on the main thread. execute() gathers
 * headers, then params, and encodes the headers. It then picks GET (string params as query) or
 * POST (a JSON body after the common params are appended), logs the request and enqueues it. The
 * response callback parses the body with Gson into the class given to the constructor and maps
 * failures to an exception before calling onCompleted. status is the shared state: onCompleted and
 * onCanceled, both synchronized, act only from INIT or STARTED, so whichever runs first wins and
 * the other then returns false.
 */
package com.alvalia.kt.corelibrary.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.corelibrary.util.GsonUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求任务抽象类
 */
public abstract class HttpRequester<T extends HttpResult> implements SDAsyncTask<T> {

  private static final String TAG = "HttpRequester";

  /**
   * Moves from INIT to STARTED in execute, then to COMPLETED or CANCELED; once it is in either of
   * those two states, later onCompleted and onCanceled calls return false.
   */
  public TaskStatus status;
  protected TaskListener<T> mTaskListener;
  public Context context;

  /**
   * 默认超时时间
   */
  public static final int MY_DEFAULT_TIMEOUT_MS = 10 * 1000;

  /**
   * Rebuilt on each execute and kept in fields so getRequestInfo can log them, including the
   * common params a POST appends.
   */
  private List<AbNameValuePair> params;
  private Map<String, String> header;
  private String url;

  /**
   * Type that Gson parses the response body into in onResponse.
   */
  protected final Class<T> mResultClassType;

  public HttpRequester(@Nullable Context context, @Nullable TaskListener<T> listener,
      Class<T> responseClassType) {
    this.mTaskListener = listener;
    this.status = TaskStatus.INIT;
    this.mResultClassType = responseClassType;
    this.context = context;
  }


  @Override
  public void execute() {
    // Runs before any subclass hook, so the listener hears onTaskStart even if building the
    // request later throws.
    onStarted();

    header = new HashMap<>();
    // Subclasses fill the map in place; entries with an empty key or value are skipped when the
    // builder is made.
    setHeader(header);

    this.params = new ArrayList<>();
    // For POST, putCommonParams later adds to this same list, so the logged params include the
    // common ones.
    addParam(params);

    Request.Builder requestBuilder = makeRequestBuildWithHeader(header);

    Request request;

    if (isGetMethod()) {
      request = makeGetRequest(params, requestBuilder);
    } else {
      request = makePostRequest(params, requestBuilder);
    }
    // Stored for getRequestInfo; for GET it already includes the query string.
    url = request.url().toString();
    logRequestIfNeed();
    // enqueue returns at once and the callback runs on an OkHttp worker thread, which is why
    // onCompleted posts to the main looper.
    OKHttpUtils.getOKHttpClient().newCall(request).enqueue(getResponseCallback(request.url().toString()));
  }

  private void logRequestIfNeed() {
      if(isNeedLogRequestInfo()){
          AppLogger.logDebug(TAG,getRequestInfo());
      }
  }

  /**
   * 是否输出请求与响应日志
   */
  protected boolean isNeedLogRequestInfo() {

    return true;
  }

  @NonNull
  private Request.Builder makeRequestBuildWithHeader(Map<String, String> header) {
    Set<String> keys = header.keySet();
    Request.Builder requestBuilder = new Request.Builder();
    for (String key : keys) {
      // TextUtils.isEmpty treats null and an empty string alike, so a null header value never
      // reaches getValueEncoded from here.
      if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(header.get(key))) {
        String value = header.get(key);
        value = getValueEncoded(value);
        requestBuilder.addHeader(key, value);
      }
    }
    return requestBuilder;
  }

  /**
   * OkHttp rejects control and non-ASCII characters in header values, so if any character is at or
   * below U+001F or at or above U+007F the whole value is URL-encoded as UTF-8; otherwise it is
   * returned unchanged. Example: "abc" stays "abc", while "café" becomes "caf%C3%A9", and any
   * space in that same value becomes "+".
   */
  private String getValueEncoded(String value) {
    if (null == value) {
      return "null";
    }
    // Line feeds are dropped before the scan, so a value whose only odd characters were line feeds
    // is sent unencoded; a carriage return still triggers encoding.
    String newValue = value.replace("\n", "");

    for (int i = 0, length = newValue.length(); i < length; i++) {
      char c = newValue.charAt(i);
      if (c <= '\u001F' || c >= '\u007F') {
        try {
          return URLEncoder.encode(newValue, "UTF-8");
        } catch (UnsupportedEncodingException e) {
          newValue = "illegal";
          AppLogger.logError("HttpRequester", "illegal_header");
          return newValue;
        }
      }
    }
    return newValue;
  }


  private Request makeGetRequest(List<AbNameValuePair> params, Request.Builder requestBuilder) {

    // getPath must return an absolute http or https URL here: HttpUrl.parse returns null for
    // anything else, and newBuilder then throws.
    HttpUrl.Builder commonUrl = HttpUrl.parse(getPath()).newBuilder();
    for (AbNameValuePair param : params) {
      // Only string params become query parameters; list and map params are left out of a GET, and
      // putCommonParams is not called for it.
      if (param.isStringValue()) {
        commonUrl.addQueryParameter(param.getName(), param.getStringValue());
      }
    }


    return requestBuilder.url(commonUrl.build()).build();
  }

  private Request makePostRequest(List<AbNameValuePair> params, Request.Builder requestBuilder) {
    // Common params are appended to the shared list first, so they are written into the body like
    // any other param; with a repeated name, JSONObject.put keeps the last value.
    putCommonParams(params);

    MediaType type = MediaType.parse("application/json");
    JSONObject object = new JSONObject();
    int stringL = 0;
    for (int i = 0; i < params.size(); i++) {
      AbNameValuePair param = params.get(i);

      if (param.isStringValue()) {
        try {
          object.put(param.getName(), param.getStringValue());
        } catch (JSONException e) {
          e.printStackTrace();
        }
        stringL++;
        continue;
      }
      if (param.isListValue()) {
        List listValue = param.getListValue();
        JSONArray array = null;
        try {
          // Gson turns the list, including any nested objects, into JSON text, which is then
          // parsed into a JSONArray for the body.
          array = new JSONArray(GsonUtils.getGson().toJson(listValue));
          object.put(param.getName(), array);
        } catch (JSONException e) {
          e.printStackTrace();
        }
        stringL++;
        continue;
      }

      if (param.isMapValue()) {
        Map<?, ?> mapValue = param.getMapValue();
        try {
          JSONObject jsonObj = new JSONObject();
          for (Map.Entry<?, ?> entry : mapValue.entrySet()) {
            // Map entries are copied one level deep into a nested JSON object stored under the
            // param's name.
            jsonObj.put((String) entry.getKey(), entry.getValue());
          }
          object.put(param.getName(), jsonObj);
        } catch (JSONException e) {
          e.printStackTrace();
        }
        stringL++;
      }

    }

    RequestBody formBody = RequestBody.create(type, object.toString());
    // stringL counts string, list and map params. When it is zero the body is the literal "{}".
    return stringL > 0 ? requestBuilder.url(getPath()).post(formBody).build() : requestBuilder
        .url(getPath())
        .post(FormBody.create(MediaType.parse("application/json"), "{}")).build();
  }


  protected int getTimeOutMS() {
    return MY_DEFAULT_TIMEOUT_MS;
  }

  protected abstract void putCommonParams(List<AbNameValuePair> params);

  /**
   * A later param with the same name replaces an earlier one; values are kept as raw objects.
   */
  public Map<String, Object> transList2Map(List<AbNameValuePair> commonparams) {
    Map<String, Object> map = new HashMap<>();
    for (AbNameValuePair param : commonparams) {
      map.put(param.getName(), param.getValue());
    }
    return map;
  }

  protected boolean isGetMethod() {
    return false;
  }

  protected abstract String getPath();

  protected abstract String getHost();

  protected abstract void addParam(List<AbNameValuePair> param);

  protected abstract void setHeader(Map<String, String> header);


  @NonNull
  private Callback getResponseCallback(String url) {
    return new Callback() {
      @Override
      public void onFailure(Call call, IOException e) {
        // Transport failures such as no connection or a timeout reach onCompleted with a null
        // result and the IOException.
        AppLogger.logError("HttpRequester", "url: " + url);
        AppLogger.logError("HttpRequester", e.toString());
        onCompleted(null, e);
      }

      @Override
      public void onResponse(Call call, Response response) throws IOException {
        T result = null;
        Exception exception = null;
        String responseBody = "";
        try {
          // string() reads the whole body and can be called only once, so the text is kept for
          // logging and for resultJson.
          responseBody = response.body().string();
          logResponseIfNeed(responseBody);
          // An empty body makes fromJson return null, which the next check turns into an
          // IOException carrying the body text.
          result = new Gson().fromJson(responseBody, mResultClassType);
          if (result != null) {
            result.setResultJson(responseBody);
          }
          if (result == null) {
            exception = new IOException(responseBody);
          } else if (!HttpResult.isSuccess(result)) {
            exception = new SDException(result.getState(), result.getMessage());
          }
        } catch (Exception e) {
          logResponse(responseBody, true);
          exception = e;
        } finally {
          // In finally, so every response path reaches onCompleted, which alone decides whether
          // the listener is told.
          onCompleted(result, exception);
        }
      }

    };
  }

  private void logResponseIfNeed(String responseBody) {
      if(isNeedLogRequestInfo()){
          logResponse(responseBody, false);
      }
  }

  /**
   * hasException selects error level over debug level for the same text.
   */
  private void logResponse(String responseBody,boolean hasException){
      StringBuffer infoBuffer = new StringBuffer();
      infoBuffer.append("\n------------------------------response分割线----------------------------\n");
      infoBuffer.append(responseBody);
      infoBuffer.append("\n");
      if(hasException){
          AppLogger.logError(TAG,infoBuffer.toString());
      } else{
          AppLogger.logDebug(TAG,infoBuffer.toString());
      }
  }

  public TaskStatus getStatus() {
    return status;
  }

  @Override
  public void cancel() {
    onCanceled();
  }

  public TaskListener<T> getTaskListener() {
    return mTaskListener;
  }

  @Override
  public void setTaskListener(TaskListener<T> mTaskListener) {
    this.mTaskListener = mTaskListener;
  }

  @CallSuper
  protected boolean onStarted() {
    boolean success;
    switch (status) {
      case INIT:
        success = true;
        break;
      default:
        success = false;
    }
    if (!success) {
      success = true;
    }
    // Set before the listener is told, so a cancel made inside onTaskStart sees STARTED and
    // succeeds.
    this.status = TaskStatus.STARTED;
    if (mTaskListener != null) {
      mTaskListener.onTaskStart(mTaskListener);
    }
    return success;
  }

  @CallSuper
  protected synchronized boolean onCanceled() {
    boolean success;
    switch (status) {
      case INIT:
      case STARTED:
        success = true;
        break;
      default:
        success = false;
    }
    if (!success) {
      return false;
    }
    this.status = TaskStatus.CANCELED;
    if (mTaskListener != null) {
      mTaskListener.onCancel();
    }
    // Clearing the listener means nothing more reaches it; a response still in flight is dropped
    // because onCompleted then sees CANCELED.
    mTaskListener = null;
    return success;
  }


  private String getRequestInfo() {
      StringBuffer infoBuffer = new StringBuffer();
      infoBuffer.append(url);
      infoBuffer.append("\n");
      // header and params stay null until the first execute, so the checks let this run earlier;
      // header values are logged raw, before encoding.
      if(null != header){
          infoBuffer.append("------------------------------header分割线----------------------------\n");

          Set<String> keySet = header.keySet();
          for(String key : keySet){
              infoBuffer.append(key + ":" + header.get(key));
              infoBuffer.append("\n");
          }
      }

      if(null != params){
          infoBuffer.append("------------------------------params分割线----------------------------\n");
          for(AbNameValuePair param : params){
              infoBuffer.append(param.getName() + ":" + param.getValue());
              infoBuffer.append("\n");
          }
      }
      return infoBuffer.toString();
  }

  /**
   * 通知任务执行结束事件，并在主线程回调监听器。
   *
   * @param result 请求返回的数据(request异常时为空)
   * @param e      异常
   * @return 任务是否处于可结束的状态，已结束或已取消时返回false
   */
  @CallSuper
  protected synchronized boolean onCompleted(final T result, final Exception e) {
    boolean success = false;
    switch (status) {
      case INIT:
      case STARTED:
        success = true;
        break;
      default:
        success = false;
    }
    if (!success) {
      return false;
    }
    // Set before posting, so a cancel arriving while the Runnable waits on the main thread returns
    // false and the listener still gets the result.
    this.status = TaskStatus.COMPLETED;
    // Both branches yield the app's main looper, so listener callbacks run on the main thread
    // whether or not context is null.
    Handler handler = new Handler(context != null ? context.getMainLooper() : Looper.getMainLooper());
    handler.post(new Runnable() {
      @Override
      public void run() {
        // Interception is checked only for a parsed result; a null result goes straight to
        // onTaskComplete.
        if (null != result) {
          InterceptResult interceptResult = isInterceptionCode(result, context);
          logInterceptedRequest(interceptResult);
          // An intercepted result goes to onIntercept only when the listener is a TaskListener2;
          // any other listener still receives onTaskComplete for it.
          if (interceptResult.isIntercepted() && mTaskListener instanceof TaskListener2) {
            ((TaskListener2<T>) mTaskListener).onIntercept(interceptResult, result, e);
            return;
          }

        }

        // mTaskListener is read when the Runnable runs, not when it was posted.
        if (mTaskListener != null) {
          mTaskListener.onTaskComplete(mTaskListener, result, e);
        }
      }

      private void logInterceptedRequest(InterceptResult interceptResult) {
        if(!interceptResult.isIntercepted()){
            return;
        }
        StringBuffer infoBuffer = new StringBuffer();
        infoBuffer.append("/*---------------------------被拦截的request信息-------------------------");
        infoBuffer.append(getRequestInfo());
        infoBuffer.append("---------------------------被拦截的request信息-------------------------*/");
        AppLogger.logError(TAG,infoBuffer.toString());
      }
    });


    return success;
  }
  /**
   * 处理异常返回码
   */
  protected abstract InterceptResult isInterceptionCode(T result, Context context);
}
