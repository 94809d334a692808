package com.alvalia.kt.corelibrary.net;

/**
 * 只需关心结果的监听器，开始与取消事件默认忽略
 */
public abstract class TaskListenerAdapter<T> implements TaskListener<T> {

  @Override
  public void onTaskStart(TaskListener<T> listener) {
  }

  @Override
  public void onCancel() {
  }
}
