/*
 * Looks up the fragment's web view and empty-data container in a source view, stores them in its
 * webView and rlEmptyView fields, and clears both fields on unbind. The constructor fills both
 * fields, and unbind works only once.
 */
package com.alvalia.kt.ktandroid.aui.audiobook.console;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvalia.kt.ktandroid.R;

public class ConsoleDescFragment_ViewBinding implements Unbinder {
    private ConsoleDescFragment target;

    @UiThread
    public ConsoleDescFragment_ViewBinding(ConsoleDescFragment target, View source) {
        this.target = target;

        // Fails when the id is missing or has another view type, and the quoted field name appears
        // in that error.
        target.webView = Utils.findRequiredViewAsType(source, R.id.fragment_console_desc_webview, "field 'webView'", WebView.class);
        target.rlEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_data_view_container, "field 'rlEmptyView'", FrameLayout.class);
    }

    @CallSuper
    public void unbind() {
        ConsoleDescFragment target = this.target;
        // The target is nulled just below, so a second unbind stops here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.webView = null;
        target.rlEmptyView = null;
    }
}
