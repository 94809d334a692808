/*
 * Binds the one TextView of a timer-list row holder: the constructor finds R.id.tv_text in the row
 * view and stores it in tvText, and unbind clears that reference again.
 */
package com.alvalia.kt.ktandroid.widget.audiobookmusicbar.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvalia.kt.ktandroid.R;

public class MusicBookTimerItemAdapter$MusicSpeedHolder_ViewBinding implements Unbinder {
    private MusicBookTimerItemAdapter.MusicSpeedHolder target;

    @UiThread
    public MusicBookTimerItemAdapter$MusicSpeedHolder_ViewBinding(MusicBookTimerItemAdapter.MusicSpeedHolder target, View source) {
        this.target = target;

        // Throws if the row has no tv_text view or it is not a TextView, so the row layout must
        // keep this id.
        target.tvText = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'tvText'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MusicBookTimerItemAdapter.MusicSpeedHolder target = this.target;
        // The first unbind nulls target, so calling it again throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvText = null;
    }
}
