/*
 * Builds one OkHttpClient on first use and shares it, with one timeout for connect, read and write
 * and a body-level logger that can be switched off at runtime.
 */
package com.alvalia.kt.corelibrary.net;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * 全局共用的 OkHttpClient
 */
public class OKHttpUtils {

  /**
   * 是否通过 HttpLogger 输出请求日志。每次请求时读取，随时设置都会生效
   */
  public static volatile boolean mNeedInterceptor = true;

  private static volatile OkHttpClient sClient;

  public static OkHttpClient getOKHttpClient() {
    // The volatile field lets the fast path skip the lock once the client is built; the second
    // check stops two threads each building one.
    if (sClient == null) {
      synchronized (OKHttpUtils.class) {
        if (sClient == null) {
          final HttpLoggingInterceptor logging = new HttpLoggingInterceptor(new HttpLogger());
          logging.setLevel(HttpLoggingInterceptor.Level.BODY);
          sClient = new OkHttpClient.Builder()
              .connectTimeout(HttpRequester.MY_DEFAULT_TIMEOUT_MS, TimeUnit.MILLISECONDS)
              .readTimeout(HttpRequester.MY_DEFAULT_TIMEOUT_MS, TimeUnit.MILLISECONDS)
              .writeTimeout(HttpRequester.MY_DEFAULT_TIMEOUT_MS, TimeUnit.MILLISECONDS)
              .addInterceptor(chain -> mNeedInterceptor ? logging.intercept(chain)
                  : chain.proceed(chain.request()))
              .build();
        }
      }
    }
    return sClient;
  }
}
