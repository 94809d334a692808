/*
 * Shows a modal notice of the user agreement and privacy policy that back and outside taps cannot
 * close; its two buttons only forward clicks to listeners the caller supplies. The line beneath
 * turns three fixed character ranges of a string resource into links, each opening an agreement
 * page in WebViewActivity. Text passed to setContent before the view is bound replaces the
 * layout's body text, and getLayoutRes and getTAG supply the layout and tag to CenterDialog.
 */
package com.alvalia.kt.ktandroid.widget.homedialog;

import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.api.ApiPaths;
import com.alvalia.kt.ktandroid.aui.webview.WebViewActivity;
import com.alvalia.kt.ktandroid.widget.grouppurchase.CenterDialog;

/**
 * @description 首页隐私政策更新
 */
public class NewHomePrivacyDialog extends CenterDialog {
    private TextView mTitleTv;
    private TextView mContentTv;
    private TextView mTvAdditional;
    private TextView mTvCancel;
    private TextView mTvConfirm;
    /**
     * Read only in bindView, so it must be set before the view is bound to take effect.
     */
    private String content;

    /**
     * Either listener may be null, and then the matching button does nothing.
     */
    private View.OnClickListener confirmClick;
    private View.OnClickListener cancelClick;

    public static NewHomePrivacyDialog newInstance() {
        return new NewHomePrivacyDialog();
    }

    @Override
    public void bindView(View v) {
        // Together with the key listener below, this blocks back, outside touch and cancel alike.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                // Returning true consumes the back key so it never cancels the dialog; other keys
                // fall through.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });

        mTitleTv = v.findViewById(R.id.title_tv);
        mContentTv = v.findViewById(R.id.content_tv);
        mTvAdditional = v.findViewById(R.id.tv_additional);
        mTvCancel = v.findViewById(R.id.tv_cancel);
        mTvConfirm = v.findViewById(R.id.tv_confirm);

        mTitleTv.setText("星河用户服务协议及隐私政策概要");
        // A null or empty value leaves whatever text the layout defines.
        if (!TextUtils.isEmpty(content)) {
            mContentTv.setText(content);
        }

        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Neither button dismisses the dialog itself, so closing it is up to the listener.
                if (cancelClick != null) {
                    cancelClick.onClick(view);
                }
            }
        });
        mTvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (confirmClick != null) {
                    confirmClick.onClick(view);
                }
            }
        });

        // The resource text is wrapped in a builder so that spans can be attached to parts of it.
        String additonStr = getContext().getApplicationContext().getText(R.string.home_privacy_additional).toString();
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(additonStr);
        ClickableSpan agreeService = new ClickableSpan() {
            @Override
            public void onClick(View v) {
                WebViewActivity.launch(getActivity(), ApiPaths.USER_AGREEMENT_URL, "星河用户服务协议");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Each link drops the default underline and uses the colour 118, 171, 237.
                ds.setUnderlineText(false);
                ds.setColor(Color.rgb(0x76, 0xAB, 0xED));
            }
        };
        ClickableSpan privacyPolicy = new ClickableSpan() {
            @Override
            public void onClick(View v) {
                WebViewActivity.launch(getActivity(), ApiPaths.PRIVACY_POLICY_URL, "星河隐私政策");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(Color.rgb(0x76, 0xAB, 0xED));
            }
        };
        ClickableSpan socialFunction = new ClickableSpan() {
            @Override
            public void onClick(View v) {
                WebViewActivity.launch(getActivity(), ApiPaths.COMMUNITY_AGREEMENT_URL, "社群功能使用协议");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(Color.rgb(0x76, 0xAB, 0xED));
            }
        };
        // The span ranges are hard-coded character offsets into the resource string, with
        // exclusive ends: 7–19 covers 12 characters, and 20–30 and 31–41 cover 10 each. If the
        // resource text is edited or translated, the offsets must follow it, since an end past the
        // text length makes setSpan throw.
        spannableStringBuilder.setSpan(agreeService, 7, 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(privacyPolicy, 20, 30, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(socialFunction, 31, 41, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A transparent highlight stops a tapped link from flashing a background colour.
        mTvAdditional.setHighlightColor(Color.TRANSPARENT);
        // Without LinkMovementMethod, the TextView does not route taps to ClickableSpan.onClick.
        mTvAdditional.setMovementMethod(LinkMovementMethod.getInstance());
        mTvAdditional.setText(spannableStringBuilder);
    }

    @Override
    public String getTAG() {
        return "NewHomePrivacyDialog";
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_home_privacy;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setOnCancelClick(View.OnClickListener onClickListener) {
        this.cancelClick = onClickListener;
    }

    public void setOnConfirmClick(View.OnClickListener onClickListener) {
        this.confirmClick = onClickListener;
    }
}
