/*
 * Pairs a paging request class with the result class its response is parsed into; both are fixed
 * at construction and only read back through the two getters, so a config cannot be changed once
 * created.
 */
package com.alvalia.kt.ktandroid.base.list.baselist;

/**
 * 列表分页接口配置描述：请求类与请求结果类
 */
public class ListApiConfig {
    //分页请求类
    private final Class<? extends ListApiRequest> apiClass;
    //请求结果类
    private final Class<? extends ListHttpResult> resultClass;

    /**
     * 列表分页接口配置描述
     *
     * @param apiClass    继承自框架{@link ListApiRequest}
     * @param resultClass 继承自框架{@link ListHttpResult}
     */
    public ListApiConfig(Class<? extends ListApiRequest> apiClass, Class<? extends ListHttpResult> resultClass) {
        this.apiClass = apiClass;
        this.resultClass = resultClass;
    }

    public Class<? extends ListApiRequest> getListApiClass() {
        return apiClass;
    }

    public Class<? extends ListHttpResult> getResultClass() {
        return resultClass;
    }
}
