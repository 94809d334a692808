package com.alvalia.kt.corelibrary.net;

/**
 * 区分成功与失败的监听器：只有成功的结果回调 onTaskComplete，其余（网络异常、解析失败、服务器失败码）回调 onTaskFailure
 */
public abstract class TaskListener3<T> implements TaskListener<T> {

  /**
   * 请求失败
   *
   * @param errMsg 服务器返回的错误信息，网络或解析异常时为通用提示
   */
  public abstract void onTaskFailure(String errMsg);

  /**
   * 带状态码的失败（例如支付网关返回的 state），默认只交给 onTaskFailure(errMsg)
   */
  public void onTaskFailure(String code, String errMsg) {
    onTaskFailure(errMsg);
  }
}
