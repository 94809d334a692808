/*
 * Fills YMPasswordActivity's seven view fields from the given root view by id. Construction throws
 * if any view is missing or has the wrong type. unbind nulls the same seven fields, and @CallSuper
 * requires subclass bindings such as ChangePasswordActivity's to call it after clearing their own
 * state.
 */
package com.alvalia.kt.ktandroid.aui.yongmode;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.widget.PasswordView;
import com.alvalia.kt.ktandroid.widget.SDTextView;

public class YMPasswordActivity_ViewBinding implements Unbinder {
  private YMPasswordActivity target;

  @UiThread
  public YMPasswordActivity_ViewBinding(YMPasswordActivity target, View source) {
    this.target = target;

    target.tvPasswordTittle = Utils.findRequiredViewAsType(source, R.id.tv_password_tittle, "field 'tvPasswordTittle'", TextView.class);
    target.tvFlag = Utils.findRequiredViewAsType(source, R.id.tv_flag, "field 'tvFlag'", TextView.class);
    target.tvFlag1 = Utils.findRequiredViewAsType(source, R.id.tv_flag1, "field 'tvFlag1'", TextView.class);
    // The id named for the forget-password view is the one bound to the PasswordView field, and
    // ChangePasswordActivity's binding attaches its click handling to this same id.
    target.pvPassworView = Utils.findRequiredViewAsType(source, R.id.pv_forget_password, "field 'pvPassworView'", PasswordView.class);
    target.tvFindPassword = Utils.findRequiredViewAsType(source, R.id.tv_find_password, "field 'tvFindPassword'", TextView.class);
    target.tvForgetPassword = Utils.findRequiredViewAsType(source, R.id.tv_forget_password, "field 'tvForgetPassword'", TextView.class);
    target.sdToash = Utils.findRequiredViewAsType(source, R.id.sd_toash, "field 'sdToash'", SDTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    YMPasswordActivity target = this.target;
    // Nulling target first makes a repeated unbind throw instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPasswordTittle = null;
    target.tvFlag = null;
    target.tvFlag1 = null;
    target.pvPassworView = null;
    target.tvFindPassword = null;
    target.tvForgetPassword = null;
    target.sdToash = null;
  }
}
