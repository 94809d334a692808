/*
 * Contract for personal info network calls: loadMyInfo sends request params and reports a
 * MyInfoResult through a TaskListener3, while uploadHead sends an image file and reports a
 * HeadResult through TaskCallback.
 */
package com.alvalia.kt.ktandroid.aui.personalinfo.remote;

import android.content.Context;

import com.alvalia.kt.corelibrary.net.TaskListener3;
import com.alvalia.kt.ktandroid.aui.personalinfo.callback.TaskCallback;
import com.alvalia.kt.ktandroid.task.presonalinfo.HeadResult;
import com.alvalia.kt.ktandroid.task.presonalinfo.MyInfoResult;

import java.io.File;
import java.util.Map;

public interface PersonalInfoRemote {

    void loadMyInfo(Context mContext, Map<String, String> params, TaskListener3<MyInfoResult> listener);

    void uploadHead(File file, TaskCallback<HeadResult> callback);
}
