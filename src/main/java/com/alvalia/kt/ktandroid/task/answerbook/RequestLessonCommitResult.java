/*
 * Result type for ResponseAnswerTask's commit; it adds nothing to HttpResult.
 */
package com.alvalia.kt.ktandroid.task.answerbook;

import com.alvalia.kt.corelibrary.net.HttpResult;

public class RequestLessonCommitResult extends HttpResult {
}
