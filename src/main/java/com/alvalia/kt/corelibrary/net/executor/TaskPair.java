/*
 * Pairs a request with the converter TaskExecutor applies to its result; the package-private
 * fields let TaskExecutor read them directly.
 */
package com.alvalia.kt.corelibrary.net.executor;

import com.alvalia.kt.corelibrary.net.HttpResult;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;

/**
 * 一个请求任务与其结果转换器
 */
public class TaskPair<R, T extends HttpResult> {

  final ResultConverter<T, R> converter;
  final SDHttpRequest<T> task;

  public TaskPair(ResultConverter<T, R> converter, SDHttpRequest<T> task) {
    this.converter = converter;
    this.task = task;
  }
}
