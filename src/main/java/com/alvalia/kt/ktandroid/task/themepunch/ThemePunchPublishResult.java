package com.alvalia.kt.ktandroid.task.themepunch;

import com.alvalia.kt.corelibrary.net.HttpResult;

/**
 * Callers only read the state and message that HttpResult holds.
 */
public class ThemePunchPublishResult extends HttpResult {
}
