/*
 * No-op implementation of every callback; subclasses override only the ones they need.
 */
package com.alvalia.kt.corelibrary.net;

/**
 * 只需关心结果的监听器，开始、结束与取消事件默认忽略（不关心结果时可直接 new 出来）
 */
public class TaskListenerAdapter<T> implements TaskListener<T> {

  @Override
  public void onTaskStart(TaskListener<T> listener) {
  }

  @Override
  public void onTaskComplete(TaskListener<T> listener, T result, Exception exception) {
  }

  @Override
  public void onCancel() {
  }
}
