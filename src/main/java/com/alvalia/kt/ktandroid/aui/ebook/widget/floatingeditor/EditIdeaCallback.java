/*
 * Callback the editor uses to report submits, dismissals, and published ideas or replies.
 */
package com.alvalia.kt.ktandroid.aui.ebook.widget.floatingeditor;

import com.alvalia.kt.ktandroid.task.ebook.addidea.SafePublicIdeaData;

public interface EditIdeaCallback {
    void onIdeaPublished(SafePublicIdeaData data);
    void onDismiss();
    void onCommentPublished(String ideaId);
    void onSubmit();
}
