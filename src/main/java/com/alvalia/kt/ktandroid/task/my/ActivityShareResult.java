package com.alvalia.kt.ktandroid.task.my;

import com.alvalia.kt.corelibrary.net.HttpResult;

/**
 * Callers only read the state and message that HttpResult holds.
 */
public class ActivityShareResult extends HttpResult {
}
