/*
 * Holds one named request parameter whose value is a String, List or Map, fixed by the constructor
 * chosen. The type tag lets callers test the kind and read the value typed, without instanceof
 * checks.
 */
package com.alvalia.kt.corelibrary.net;

import java.util.List;
import java.util.Map;

/**
 * 请求参数。值可以是字符串、列表或 Map：GET 请求只发送字符串参数，POST 请求把列表写成 JSON 数组、Map 写成 JSON 对象
 */
public class AbNameValuePair {

  private static final int TYPE_STRING = 0;
  private static final int TYPE_LIST = 1;
  private static final int TYPE_MAP = 2;

  private final String name;
  private final Object value;
  private final int type;

  public AbNameValuePair(String name, String value) {
    this(name, value, TYPE_STRING);
  }

  public AbNameValuePair(String name, List<?> value) {
    this(name, value, TYPE_LIST);
  }

  public AbNameValuePair(String name, Map<?, ?> value) {
    this(name, value, TYPE_MAP);
  }

  /**
   * The public constructors are its only callers, so the tag always matches the kind of value
   * passed.
   */
  private AbNameValuePair(String name, Object value, int type) {
    this.name = name;
    this.value = value;
    this.type = type;
  }

  public String getName() {
    return name;
  }

  public Object getValue() {
    return value;
  }

  public boolean isStringValue() {
    return type == TYPE_STRING;
  }

  public boolean isListValue() {
    return type == TYPE_LIST;
  }

  public boolean isMapValue() {
    return type == TYPE_MAP;
  }

  /**
   * The typed getters return null on a kind mismatch, so getStringValue on a list pair gives null
   * rather than throwing ClassCastException.
   */
  public String getStringValue() {
    return isStringValue() ? (String) value : null;
  }

  public List<?> getListValue() {
    return isListValue() ? (List<?>) value : null;
  }

  public Map<?, ?> getMapValue() {
    return isMapValue() ? (Map<?, ?>) value : null;
  }
}
