/*
 * Requests the catalogue of one ebook from the EBOOK_CATALOG_LIST path, sending the book id as
 * lessonId together with an orderType. The reply is bound to EbookCatalogListResult, whose
 * transResult2Model builds the detail model. It does not override isGetMethod, so the base class
 * chooses the request method.
 */
package com.alvalia.kt.ktandroid.task.ebook.catalog;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

public class EbookCatalogListTask extends SDHttpRequest<EbookCatalogListResult> {

    private String bookId;

    /**
     * Fixed at "1" and never changed in this class, so every request sends that value.
     */
    private String orderType = "1";

    public EbookCatalogListTask(@Nullable Context context, @Nullable TaskListener<EbookCatalogListResult> taskListener, Class<EbookCatalogListResult> classOfResult, String bookId) {
        super(context, taskListener, classOfResult);
        this.bookId = bookId;
    }

    @Override
    protected void addParam(List<AbNameValuePair> params) {
        // The book id is sent under the name lessonId.
        params.add(new AbNameValuePair("lessonId", bookId));
        params.add(new AbNameValuePair("orderType", orderType));
    }

    @Override
    protected String getPath() {
        return ApiPaths.EBOOK_CATALOG_LIST;
    }
}
