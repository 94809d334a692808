/*
 * Declares the two feedback network calls: sending the form fields with a task-style listener, and
 * uploading one image whose result comes back through a tag-based callback.
 */
package com.alvalia.kt.ktandroid.aui.feedback.remote;

import android.content.Context;

import com.alvalia.kt.corelibrary.net.HttpResult;
import com.alvalia.kt.corelibrary.net.TaskListener3;
import com.alvalia.kt.ktandroid.aui.personalinfo.callback.TaskCallback;
import com.alvalia.kt.ktandroid.task.feedback.UploadImgResult;

import java.io.File;
import java.util.Map;

public interface FeedbackApi {

    void submit(Context context, Map<String, String> params, TaskListener3<HttpResult> callback);

    void uploadImage(File file, TaskCallback<UploadImgResult> callback);
}
