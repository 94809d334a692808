/*
 * Reply type for SettingPushTask, adding no fields beyond HttpResult.
 */
package com.alvalia.kt.ktandroid.task.pushsetting;

import com.alvalia.kt.corelibrary.net.HttpResult;

public class SettingPushResult extends HttpResult {
}
