/*
 * Wires the views of CombineAccountActivity's layout into the activity's fields, routes their
 * clicks to its handlers, and undoes both in unbind. The constructor looks up each id in source
 * and casts it to the field's type. For clickable views it also keeps the view in a field so
 * unbind can remove the listener later. unbind may run only once, since a second call throws.
 */
package com.alvalia.kt.ktandroid.aui.combineaccount;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvalia.kt.ktandroid.R;

public class CombineAccountActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared in unbind; a null value means the bindings have already
     * been released.
     */
    private CombineAccountActivity target;

    /**
     * These fields exist only so unbind can detach click listeners. The seven fields match the
     * seven setOnClickListener calls in the constructor, one for each.
     */
    private View view2131299218;
    private View view2131299217;
    private View view2131299216;
    private View view2131299215;
    private View view2131299223;
    private View view2131298159;
    private View view2131299214;

    @UiThread
    public CombineAccountActivity_ViewBinding(final CombineAccountActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with an error that includes the description string when the id is
        // missing from source, so each view listed here must exist in the layout. castView uses
        // the same description when the view has the wrong type.
        view = Utils.findRequiredView(source, R.id.tv_activity_combine_confirm, "field 'tvConfirm' and method 'onCombineConfirm'");
        target.tvConfirm = Utils.castView(view, R.id.tv_activity_combine_confirm, "field 'tvConfirm'", TextView.class);
        view2131299218 = view;
        // DebouncingOnClickListener filters out rapid repeated taps before forwarding the click to
        // doClick, which calls the activity's handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCombineConfirm();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_activity_combine_change_phone, "field 'tvChangePhone' and method 'onChangePhoneClick'");
        target.tvChangePhone = Utils.castView(view, R.id.tv_activity_combine_change_phone, "field 'tvChangePhone'", TextView.class);
        view2131299217 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onChangePhoneClick();
            }
        });
        // Views without a click handler are found and cast in one step and keep no stored
        // reference for unbind.
        target.llChangePhone = Utils.findRequiredViewAsType(source, R.id.ll_activity_combine_change_phone, "field 'llChangePhone'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_activity_combine_cancel, "field 'tvCancel' and method 'onCancelClick'");
        target.tvCancel = Utils.castView(view, R.id.tv_activity_combine_cancel, "field 'tvCancel'", TextView.class);
        view2131299216 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCancelClick();
            }
        });
        // The agreement label here and the radio button below both call onAgreementClick, so
        // tapping either one toggles the same flag.
        view = Utils.findRequiredView(source, R.id.tv_activity_combine_agreement, "field 'tvAgreement' and method 'onAgreementClick'");
        target.tvAgreement = Utils.castView(view, R.id.tv_activity_combine_agreement, "field 'tvAgreement'", TextView.class);
        view2131299215 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAgreementClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_activity_combine_to_agreement, "field 'tvToAgreement' and method 'onToAgreementClick'");
        target.tvToAgreement = Utils.castView(view, R.id.tv_activity_combine_to_agreement, "field 'tvToAgreement'", TextView.class);
        view2131299223 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onToAgreementClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.rb_activity_combine, "field 'radioButton' and method 'onAgreementClick'");
        target.radioButton = Utils.castView(view, R.id.rb_activity_combine, "field 'radioButton'", RadioButton.class);
        view2131298159 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAgreementClick();
            }
        });
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_activity_combine_account, "field 'recyclerView'", RecyclerView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_activity_combine_title, "field 'tvTitle'", TextView.class);
        target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_activity_combine_content_tip, "field 'tvTip'", TextView.class);
        target.tvContentTitle = Utils.findRequiredViewAsType(source, R.id.tv_activity_combine_content_title, "field 'tvContentTitle'", TextView.class);
        target.tvContentDesd = Utils.findRequiredViewAsType(source, R.id.tv_activity_combine_content_desc, "field 'tvContentDesd'", TextView.class);
        target.tvRepeatTip = Utils.findRequiredViewAsType(source, R.id.ll_activity_combine_repeat_data_tip, "field 'tvRepeatTip'", LinearLayout.class);
        target.llMemberSection = Utils.findRequiredViewAsType(source, R.id.ll_activity_combine_account_member, "field 'llMemberSection'", LinearLayout.class);
        target.tvMember1Label = Utils.findRequiredViewAsType(source, R.id.tv_activity_combine_account_member_1_label, "field 'tvMember1Label'", TextView.class);
        target.tvMember1 = Utils.findRequiredViewAsType(source, R.id.tv_activity_combine_account_member_1, "field 'tvMember1'", TextView.class);
        target.tvMember2Label = Utils.findRequiredViewAsType(source, R.id.tv_activity_combine_account_2_label, "field 'tvMember2Label'", TextView.class);
        target.tvMember2 = Utils.findRequiredViewAsType(source, R.id.tv_activity_combine_account_2, "field 'tvMember2'", TextView.class);
        target.tvMemberMergedLabel = Utils.findRequiredViewAsType(source, R.id.tv_activity_combine_account_merged_label, "field 'tvMemberMergedLabel'", TextView.class);
        target.tvMemberMerged = Utils.findRequiredViewAsType(source, R.id.tv_activity_combine_account_merged, "field 'tvMemberMerged'", TextView.class);
        target.llMemberFooter = Utils.findRequiredViewAsType(source, R.id.ll_activity_combine_account_repeat_footer, "field 'llMemberFooter'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_activity_combine_account_repeat_footer_suff, "field 'llFooterSuff' and method 'onCustomClick'");
        target.llFooterSuff = Utils.castView(view, R.id.tv_activity_combine_account_repeat_footer_suff, "field 'llFooterSuff'", TextView.class);
        view2131299214 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCustomClick();
            }
        });

    }

    @CallSuper
    @Override
    public void unbind() {
        // The target is copied to a local variable and its field set to null first, so a second
        // unbind fails the null check and throws instead of clearing again.
        CombineAccountActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Once every view field is null the activity holds no view references, so any code that
        // reads them afterwards, such as onAgreementHasRead, has to check for null.
        target.tvConfirm = null;
        target.tvChangePhone = null;
        target.llChangePhone = null;
        target.tvCancel = null;
        target.tvAgreement = null;
        target.tvToAgreement = null;
        target.radioButton = null;
        target.recyclerView = null;
        target.tvTitle = null;
        target.tvTip = null;
        target.tvContentTitle = null;
        target.tvContentDesd = null;
        target.tvRepeatTip = null;
        target.llMemberSection = null;
        target.tvMember1Label = null;
        target.tvMember1 = null;
        target.tvMember2Label = null;
        target.tvMember2 = null;
        target.tvMemberMergedLabel = null;
        target.tvMemberMerged = null;
        target.llMemberFooter = null;
        target.llFooterSuff = null;

        // Clearing each stored view's listener removes the anonymous listener that captured
        // target, so the views no longer reach the activity through it.
        view2131299218.setOnClickListener(null);
        view2131299218 = null;
        view2131299217.setOnClickListener(null);
        view2131299217 = null;
        view2131299216.setOnClickListener(null);
        view2131299216 = null;
        view2131299215.setOnClickListener(null);
        view2131299215 = null;
        view2131299223.setOnClickListener(null);
        view2131299223 = null;
        view2131298159.setOnClickListener(null);
        view2131298159 = null;
        view2131299214.setOnClickListener(null);
        view2131299214 = null;
    }
}
