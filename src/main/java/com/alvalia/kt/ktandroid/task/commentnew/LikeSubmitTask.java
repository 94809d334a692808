/*
 * Sends a like action as a non-GET request to ApiPaths.LIKE_SUBMIT and parses the reply into
 * LikeSubmitResult. The constructor stores the four values and addParam later turns them into form
 * pairs; the Context, listener and result class go straight to SDHttpRequest.
 */
package com.alvalia.kt.ktandroid.task.commentnew;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

public class LikeSubmitTask extends SDHttpRequest<LikeSubmitResult> {


    private String commentID;
    private String contentType;
    private int likeType;
    private String sourceId;

    /**
     * Values are stored as given and not checked, so a null id or sourceId is passed on as a null
     * parameter value.
     */
    public LikeSubmitTask(@Nullable Context context, @Nullable TaskListener<LikeSubmitResult> listener, Class<LikeSubmitResult> clazz, String commentId, String contentType, int likeType,String sourceId) {
        super(context, listener, clazz);
        this.commentID = commentId;
        this.contentType = contentType;
        this.likeType = likeType;
        this.sourceId = sourceId;
    }




    @Override
    protected boolean isGetMethod() {
        return false;
    }

    @Override
    protected String getPath() {
        return ApiPaths.LIKE_SUBMIT;
    }

    @Override
    protected void addParam(List<AbNameValuePair> pairs) {
        pairs.add(new AbNameValuePair("commentId",commentID));
        pairs.add(new AbNameValuePair("likeContentType",contentType));
        pairs.add(new AbNameValuePair("likeType",likeType+""));
        pairs.add(new AbNameValuePair("sourceId",sourceId));
    }



}
