/*
 * Entry points for sending the feedback form fields or uploading one image.
 */
package com.alvalia.kt.ktandroid.aui.feedback.upload;

import android.content.Context;

import java.io.File;
import java.util.Map;

public interface FeedbackSubmitter {
    void submit(Context context, Map<String, String> param);

    void upload(File file);
}
