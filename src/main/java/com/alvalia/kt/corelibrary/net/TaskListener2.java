/*
 * Listener that also receives the result when its return code is intercepted.
 */
package com.alvalia.kt.corelibrary.net;

/**
 * 可接收拦截结果的监听器：返回码被拦截时回调 onIntercept，不再回调 onTaskComplete
 */
public interface TaskListener2<T> extends TaskListener<T> {

  void onIntercept(InterceptResult interceptResult, T result, Exception exception);
}
