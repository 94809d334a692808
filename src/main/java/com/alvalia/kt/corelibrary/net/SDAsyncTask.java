/*
 * Contract for a task that can start, be cancelled, and report to a listener.
 */
package com.alvalia.kt.corelibrary.net;

/**
 * 可异步执行的任务
 */
public interface SDAsyncTask<T> {

  void execute();

  void cancel();

  void setTaskListener(TaskListener<T> mTaskListener);
}
