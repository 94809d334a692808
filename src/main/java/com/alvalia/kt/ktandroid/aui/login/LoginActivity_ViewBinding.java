/*
 * Connects LoginActivity's annotated fields and click handler to the inflated views. The
 * constructor looks up each required view and stores it in the activity's package-private fields.
 * For the four clickable views it installs a DebouncingOnClickListener that forwards to
 * LoginActivity.onClick, and it keeps those views here so unbind can detach them. unbind clears
 * every field it set and removes those listeners, and it may run only once.
 */
package com.alvalia.kt.ktandroid.aui.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvalia.kt.ktandroid.R;

public class LoginActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind uses it to detect a repeated call.
     */
    private LoginActivity target;

    private View clearView;
    private View obtainCodeView;
    private View loginView;
    private View yzmView;

    @UiThread
    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with an error quoting this description when the id is missing, so
        // a layout without any of these ids cannot bind.
        view = Utils.findRequiredView(source, R.id.iv_clear, "field 'ivClear' and method 'onClick'");
        target.ivClear = Utils.castView(view, R.id.iv_clear, "field 'ivClear'", ImageView.class);
        clearView = view;
        // The debouncing wrapper filters rapid repeat clicks before they reach target.onClick,
        // which then switches on the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // Views with no click handler are found and cast in a single call.
        target.etPhoneNum = Utils.findRequiredViewAsType(source, R.id.et_phone_num, "field 'etPhoneNum'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btn_obtain_code, "field 'btnObtainCode' and method 'onClick'");
        target.btnObtainCode = Utils.castView(view, R.id.btn_obtain_code, "field 'btnObtainCode'", Button.class);
        obtainCodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.etVerifyCode = Utils.findRequiredViewAsType(source, R.id.et_verify_code, "field 'etVerifyCode'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_login, "field 'tvLogin' and method 'onClick'");
        target.tvLogin = Utils.castView(view, R.id.tv_login, "field 'tvLogin'", TextView.class);
        loginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_yzm, "field 'ivYzm' and method 'onClick'");
        target.ivYzm = Utils.castView(view, R.id.iv_yzm, "field 'ivYzm'", ImageView.class);
        yzmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.etYzm = Utils.findRequiredViewAsType(source, R.id.et_yzm, "field 'etYzm'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginActivity target = this.target;
        // A second call throws here instead of touching views that were already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references to its views.
        target.ivClear = null;
        target.etPhoneNum = null;
        target.btnObtainCode = null;
        target.etVerifyCode = null;
        target.tvLogin = null;
        target.ivHead = null;
        target.tvName = null;
        target.ivYzm = null;
        target.etYzm = null;

        // Each listener captured target, so removing them stops clicks from reaching the activity
        // after unbind.
        clearView.setOnClickListener(null);
        clearView = null;
        obtainCodeView.setOnClickListener(null);
        obtainCodeView = null;
        loginView.setOnClickListener(null);
        loginView = null;
        yzmView.setOnClickListener(null);
        yzmView = null;
    }
}
