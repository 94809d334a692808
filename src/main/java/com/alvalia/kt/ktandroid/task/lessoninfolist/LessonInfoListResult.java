package com.alvalia.kt.ktandroid.task.lessoninfolist;

import com.alvalia.kt.corelibrary.net.HttpResult;

/**
 * Callers only read the state and message that HttpResult holds.
 */
public class LessonInfoListResult extends HttpResult {
}
