/*
 * Starts profile loading and head image upload, with every outcome reported under the caller's
 * taskId.
 */
package com.alvalia.kt.ktandroid.aui.personalinfo.uploader;

import android.content.Context;

import java.io.File;
import java.util.Map;

public interface PersonalInfoUploader {

    void loadMyInfo(Context mContext, Map<String, String> params, String taskId);

    void uploadHead(File file, String taskId);

}
