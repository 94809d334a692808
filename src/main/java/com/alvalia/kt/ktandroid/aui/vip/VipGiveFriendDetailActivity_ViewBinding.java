/*
 * Connects VipGiveFriendDetailActivity's annotated fields to the views in its layout and sends
 * clicks back to it. The constructor looks up each view by id, casts it to the field's type and
 * stores it in the activity. The six clickable views also get a DebouncingOnClickListener that
 * calls onViewClicked, and each of those views is kept in a field of this class. unbind reverses
 * this once: it nulls the activity's fields, detaches the click listeners and drops the stored
 * views.
 */
package com.alvalia.kt.ktandroid.aui.vip;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.widget.SDTextView;
import com.alvalia.kt.ktandroid.widget.vip.LightView;

public class VipGiveFriendDetailActivity_ViewBinding implements Unbinder {
    /**
     * unbind sets this to null, and a null value marks the bindings as already released.
     */
    private VipGiveFriendDetailActivity target;

    /**
     * These views are kept only so that unbind can remove their click listeners.
     */
    private View ivCloseView;
    private View tvAddView;
    private View tvReduceView;
    private View tvRecordView;
    private View tvAgreementView;
    private View rlPurchasesView;

    @UiThread
    public VipGiveFriendDetailActivity_ViewBinding(final VipGiveFriendDetailActivity target, View source) {
        this.target = target;

        View view;
        // The description string names the field and the method, so a failed lookup reports which
        // member needed the view.
        view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onViewClicked'");
        target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
        ivCloseView = view;
        // DebouncingOnClickListener drops clicks that come quickly one after another, so a fast
        // double tap on buy does not start two checks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // Views without click handlers are found and cast in one step.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.rlPriceSelect = Utils.findRequiredViewAsType(source, R.id.rl_price_select, "field 'rlPriceSelect'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.tv_reduce, "field 'tvReduce' and method 'onViewClicked'");
        target.tvReduce = Utils.castView(view, R.id.tv_reduce, "field 'tvReduce'", SDTextView.class);
        tvReduceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.etNum = Utils.findRequiredViewAsType(source, R.id.et_num, "field 'etNum'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_add, "field 'tvAdd' and method 'onViewClicked'");
        target.tvAdd = Utils.castView(view, R.id.tv_add, "field 'tvAdd'", SDTextView.class);
        tvAddView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.rlCountNum = Utils.findRequiredViewAsType(source, R.id.rl_count_num, "field 'rlCountNum'", RelativeLayout.class);
        target.rlPriceSlect = Utils.findRequiredViewAsType(source, R.id.rl_price_slect, "field 'rlPriceSlect'", RelativeLayout.class);
        target.sdPurchases = Utils.findRequiredViewAsType(source, R.id.sd_purchases, "field 'sdPurchases'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_record, "field 'tvRecord' and method 'onViewClicked'");
        target.tvRecord = Utils.castView(view, R.id.tv_record, "field 'tvRecord'", TextView.class);
        tvRecordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_agreement, "field 'tvAgreement' and method 'onViewClicked'");
        target.tvAgreement = Utils.castView(view, R.id.tv_agreement, "field 'tvAgreement'", TextView.class);
        tvAgreementView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.ivLight = Utils.findRequiredViewAsType(source, R.id.iv_light, "field 'ivLight'", LightView.class);
        view = Utils.findRequiredView(source, R.id.rl_purchases, "field 'rlPurchases' and method 'onViewClicked'");
        target.rlPurchases = Utils.castView(view, R.id.rl_purchases, "field 'rlPurchases'", RelativeLayout.class);
        rlPurchasesView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The local copy lets the method clear this.target before it nulls the activity's fields.
        VipGiveFriendDetailActivity target = this.target;
        // A second call to unbind throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.ivClose = null;
        target.tvTitle = null;
        target.rlPriceSelect = null;
        target.tvReduce = null;
        target.etNum = null;
        target.tvAdd = null;
        target.rlCountNum = null;
        target.rlPriceSlect = null;
        target.sdPurchases = null;
        target.tvRecord = null;
        target.tvAgreement = null;
        target.ivLight = null;
        target.rlPurchases = null;

        // Each listener holds the activity through the captured target, so the listeners are
        // removed from the views before the view references are dropped.
        ivCloseView.setOnClickListener(null);
        ivCloseView = null;
        tvAddView.setOnClickListener(null);
        tvAddView = null;
        tvReduceView.setOnClickListener(null);
        tvReduceView = null;
        tvRecordView.setOnClickListener(null);
        tvRecordView = null;
        tvAgreementView.setOnClickListener(null);
        tvAgreementView = null;
        rlPurchasesView.setOnClickListener(null);
        rlPurchasesView = null;
    }
}
