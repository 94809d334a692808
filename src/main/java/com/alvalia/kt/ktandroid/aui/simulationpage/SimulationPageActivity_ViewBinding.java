/*
 * Binds the activity's pageview field to the view with id pageview in the source view, and sets it
 * back to null on unbind.
 */
package com.alvalia.kt.ktandroid.aui.simulationpage;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvalia.kt.ktandroid.R;

public class SimulationPageActivity_ViewBinding implements Unbinder {
    private SimulationPageActivity target;

    @UiThread
    public SimulationPageActivity_ViewBinding(SimulationPageActivity target, View source) {
        this.target = target;

        // Throws if no view with this id exists or it is not a PageView; the message names field
        // 'pageview'.
        target.pageview = Utils.findRequiredViewAsType(source, R.id.pageview, "field 'pageview'", PageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SimulationPageActivity target = this.target;
        // target is nulled just below, so a second unbind fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.pageview = null;
    }
}
