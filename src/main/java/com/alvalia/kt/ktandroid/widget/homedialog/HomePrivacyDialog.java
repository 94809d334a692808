/*
 * Shows a modal privacy summary whose title, body and two in-text links are filled in when the
 * view is created; the links open the service agreement and the privacy policy in WebViewActivity.
 * Back key, outside touch and cancel are all blocked, so the cancel and confirm buttons are the
 * only exits. Those buttons forward to listeners the host sets with setOnCancelClick and
 * setOnConfirmClick. The dialog does not dismiss itself on either click, so those listeners
 * decide.
 */
package com.alvalia.kt.ktandroid.widget.homedialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.api.ApiPaths;
import com.alvalia.kt.ktandroid.aui.webview.WebViewActivity;

public class HomePrivacyDialog extends DialogFragment implements View.OnClickListener {
    private TextView tvCancel, tvConfirm, contentTv, titleTv, tvAdditional;
    /**
     * Host callbacks, read at click time so they may be set before or after the view exists; a
     * null one makes its button do nothing.
     */
    private View.OnClickListener cancelClick, confirmClick;


    public static HomePrivacyDialog newInstance() {
        return new HomePrivacyDialog();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_home_privacy, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.HomePopUpStyle);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    /**
     * Runs from onCreateView, and the null check on getDialog() lets the view setup proceed even
     * when no dialog object is present.
     */
    private void initView(View view) {
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Returning true consumes the back key so it cannot close the dialog; every
                    // other key falls through to default handling.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        return true;
                    } else {
                        return false;
                    }
                }
            });
        }
        titleTv = (TextView) view.findViewById(R.id.title_tv);
        contentTv = (TextView) view.findViewById(R.id.content_tv);
        tvAdditional = view.findViewById(R.id.tv_additional);

        titleTv.setText("青禾用户服务协议及隐私政策概要");
        // Without a context the body and the linked line stay unset, but the buttons below are
        // still wired.
        if (getContext() != null) {
            String content = getContext().getApplicationContext().getText(R.string.home_privacy_content).toString();
            contentTv.setText(content);
            String additional = getContext().getApplicationContext().getText(R.string.home_privacy_additional).toString();
            SpannableStringBuilder spannableString = new SpannableStringBuilder(additional);
            // Characters 9 up to 21 (end exclusive) of the additional string become the agreement
            // link. The offsets are fixed, so editing the home_privacy_additional text means
            // moving them; a string shorter than the span end makes setSpan throw.
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View view) {
                    WebViewActivity.launch(getActivity(), ApiPaths.SERVICE_AGREEMENT_URL, "青禾服务协议");
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    // Drops the default link underline and paints the text in a fixed opaque blue
                    // (ARGB ff76abed); the second span does the same.
                    ds.setUnderlineText(false);
                    ds.setColor(0xff76abed);
                }
            }, 9, 21, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Characters 22 up to 32 become the privacy-policy link, leaving character 21 unlinked
            // between the two spans.
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View view) {
                    WebViewActivity.launch(getActivity(), ApiPaths.PRIVACY_POLICY_URL, "青禾隐私权政策");
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                    ds.setColor(0xff76abed);
                }
            }, 22, 32, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // A transparent highlight hides the press background LinkMovementMethod would draw;
            // the movement method is what makes the ClickableSpans react to taps.
            tvAdditional.setHighlightColor(Color.TRANSPARENT);
            tvAdditional.setMovementMethod(LinkMovementMethod.getInstance());
            tvAdditional.setText(spannableString);
        }
        tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(this);
        tvConfirm = (TextView) view.findViewById(R.id.tv_confirm);
        tvConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Buttons are told apart by identity against the views stored in initView.
        if (v == tvCancel) {
            if (cancelClick != null) {
                cancelClick.onClick(v);
            }
        } else if (v == tvConfirm) {
            if (confirmClick != null) {
                confirmClick.onClick(v);
            }
        }
    }

    public void setOnCancelClick(View.OnClickListener onCancelClick) {
        this.cancelClick = onCancelClick;
    }

    public void setOnConfirmClick(View.OnClickListener onConfirmClick) {
        this.confirmClick = onConfirmClick;
    }
}
