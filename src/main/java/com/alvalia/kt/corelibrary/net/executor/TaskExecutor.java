/*
 * Starts several requests at once, wrapping each task's listener so the task still reports to its
 * original listener and then to the executor. The executor counts finished tasks, cancels
 * included, and when the count reaches the number of tasks it reports once: onError if any was
 * canceled, else onException if any lacked a result, else onSuccess with all converted results.
 */
package com.alvalia.kt.corelibrary.net.executor;

import com.alvalia.kt.corelibrary.net.HttpResult;
import com.alvalia.kt.corelibrary.net.SDException;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.corelibrary.net.TaskListener3;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 同时执行多个请求，全部结束后回调一次。
 * 结果集以任务的类名为 key，值为转换器转换后的结果；服务器返回失败码的结果也放入结果集。
 * 有任务因网络或解析失败而没有结果时回调 onException，有任务被取消时回调 onError。
 * 任务原有的监听器照常收到回调。
 */
public class TaskExecutor<R> {

  public interface Callback {

    void onStart();

    void onSuccess(Map<String, Object> resultSet);

    void onError();

    void onException(List<Exception> exceptions);
  }

  private final Callback callback;
  private final TaskPair<R, ?>[] taskPairs;
  private final Map<String, Object> resultSet = new HashMap<>();
  private final List<Exception> exceptions = new ArrayList<>();
  private int finishedCount;
  private boolean canceled;

  @SafeVarargs
  public TaskExecutor(Callback callback, TaskPair<R, ?>... taskPairs) {
    this.callback = callback;
    this.taskPairs = taskPairs;
  }

  public void execute() {
    execute(true);
  }

  /**
   * @param bindActivity 传给每个任务的 execute(boolean)
   */
  public void execute(boolean bindActivity) {
    if (callback != null) {
      callback.onStart();
    }
    // With no tasks there is nothing to wait for, so finish runs at once and reports onSuccess
    // with an empty map.
    if (taskPairs.length == 0) {
      finish();
      return;
    }
    for (TaskPair<R, ?> pair : taskPairs) {
      start(pair, bindActivity);
    }
  }

  private <T extends HttpResult> void start(final TaskPair<R, T> pair, boolean bindActivity) {
    // The original listener is kept for forwarding. The wrapper is not a TaskListener3, so
    // SDHttpRequest's failure rewrite skips it, and the wrapper routes failures to onTaskFailure
    // itself.
    final TaskListener<T> origin = pair.task.getTaskListener();
    pair.task.setTaskListener(new TaskListener<T>() {
      @Override
      public void onTaskStart(TaskListener<T> listener) {
        if (origin != null) {
          origin.onTaskStart(origin);
        }
      }

      @Override
      public void onTaskComplete(TaskListener<T> listener, T result, Exception exception) {
        if (origin instanceof TaskListener3 && !HttpResult.isSuccess(result)) {
          ((TaskListener3<T>) origin).onTaskFailure(exception instanceof SDException
              ? exception.getMessage() : SDHttpRequest.DEFAULT_ERROR_MSG);
        } else if (origin != null) {
          origin.onTaskComplete(origin, result, exception);
        }
        // A result with a failure code is still stored; only a missing result counts as an
        // exception, with a NullPointerException when none was given. Tasks of the same class
        // share a key, so the later result replaces the earlier.
        if (result != null) {
          resultSet.put(pair.task.getClass().getName(), pair.converter.convert(result));
        } else {
          exceptions.add(exception != null ? exception : new NullPointerException("empty result"));
        }
        onTaskFinished();
      }

      @Override
      public void onCancel() {
        if (origin != null) {
          origin.onCancel();
        }
        canceled = true;
        onTaskFinished();
      }
    });
    pair.task.execute(bindActivity);
  }

  // 任务的回调都在主线程执行，计数无需同步
  private void onTaskFinished() {
    finishedCount++;
    if (finishedCount == taskPairs.length) {
      finish();
    }
  }

  private void finish() {
    if (callback == null) {
      return;
    }
    // The order sets priority: with one canceled and one failed task, only onError fires.
    if (canceled) {
      callback.onError();
    } else if (!exceptions.isEmpty()) {
      callback.onException(exceptions);
    } else {
      callback.onSuccess(resultSet);
    }
  }
}
