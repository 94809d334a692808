/*
 * Binds LoginByAuthCodeActivity's views for ButterKnife: the constructor looks up each view in
 * source and assigns it to the matching field of the activity. For the five clickable views it
 * also installs a listener that forwards clicks to target.onClick. unbind undoes both steps. It
 * clears the activity's fields and then detaches the listeners through view references this class
 * keeps for itself.
 */
package com.alvalia.kt.ktandroid.aui.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvalia.kt.ktandroid.R;

public class LoginByAuthCodeActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private LoginByAuthCodeActivity target;

  /**
   * These copies of the clickable views are kept apart from the activity's fields, because unbind
   * nulls those fields before it removes the listeners.
   */
  private View viewIvClear;

  private View viewTvLogin;

  private View viewBtnObtainCode;

  private View viewTvPhoneCode;

  private View viewTvLoginByPassword;

  @UiThread
  public LoginByAuthCodeActivity_ViewBinding(final LoginByAuthCodeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description if the layout lacks this id, so a renamed
    // id shows up as soon as the screen binds rather than as a later null.
    view = Utils.findRequiredView(source, R.id.iv_clear, "field 'ivClear' and method 'onClick'");
    target.ivClear = Utils.castView(view, R.id.iv_clear, "field 'ivClear'", ImageView.class);
    viewIvClear = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession before passing a
    // click to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without click handling are found and cast in one step, and no reference is kept for
    // unbind.
    target.etPhoneNum = Utils.findRequiredViewAsType(source, R.id.et_phone_num, "field 'etPhoneNum'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_obtain_code, "field 'btnObtainCode' and method 'onClick'");
    target.btnObtainCode = Utils.castView(view, R.id.btn_obtain_code, "field 'btnObtainCode'", Button.class);
    viewBtnObtainCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etVerifyCode = Utils.findRequiredViewAsType(source, R.id.et_verify_code, "field 'etVerifyCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_login, "field 'tvLogin' and method 'onClick'");
    target.tvLogin = Utils.castView(view, R.id.tv_login, "field 'tvLogin'", TextView.class);
    viewTvLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_phone_code, "field 'tvPhoneCode' and method 'onClick'");
    target.tvPhoneCode = Utils.castView(view, R.id.tv_phone_code, "field 'tvPhoneCode'", TextView.class);
    viewTvPhoneCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rlPhoneCode = Utils.findRequiredViewAsType(source, R.id.rl_phone_code, "field 'rlPhoneCode'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_login_by_password, "field 'tvLoginByPassword' and method 'onClick'");
    target.tvLoginByPassword = Utils.castView(view, R.id.tv_login_by_password, "field 'tvLoginByPassword'", TextView.class);
    viewTvLoginByPassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginByAuthCodeActivity target = this.target;
    // Calling unbind twice throws here instead of failing on the already cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's view fields are null, so any later code in the activity that
    // reaches them will throw NullPointerException.
    target.ivClear = null;
    target.etPhoneNum = null;
    target.btnObtainCode = null;
    target.etVerifyCode = null;
    target.tvLogin = null;
    target.tvPhoneCode = null;
    target.rlPhoneCode = null;
    target.tvLoginByPassword = null;

    // Listeners are removed through the retained references, and each reference is then dropped.
    viewIvClear.setOnClickListener(null);
    viewIvClear = null;
    viewBtnObtainCode.setOnClickListener(null);
    viewBtnObtainCode = null;
    viewTvLogin.setOnClickListener(null);
    viewTvLogin = null;
    viewTvPhoneCode.setOnClickListener(null);
    viewTvPhoneCode = null;
    viewTvLoginByPassword.setOnClickListener(null);
    viewTvLoginByPassword = null;
  }
}
