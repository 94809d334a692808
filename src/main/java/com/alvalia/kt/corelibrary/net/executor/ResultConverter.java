/*
 * Turns one task result into the object stored in TaskExecutor's result set.
 */
package com.alvalia.kt.corelibrary.net.executor;

/**
 * 把任务的结果转换成放入结果集的对象
 */
public interface ResultConverter<T, R> {

  R convert(T result);
}
