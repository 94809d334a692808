/*
 * Base type for JSON replies that Gson fills: a status code, a message, a time and a sign, plus
 * the raw body text that HttpRequester stores after parsing. Its predicates compare the code with
 * the named constants, and isSuccess accepts either of two codes.
 */
package com.alvalia.kt.corelibrary.net;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;

public class HttpResult {
  public static final String RESULT_OK = "A00000";
  public static final String RESULT_OK_200 = "200";
  public static final String RESULT_FAIL = "E00000";
  public static final String REGISTER_ALREADY = "E41000";
  public static final String DEL_ALREADY = "E80600";
  public static final String AUDIO_REPETITION = "H000001";
  public static final String RESULT_B00002 = "B00002";
  public static final String RESULT_G000003 = "G000003";
  public static final String RESULT_B00006 = "B00006";
  public static final String RESULT_B00003 = "B00003";
  public static final String RESULT_P100010 = "P100010";

  @SerializedName(value = "code", alternate = "status")
  protected String mStat = RESULT_FAIL;
  @SerializedName("msg")
  protected String mMessage;
  protected String time;
  protected String sign;
  protected String resultJson = "";

  public HttpResult() {
  }

  @Override
  public String toString() {
    return "HttpResult{" +
        "mStat=" + mStat +
        ", mMessage='" + mMessage + '\'' +
        ", errtime='" + time + '\'' +
        '}';
  }

  /**
   * Reads code, message and time in that order; sign stays null and resultJson keeps its
   * empty-string default.
   */
  protected HttpResult(Parcel in) {
    mStat = in.readString();
    mMessage = in.readString();
    time = in.readString();
  }


  public boolean isSuccess() {
    return RESULT_OK.equals(mStat) || RESULT_OK_200.equals(mStat);
  }

  public boolean isDelAlready() {
    return DEL_ALREADY.equals(mStat);
  }

  public boolean isRegisterAlready() {
    return REGISTER_ALREADY.equals(mStat);
  }

  public boolean isAudioAlready() {
    return AUDIO_REPETITION.equals(mStat);
  }

  public boolean isLoginFail() {
    return RESULT_B00002.equals(mStat) || RESULT_B00003.equals(mStat) || RESULT_B00006
        .equals(mStat);
  }

  public boolean isB00002() {
    return RESULT_B00002.equals(mStat);
  }

  public boolean isB00003() {
    return RESULT_B00003.equals(mStat);
  }

  public boolean isP100010() {
    return RESULT_P100010.equals(mStat);
  }

  public boolean isG000003() {
    return RESULT_G000003.equals(mStat);
  }

  /**
   * Null-safe form used by HttpRequester; a null result counts as not successful.
   */
  public static boolean isSuccess(HttpResult res) {
    if (res == null) {
      return false;
    }
    return res.isSuccess();
  }

  public String getMessage() {
    // Never returns null; a missing msg gives an empty string.
    return mMessage == null ? "" : mMessage;
  }

  public void setState(String state) {
    this.mStat = state;
  }

  public String getState() {
    return mStat;
  }

  public void setMessage(String msg) {
    mMessage = msg;
  }


  public String getErrorTime() {
    return time;
  }

  public String getResultJson() {
    return resultJson;
  }

  public void setResultJson(String resultJson) {
    this.resultJson = resultJson;
  }
}
