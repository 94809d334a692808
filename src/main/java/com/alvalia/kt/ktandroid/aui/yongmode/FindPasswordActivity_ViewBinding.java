/*
 * Looks up the contact TextView by id for FindPasswordActivity and throws if the layout lacks it
 * or it is not a TextView. unbind clears the field again, and a second unbind throws
 * IllegalStateException.
 */
package com.alvalia.kt.ktandroid.aui.yongmode;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvalia.kt.ktandroid.R;

public class FindPasswordActivity_ViewBinding implements Unbinder {
  private FindPasswordActivity target;

  @UiThread
  public FindPasswordActivity_ViewBinding(FindPasswordActivity target, View source) {
    this.target = target;

    target.tvContactCustomerService = Utils.findRequiredViewAsType(source, R.id.tv_contact_customer_service, "field 'tvContactCustomerService'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FindPasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvContactCustomerService = null;
  }
}
