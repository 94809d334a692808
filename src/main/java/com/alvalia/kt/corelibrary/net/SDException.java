/*
 * Exception whose message is the server's error text, which failure listeners show.
 */
package com.alvalia.kt.corelibrary.net;

/**
 * 服务器返回失败码时的异常，message 为服务器的错误信息
 */
public class SDException extends Exception {

  public SDException(String code, String message) {
    super(message);
  }
}
