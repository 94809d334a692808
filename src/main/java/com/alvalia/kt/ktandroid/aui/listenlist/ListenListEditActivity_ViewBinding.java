/*
 * Wires ListenListEditActivity to its layout. The constructor finds each required view in source
 * by id, assigns it to the matching activity field, and gives tv_finish, iv_backgroud and tv_back
 * a DebouncingOnClickListener that forwards to onViewClicked. The three clickable views are kept
 * so unbind can detach their listeners; unbind also nulls the activity's view fields and can run
 * only once.
 */
package com.alvalia.kt.ktandroid.aui.listenlist;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvalia.kt.ktandroid.R;

public class ListenListEditActivity_ViewBinding implements Unbinder {
    private ListenListEditActivity target;

    /**
     * Kept only so unbind can remove the click listeners; tv_back has no field on the activity, so
     * backView is its only reference here.
     */
    private View finishView;
    private View backgroundView;
    private View backView;

    @UiThread
    public ListenListEditActivity_ViewBinding(final ListenListEditActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails if the id is missing from the layout; the description string goes
        // into that error message.
        view = Utils.findRequiredView(source, R.id.tv_finish, "field 'tvFinish' and method 'onViewClicked'");
        target.tvFinish = Utils.castView(view, R.id.tv_finish, "field 'tvFinish'", TextView.class);
        finishView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_backgroud, "field 'ivBackgroud' and method 'onViewClicked'");
        target.ivBackgroud = Utils.castView(view, R.id.iv_backgroud, "field 'ivBackgroud'", ImageView.class);
        backgroundView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
        target.tvNameNum = Utils.findRequiredViewAsType(source, R.id.tv_name_num, "field 'tvNameNum'", TextView.class);
        target.etDescribe = Utils.findRequiredViewAsType(source, R.id.et_describe, "field 'etDescribe'", EditText.class);
        target.tvDescribeNum = Utils.findRequiredViewAsType(source, R.id.tv_describe_num, "field 'tvDescribeNum'", TextView.class);
        // tv_back is looked up only to attach the click listener; no activity field receives it.
        view = Utils.findRequiredView(source, R.id.tv_back, "method 'onViewClicked'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }


    @Override
    @CallSuper
    public void unbind() {
        ListenListEditActivity target = this.target;
        // target is nulled on the first call, so a second unbind throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvFinish = null;
        target.ivBackgroud = null;
        target.etName = null;
        target.tvNameNum = null;
        target.etDescribe = null;
        target.tvDescribeNum = null;

        this.finishView.setOnClickListener(null);
        this.finishView = null;
        this.backgroundView.setOnClickListener(null);
        this.backgroundView = null;
        this.backView.setOnClickListener(null);
        this.backView = null;

    }

}
