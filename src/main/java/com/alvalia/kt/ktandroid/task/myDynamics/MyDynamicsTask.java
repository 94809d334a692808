package com.alvalia.kt.ktandroid.task.myDynamics;

import android.content.Context;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;
import com.alvalia.kt.ktandroid.base.list.baselist.ListApiRequest;

import java.util.List;
import java.util.Map;

/**
 * No isGetMethod override, so the base class picks the HTTP method.
 */
public class MyDynamicsTask extends ListApiRequest<MyDynamicsResult> {

    private String pageSize;
    private String orderType;
    private String uid;
    private String topicId;
    private String lastSortValue;

    /**
     * 构造函数
     */
    public MyDynamicsTask(Context context, TaskListener<MyDynamicsResult> taskListener, Class<MyDynamicsResult> resultClazz,
                          Map<String, Object> iniMap, String uid, String topicId, String orderType) {
        super(context, taskListener, resultClazz, iniMap);
        this.pageSize = pageSize;
        this.orderType = orderType;
        this.uid = uid;
        this.topicId = topicId;
        this.lastSortValue = lastSortValue;
    }

    /**
     * pageSize "20" is fixed. uid, topicId and orderType come from the constructor; when null, uid and
     * topicId are read from iniMap and orderType defaults to "1". Values read from iniMap must be Strings,
     * or the cast throws ClassCastException. A missing key sends a null value.
     */
    @Override
    protected void addParam(List<AbNameValuePair> list, Map<String, Object> iniMap) {
        list.add(new AbNameValuePair("pageSize", "20"));
        list.add(new AbNameValuePair("uid", uid != null ? uid : (String) iniMap.get("uid")));
        list.add(new AbNameValuePair("topicId", topicId != null ? topicId : (String) iniMap.get("topicId")));
        list.add(new AbNameValuePair("orderType", orderType != null ? orderType : "1"));
        list.add(new AbNameValuePair("lastSortValue", (String) iniMap.get("lastSortValue")));
    }

    @Override
    protected String getPath() {
        return ApiPaths.USER_DYNAMICS_PATH;
    }

}
