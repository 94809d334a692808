package com.alvalia.kt.ktandroid.aui.personalinfo.view;

/**
 * A page that shows the results of requests told apart by a tag: the presenter reports the start,
 * a returned result, a failure with its message, and the end of each request.
 */
public interface IBaseView<T> {

    void onRequestStart(String tag);

    void onSuccess(String tag, T result);

    void onFailure(String tag, String message);

    void onRequestFinish(String message);
}
