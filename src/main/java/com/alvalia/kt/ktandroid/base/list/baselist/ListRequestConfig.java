package com.alvalia.kt.ktandroid.base.list.baselist;

/**
 * The request class and result class of a list page.
 */
public class ListRequestConfig extends ListApiConfig {

    public ListRequestConfig(Class<? extends ListApiRequest> apiClass, Class<? extends ListHttpResult> resultClass) {
        super(apiClass, resultClass);
    }
}
