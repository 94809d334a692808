/*
 * Builds the course-list request on top of the shared list request. The caller supplies a map, and
 * addParam copies four of its entries into the request as parameters, sent with a non-GET method.
 */
package com.alvalia.kt.ktandroid.task.courselist;

import android.content.Context;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;
import com.alvalia.kt.ktandroid.base.list.baselist.ListApiRequest;

import java.util.List;
import java.util.Map;

public class CourseListTask extends ListApiRequest<CourseListResult> {

    public static final String TYPE_LAST_UPDATE = "1";//最后更新课时时间
    public static final String TYPE_MOST_SALE = "2";//订单量
    public static final String TYPE_RECOMMAND = "3";//推荐

    public static final String TYPE_ASC = "1";//升序
    public static final String TYPE_DESC = "2";//降序

    private String orderType = TYPE_LAST_UPDATE;

    public CourseListTask(Context context, TaskListener<CourseListResult> taskListener, Class<CourseListResult> entityClass, Map<String, Object> params) {
        super(context, taskListener, entityClass,params);
    }

    @Override
    protected String getPath() {
        return ApiPaths.COURSE_LIST;
    }

    /**
     * Each value is cast to String, so an entry of another type throws ClassCastException. A
     * missing key yields null, which is passed on as is. Keys other than these four are ignored.
     */
    @Override
    protected void addParam(List<AbNameValuePair> params, Map<String, Object> requestParams) {
        params.add(new AbNameValuePair("pageNum", (String) requestParams.get("pageNum")));
        params.add(new AbNameValuePair("pageCount", (String) requestParams.get("pageCount")));
        params.add(new AbNameValuePair("channelId", (String) requestParams.get("channelId")));
        params.add(new AbNameValuePair("sortType", (String) requestParams.get("sortType")));
    }

    @Override
    protected boolean isGetMethod() {
        return false;
    }
}
