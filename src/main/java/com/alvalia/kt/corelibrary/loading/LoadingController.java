/*
 * Contract for showing, hiding, dismissing, clearing and querying a page loading indicator.
 */
package com.alvalia.kt.corelibrary.loading;

public interface LoadingController {
    void showLoading();

    void hideLoading();

    void dismissLoading();

    void clearLoading();

    boolean isLoading();
}
