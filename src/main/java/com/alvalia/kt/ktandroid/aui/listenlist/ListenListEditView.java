package com.alvalia.kt.ktandroid.aui.listenlist;

import com.alvalia.kt.ktandroid.task.listenlist.ListenListDetailBean;

/**
 * editListenListResult receives "" on success and a message to show on failure.
 */
public interface ListenListEditView {

    void requeDetailDataResult(boolean b, ListenListDetailBean data);

    void editListenListResult(boolean b, String errorTips);
}
