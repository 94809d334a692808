package com.alvalia.kt.corelibrary.base.helper;

import android.app.Activity;

import com.alvalia.kt.corelibrary.dialog.PageController;
import com.alvalia.kt.corelibrary.loading.LoadingController;
import com.alvalia.kt.corelibrary.widget.BaseToolBar;
import com.alvalia.kt.corelibrary.widget.DataStateMaskView;

/**
 * The loading, error and content states of {@link PageController}, under the name this caller uses.
 */
public class StateViewHelper extends PageController {

    public StateViewHelper(Activity activity, LoadingController loadingController, BaseToolBar toolBar,
                           DataStateMaskView maskView) {
        super(activity, loadingController, toolBar, maskView);
    }
}
