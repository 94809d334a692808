/*
 * ButterKnife's binding for ModificationBindMobileActivity, used by ButterKnife.bind to assign the
 * four @BindView fields. The constructor looks each one up by id in the given source view and
 * requires it to exist with the stated type. unbind sets the fields back to null and can run only
 * once, because a second call throws IllegalStateException.
 */
package com.alvalia.kt.ktandroid.aui.unbindmobile;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvalia.kt.ktandroid.R;

public class ModificationBindMobileActivity_ViewBinding implements Unbinder {
    private ModificationBindMobileActivity target;

    @UiThread
    public ModificationBindMobileActivity_ViewBinding(ModificationBindMobileActivity target, View source) {
        this.target = target;

        target.validateCodes = Utils.findRequiredViewAsType(source, R.id.linear_codes, "field 'validateCodes'", LinearLayout.class);
        target.countDownInfo = Utils.findRequiredViewAsType(source, R.id.text_count_down, "field 'countDownInfo'", TextView.class);
        target.captchaEt = Utils.findRequiredViewAsType(source, R.id.edit_validate_code, "field 'captchaEt'", EditText.class);
        target.cursors = Utils.findRequiredViewAsType(source, R.id.linear_cursor, "field 'cursors'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ModificationBindMobileActivity target = this.target;
        // The target is cleared first, so any later unbind call reaches this check and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.validateCodes = null;
        target.countDownInfo = null;
        target.captchaEt = null;
        target.cursors = null;
    }
}
