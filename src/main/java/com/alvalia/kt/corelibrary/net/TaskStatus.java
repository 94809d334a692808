/*
 * States a network request task can be in.
 */
package com.alvalia.kt.corelibrary.net;

/**
 * 网络请求任务的状态
 */
public enum TaskStatus {
  INIT,
  STARTED,
  CANCELED,
  COMPLETED
}
