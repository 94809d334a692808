/*
 * Sends a like or an unlike for a lesson chapter. The constructor stores the lesson id, the
 * chapter id and the like type, and addParam turns them into the three request fields for the
 * EBOOK_LIKE path.
 */
package com.alvalia.kt.ktandroid.task.ebook.like;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

public class EbooklikeTask extends SDHttpRequest<EbookLikeResult> {

    /**
     * These are the values meant for likeType. The constructor does not check that a passed value
     * is one of them.
     */
    public final static int LIKE_TYPE = 1;
    public final static int UN_LIKE_TYPE = 0;

    private String lessonId;
    private String chapterId;
    private int likeType;

    public EbooklikeTask(@Nullable Context context, @Nullable TaskListener<EbookLikeResult> listener, Class<EbookLikeResult> clazz,
                         String lessonId,String chapterId,int likeType) {
        super(context,listener,clazz);
        this.lessonId = lessonId;
        this.chapterId = chapterId;
        this.likeType = likeType;
    }

    @Override
    protected void addParam(List<AbNameValuePair> nameValuePairs) {
        nameValuePairs.add(new AbNameValuePair("lessonId",lessonId));
        nameValuePairs.add(new AbNameValuePair("chapterId",chapterId));
        // Concatenation renders the int as decimal text, so LIKE_TYPE goes out as "1" and
        // UN_LIKE_TYPE as "0".
        nameValuePairs.add(new AbNameValuePair("likeType",likeType+""));
    }

    @Override
    protected String getPath() {
        return ApiPaths.EBOOK_LIKE;
    }
}
