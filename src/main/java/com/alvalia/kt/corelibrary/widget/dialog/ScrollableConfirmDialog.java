/*
 * Builds and shows a confirm dialog with a scrollable body, an optional title and one or two
 * bottom buttons. Every public show overload fills in defaults and ends in the nine-argument
 * showBaseConfirmDialog. That method picks one of two layouts depending on whether a title is
 * given, fills in the title and content, and builds the buttons. It then hands everything to the
 * one BottomButtonDialog created in the constructor. The cancel and confirm buttons are kept in
 * fields that show calls overwrite, and the click handlers read those fields when a click happens.
 */
package com.alvalia.kt.corelibrary.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.R;
import com.alvalia.kt.corelibrary.widget.MaxHeightScrollView;

/**
 * One instance holds one BottomButtonDialog, so every show call on the same instance goes through
 * the same dialog object.
 */
public class ScrollableConfirmDialog {
    /**
     * Each value sets the content container's gravity and the text's alignment:
     * SINGLE_LEFT_MULTI_LEFT uses start and start, SINGLE_CENTER_MULTI_LEFT uses horizontal centre
     * and start, and SINGLE_CENTER_MULTI_CENTER uses horizontal centre and centre. Overloads that
     * take no alignment use SINGLE_CENTER_MULTI_CENTER.
     */
    public enum ContentAlignType {
        SINGLE_CENTER_MULTI_CENTER,
        SINGLE_CENTER_MULTI_LEFT,
        SINGLE_LEFT_MULTI_LEFT
    }

    /**
     * Passed unchanged as the corner size argument of showButtonDialog on every show.
     */
    public static final int CORNER_SIZE_IN_DP = 8;

    private Context context;
    private BottomButtonDialog bottomButtonDialog;
    /**
     * Replaced on each show whose cancel text is non-empty; a show with empty cancel text leaves
     * the previous value here.
     */
    private DialogBottomBtn cancelBtn;
    /**
     * Replaced on every show, because the confirm button is always built.
     */
    private DialogBottomBtn confirmBtn;

    public ScrollableConfirmDialog(Context context) {
        this.context = context;
        bottomButtonDialog = new BottomButtonDialog(context);
    }

    /**
     * Exposes the single dialog that all show calls use, so callers can reach it after showing.
     */
    public BottomButtonDialog getBottomButtonDialog() {
        return bottomButtonDialog;
    }

    /**
     * 弹出确认/取消弹窗，可设置弹窗标题，内容，取消，确定按钮文字，弹窗是否可手动关闭
     *
     * @param title          标题
     * @param cancelText     取消按钮文字
     * @param confirmText    确定按钮文字
     * @param content        内容
     * @param cancelListener 取消回调
     * @param isCancelable   弹窗是否可手动关闭
     */
    public final void showCancelAndConfirm(boolean isCancelable, @Nullable String title, @NonNull String content, @NonNull String cancelText, @NonNull String confirmText, @Nullable View.OnClickListener cancelListener, @Nullable View.OnClickListener confirmListener) {
        // Goes through the seven-argument showBaseConfirmDialog, so content is centred and buttons
        // dismiss the dialog automatically.
        showBaseConfirmDialog(isCancelable, title, content, cancelText, confirmText, cancelListener, confirmListener);
    }

    /**
     * 弹出确认弹窗，可设置弹窗标题，内容，按钮文字，弹窗是否可手动关闭
     *
     * @param title          标题
     * @param content        内容
     * @param confirmText    确认按钮文字
     * @param confirmListener 确定回调
     * @param isCancelable   弹窗是否可手动关闭
     */
    public final void showConfirm(boolean isCancelable, @Nullable String title, @NonNull String content, @NonNull String confirmText, @Nullable View.OnClickListener confirmListener) {
        // Passing null cancel text makes getButtons skip the cancel button, so only the confirm
        // button appears.
        showBaseConfirmDialog(isCancelable, title, content, null, confirmText, null, confirmListener);
    }

    /**
     * 弹出确认/取消弹窗，可设置弹窗标题，内容，取消，确定按钮文字
     *
     * @param title          标题
     * @param cancelText     取消按钮文字
     * @param confirmText    确定按钮文字
     * @param content        内容
     * @param cancelListener 取消回调
     */
    public final void showCancelAndConfirm(@Nullable String title, @NonNull String content, @NonNull String cancelText, @NonNull String confirmText, @Nullable View.OnClickListener cancelListener, @Nullable View.OnClickListener confirmListener) {
        // Defaults to a dialog that can be dismissed by hand.
        showCancelAndConfirm(true, title, content, cancelText, confirmText, cancelListener, confirmListener);
    }

    /**
     * 弹出确认/取消弹窗，可设置弹窗标题，内容，点击关闭弹窗功能，取消，确定按钮文字：取消/确定
     *
     * @param title          标题
     * @param content        内容
     * @param confirmListener 确定回调
     * @param isCancelable   是否可用手动关闭
     * @param cancelListener 取消回调
     */
    public final void showCancelAndConfirm(boolean isCancelable, @Nullable String title, @NonNull String content, @Nullable View.OnClickListener cancelListener, @Nullable View.OnClickListener confirmListener) {
        // Supplies the fixed cancel and confirm labels when the caller gives none.
        showCancelAndConfirm(isCancelable, title, content, "取消", "确定", cancelListener, confirmListener);
    }

    /**
     * 弹出确认/取消弹窗，可设置弹窗标题，内容，取消，确定按钮文字：取消/确定
     *
     * @param title          标题
     * @param content        内容
     * @param cancelListener 取消回调
     * @param confirmListener 确定回调
     */
    public final void showCancelAndConfirm(@Nullable String title, @NonNull String content, @Nullable View.OnClickListener cancelListener, @Nullable View.OnClickListener confirmListener) {
        showCancelAndConfirm(true, title, content, cancelListener, confirmListener);
    }

    /**
     * 弹出确认按钮弹窗，可设置标题、内容、按钮文字、按钮监听
     *
     * @param title          标题
     * @param content        内容
     * @param confirmText    确定按钮文字
     * @param confirmListener 确定按钮监听
     */
    public final void showConfirm(@Nullable String title, @NonNull String content, @NonNull String confirmText, @Nullable View.OnClickListener confirmListener) {
        showConfirm(true, title, content, confirmText, confirmListener);
    }

    /**
     * 弹出确认按钮弹窗，可设置标题、内容、按钮监听
     *
     * @param title          标题
     * @param content        内容
     * @param confirmListener 确定按钮监听
     */
    public final void showConfirm(boolean isCancelable, @Nullable String title, @NonNull String content, @Nullable View.OnClickListener confirmListener) {
        // Supplies a fixed acknowledgement label for the single button.
        showConfirm(isCancelable, title, content, "我知道了", confirmListener);
    }

    /**
     * 弹出确认按钮弹窗，可设置标题、内容、按钮监听
     *
     * @param title          标题
     * @param content        内容
     * @param confirmListener 确定按钮监听
     */
    public final void showConfirm(@Nullable String title, @NonNull String content, @Nullable View.OnClickListener confirmListener) {
        showConfirm(true, title, content, confirmListener);
    }


    /**
     * 弹出通用弹窗
     *
     * @param title              标题
     * @param cancelText         取消按钮文字
     * @param confirmText        确定按钮文字
     * @param content            内容
     * @param cancelListener     取消回调
     * @param isCancelable       弹窗是否可手动关闭
     * @param contentAlignType   布局样式
     * @param isAutoDismiss      按钮点击是否自动关闭弹窗
     * @param confirmListener    确定回调
     */
    public final void showBaseConfirmDialog(boolean isCancelable, @Nullable final String title, @NonNull String content, @NonNull final ContentAlignType contentAlignType, @Nullable final String cancelText, @NonNull String confirmText, @NonNull final boolean isAutoDismiss, @Nullable final View.OnClickListener cancelListener, @Nullable final View.OnClickListener confirmListener) {
        // A null or empty title selects the layout without a title area; a title such as "Notice"
        // selects dialog_confirm_title_content_scrollable instead.
        View baseLayout = TextUtils.isEmpty(title) ?
                BaseDialog.getLayout(context, R.layout.dialog_confirm_content_scrollable) :
                BaseDialog.getLayout(context, R.layout.dialog_confirm_title_content_scrollable);
        // initTitle repeats the empty check, so title_tv is only looked up in the layout that has
        // a title.
        initTitle(title, baseLayout);
        initContent(content, contentAlignType, baseLayout);
        // Empty cancel text gives a one-element array holding only confirm; otherwise the array is
        // cancel first, then confirm.
        DialogBottomBtn[] dialogBottomBtns = getButtons(cancelText, confirmText, isAutoDismiss, cancelListener, confirmListener);
        // isCancelable is passed through to the shared dialog along with the layout and buttons.
        bottomButtonDialog.showButtonDialog(isCancelable, CORNER_SIZE_IN_DP, baseLayout, dialogBottomBtns);
    }

    /**
     * 弹出通用弹窗，可设置弹窗标题，内容，点击关闭弹窗功能，取消，确定按钮文字
     *
     * @param title            标题
     * @param content          内容
     * @param cancelText       取消按钮文字
     * @param confirmText      确定按钮文字
     * @param isCancelable     是否可用手动关闭
     * @param contentAlignType 布局样式
     * @param cancelListener   取消回调
     * @param confirmListener 确定回调
     */
    public final void showBaseConfirmDialog(boolean isCancelable, @Nullable String title, @NonNull String content, @NonNull ContentAlignType contentAlignType, @NonNull String cancelText, @NonNull String confirmText, @Nullable View.OnClickListener cancelListener, @Nullable View.OnClickListener confirmListener) {
        showBaseConfirmDialog(isCancelable, title, content, contentAlignType, cancelText, confirmText, true, cancelListener, confirmListener);
    }

    /**
     * 弹出通用弹窗，可设置弹窗标题，内容，点击关闭弹窗功能，取消，确定按钮文字
     *
     * @param title          标题
     * @param cancelText     取消按钮文字
     * @param confirmText    确定按钮文字
     * @param content        内容
     * @param isCancelable   是否可用手动关闭
     * @param cancelListener 取消回调
     * @param confirmListener 确定回调
     */
    public final void showBaseConfirmDialog(boolean isCancelable, @Nullable String title, @NonNull String content, @NonNull String cancelText, @NonNull String confirmText, @Nullable View.OnClickListener cancelListener, @Nullable View.OnClickListener confirmListener) {
        showBaseConfirmDialog(isCancelable, title, content, ContentAlignType.SINGLE_CENTER_MULTI_CENTER, cancelText, confirmText, true, cancelListener, confirmListener);
    }

    /**
     * 设置标题内容
     */
    private void initTitle(String title, View baseLayout) {
        // Returns for null or empty title, which matches the layout chosen above that has no title
        // view to fill.
        if (TextUtils.isEmpty(title)) {
            return;
        }
        TextView mTitle = baseLayout.findViewById(R.id.title_tv);
        mTitle.setText(title);
    }

    /**
     * 初始化内容区域
     */
    private void initContent(String content, ContentAlignType contentAlignType, View baseLayout) {
        // Null or empty content leaves the content views as the layout defines them, and skips
        // alignment too.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        MaxHeightScrollView contentContainer = baseLayout.findViewById(R.id.content_container);
        TextView contentTv = baseLayout.findViewById(R.id.content_tv);
        // contentAlignType must not be null, because switching on a null enum throws
        // NullPointerException; this only happens when content is non-empty.
        switch (contentAlignType) {
            case SINGLE_LEFT_MULTI_LEFT:
                contentContainer.setForegroundGravity(Gravity.START);
                contentTv.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
                break;
            case SINGLE_CENTER_MULTI_LEFT:
                contentContainer.setForegroundGravity(Gravity.CENTER_HORIZONTAL);
                contentTv.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
                break;
            case SINGLE_CENTER_MULTI_CENTER:
                contentContainer.setForegroundGravity(Gravity.CENTER_HORIZONTAL);
                contentTv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                break;
        }
        TextView mContent = baseLayout.findViewById(R.id.content_tv);
        mContent.setText(content);
    }

    /**
     * 初始化按钮
     */
    private DialogBottomBtn[] getButtons(String cancelText, final String confirmText, final boolean isAutoDismiss, final View.OnClickListener cancelClickListener, final View.OnClickListener confirmClickListener) {
        //取消按钮文字为空时,只显示确定按钮
        boolean isNotCancelBtnVisible = TextUtils.isEmpty(cancelText);
        // The cancel button is built only when cancel text is non-empty.
        if (!isNotCancelBtnVisible) {
            cancelBtn = new DialogBottomBtn(context, cancelText, new DialogBottomBtn.OnClickBottomBtn() {
                @Override
                public void onClick(Dialog dialog) {
                    // With isAutoDismiss, dismiss is called before the caller's listener runs;
                    // without it, the dialog stays open after the click.
                    if (isAutoDismiss) {
                        dialog.dismiss();
                    }
                    if (cancelClickListener != null) {
                        // The listener receives whatever the cancelBtn field holds at click time
                        // as its view argument.
                        cancelClickListener.onClick(cancelBtn);
                    }
                }
            });
            cancelBtn.setTextColor(R.color.color_999999);
        }
        // The confirm button is always created and follows the same dismiss-then-listener order as
        // the cancel button.
        confirmBtn = new DialogBottomBtn(context, confirmText, new DialogBottomBtn.OnClickBottomBtn() {
            @Override
            public void onClick(Dialog dialog) {
                if (isAutoDismiss) {
                    dialog.dismiss();
                }
                if (confirmClickListener != null) {
                    // As with cancel, the view argument is read from the confirmBtn field when the
                    // click happens.
                    confirmClickListener.onClick(confirmBtn);
                }
            }
        });

        confirmBtn.setTextColor(R.color.color_7293cb);
        // Mirrors the check above, so the array length is 1 without cancel text and 2 with it.
        if (isNotCancelBtnVisible) {
            return new DialogBottomBtn[]{confirmBtn};
        } else {
            return new DialogBottomBtn[]{cancelBtn, confirmBtn};
        }

    }

}
