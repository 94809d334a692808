/*
 * Callbacks ListenListEditPresenter uses to deliver a loaded list and the outcome of saving it.
 */
package com.alvalia.kt.ktandroid.aui.listenlist;

import com.alvalia.kt.ktandroid.task.listenlist.ListenListDetailBean;

public interface ListenListEditView {

    void requeDetailDataResult(boolean success, ListenListDetailBean data);

    void editListenListResult(boolean success, String errorTips);
}
