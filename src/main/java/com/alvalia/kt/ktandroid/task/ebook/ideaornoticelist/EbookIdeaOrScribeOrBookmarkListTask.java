/*
 * Supplies the endpoint path and the request fields for a paged list call built on the
 * ListApiRequest base, which receives the caller's params map at construction. addParam reads the
 * ebookId and annType entries from that map and adds each one as a name-value pair.
 */
package com.alvalia.kt.ktandroid.task.ebook.ideaornoticelist;

import android.content.Context;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;
import com.alvalia.kt.ktandroid.base.list.baselist.ListApiRequest;

import java.util.List;
import java.util.Map;

public class EbookIdeaOrScribeOrBookmarkListTask extends ListApiRequest<EbookIdOrNoticeListResult> {

    public EbookIdeaOrScribeOrBookmarkListTask(Context context, TaskListener<EbookIdOrNoticeListResult> listener, Class<EbookIdOrNoticeListResult> clazz,
                                               Map<String, Object> paramsMap) {
        super(context,listener,clazz, paramsMap);
    }

    @Override
    protected String getPath() {
        return ApiPaths.EBOOK_IDEA_OR_NOTICE_LIST;
    }

    @Override
    protected void addParam(List<AbNameValuePair> nameValuePairs, Map<String,Object> params) {
        // Both entries must hold Strings, or the cast throws ClassCastException. An absent key
        // yields a pair with a null value.
        nameValuePairs.add(new AbNameValuePair("ebookId", (String) params.get("ebookId")));
        nameValuePairs.add(new AbNameValuePair("annType", (String) params.get("annType")));
    }
}
