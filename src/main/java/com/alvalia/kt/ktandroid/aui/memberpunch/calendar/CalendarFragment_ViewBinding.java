/*
 * Butter Knife binding for CalendarFragment: the constructor fills memberpunDetailView from the
 * inflated view, and unbind clears it.
 */
package com.alvalia.kt.ktandroid.aui.memberpunch.calendar;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvalia.kt.ktandroid.R;

public class CalendarFragment_ViewBinding implements Unbinder {
    private CalendarFragment target;

    @UiThread
    public CalendarFragment_ViewBinding(CalendarFragment target, View source) {
        this.target = target;

        // The lookup throws if R.id.member_punch_detail is missing or is not a
        // MemberpunDetailView.
        target.memberpunDetailView = Utils.findRequiredViewAsType(source, R.id.member_punch_detail, "field 'memberpunDetailView'", MemberpunDetailView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CalendarFragment target = this.target;
        // target is nulled on the first unbind, so a second unbind throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.memberpunDetailView = null;
    }
}
