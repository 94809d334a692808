/*
 * Landscape counterpart of ConfirmDialog: it fills a confirm layout with an optional title and a
 * message, and shows it with one or two LandscapeDialogBottomBtn buttons through a
 * LandscapeBottomButtonDialog held for the instance's lifetime. The public overloads fill in
 * cancelable, the button labels and the listeners, and every one of them ends in
 * showBaseConfirmDialog. That method picks the layout by whether the title is empty, fills it, and
 * passes the buttons from getButtons to showButtonDialog. Unlike ConfirmDialog, there is no
 * alignment choice, and every button closes the dialog before its listener runs.
 */
package com.alvalia.kt.corelibrary.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.R;

public class LandscapeConfirmDialog {
    private Context context;
    /**
     * Reused by every show call, and so is the BaseDialog it holds.
     */
    private LandscapeBottomButtonDialog bottomButtonDialog;
    /**
     * Overwritten by each getButtons call and read by the click callbacks at click time.
     */
    private LandscapeDialogBottomBtn cancelBtn;
    private LandscapeDialogBottomBtn confirmBtn;
    public LandscapeConfirmDialog(Context context) {
        this.context = context;
        bottomButtonDialog = new LandscapeBottomButtonDialog(context);
    }


    public final void showCancelAndConfirm(boolean isCancelable, @Nullable String title, @NonNull String msg
            , @NonNull String cancelBtnText, @NonNull String confirmBtnText
            , @Nullable final View.OnClickListener cancelClickListener
            , @Nullable final View.OnClickListener confirmClickListener) {
        showBaseConfirmDialog(isCancelable,title,msg,cancelBtnText,confirmBtnText,cancelClickListener,confirmClickListener);
    }

    public final void showConfirm(boolean isCancelable, @Nullable String title, @NonNull String msg,
                                  @NonNull String confirmBtnText,
                                  @Nullable final View.OnClickListener confirmClickListener
    ) {
        // A null cancel label leaves only the confirm button.
        showBaseConfirmDialog(isCancelable,title,msg,null,confirmBtnText,null,confirmClickListener);
    }

    public final void showCancelAndConfirm(@Nullable String title, @NonNull String msg
            , @NonNull String cancelBtnText, @NonNull String confirmBtnText
            , @Nullable final View.OnClickListener cancelClickListener
            , @Nullable final View.OnClickListener confirmClickListener) {
        showCancelAndConfirm(true,title,msg,cancelBtnText,confirmBtnText,cancelClickListener,confirmClickListener);
    }
    public final void showCancelAndConfirm(boolean isCancelable,@Nullable String title, @NonNull String msg
            , @Nullable final View.OnClickListener cancelClickListener
            , @Nullable final View.OnClickListener confirmClickListener){
        // Fixed default labels for the cancel and confirm buttons.
        showCancelAndConfirm(isCancelable,title,msg,"取消","确定",cancelClickListener,confirmClickListener);
    }

    public final void showCancelAndConfirm(@Nullable String title, @NonNull String msg
            , @Nullable final View.OnClickListener cancelClickListener
            , @Nullable final View.OnClickListener confirmClickListener) {
        showCancelAndConfirm(true,title,msg,cancelClickListener,confirmClickListener);
    }


    public final void showConfirm(@Nullable String title, @NonNull String msg,
                                  @NonNull String confirmBtnText
            , @Nullable final View.OnClickListener confirmClickListener){
        showConfirm(true,title,msg,confirmBtnText,confirmClickListener);
    }
    public final void showConfirm( boolean isCancelable,@Nullable String title, @NonNull String msg,
                                   @Nullable final View.OnClickListener confirmClickListener){
        // Fixed default label for the single button.
        showConfirm(isCancelable,title,msg,"我知道了",confirmClickListener);
    }

    /**
     *
     * @param title 可以是null
     */
    public final void showConfirm(@Nullable String title, @NonNull String msg, @Nullable final View.OnClickListener confirmClickListener
    ) {
        showConfirm(true,title,msg,confirmClickListener);
    }

    /**
     * The corner radius comes from ConfirmDialog.CORNER_SIZE_IN_DP (8 dp), not from the host's own
     * value of 15, which only showTitleDialog uses.
     */
    public final void showBaseConfirmDialog(boolean isCancelable, @Nullable String title
            , @NonNull String content
            , @Nullable String cancelBtnText, @NonNull String confirmBtnText
            , @Nullable final View.OnClickListener cancelClickListener
            , @Nullable final View.OnClickListener confirmClickListener) {
        //获取对话框样式布局
        View dialogLayoutView;
        // A null title and an empty title both select the content-only layout, and initTitle then
        // skips the title view.
        if (TextUtils.isEmpty(title)){
            dialogLayoutView = BaseDialog.getLayout(context,R.layout.dialog_landscape_confirm_content);
        }else{
            dialogLayoutView = BaseDialog.getLayout(context,R.layout.dialog_landscape_confirm_title_content);
        }
        //标题
        initTitle(title,dialogLayoutView);
        //内容
        initContent(content,dialogLayoutView);
        //底部按钮
        bottomButtonDialog.showButtonDialog(isCancelable, ConfirmDialog.CORNER_SIZE_IN_DP,dialogLayoutView
                ,getButtons(cancelBtnText,confirmBtnText,cancelClickListener,confirmClickListener));
    }

    private void initTitle(String title,View dialogLayout) {
        if (TextUtils.isEmpty(title)){
            return;
        }
        //标题


        TextView titleTv = (TextView) dialogLayout.findViewById(R.id.title_tv);
        titleTv.setText(title);
    }

    private void initContent(String content , View dialogLayout) {
        // An empty or null message leaves the content view with its inflated text.
        if (TextUtils.isEmpty(content)){
            return;
        }
        //内容
        TextView contentTextView = (TextView) dialogLayout.findViewById(R.id.content_tv);
        contentTextView.setText(content);
    }


    private LandscapeDialogBottomBtn[] getButtons(String cancelBtnText
            , String confirmBtnText
            , final View.OnClickListener cancelClickListener
            , final View.OnClickListener confirmClickListener) {


        // A non-empty cancel label gives [cancel, confirm]; otherwise the array holds only the
        // confirm button.
        boolean isNeedCancelBtn = !TextUtils.isEmpty(cancelBtnText);
        if (isNeedCancelBtn){


        cancelBtn = new LandscapeDialogBottomBtn(context, cancelBtnText, new LandscapeDialogBottomBtn.OnClickBottomBtn() {
            @Override
            public void onClick(Dialog dialog) {
                // Dismissal is unconditional and comes before the listener, so listeners always
                // run with the dialog already dismissed.
                dialog.dismiss();
                if (cancelClickListener != null) {
                    // Passes the button stored in the field at click time, which is the one
                    // created by the latest getButtons call.
                    cancelClickListener.onClick(cancelBtn);
                }
            }
        });
        cancelBtn.setTextColor(R.color.color_999999);

        }

        confirmBtn = new LandscapeDialogBottomBtn(context, confirmBtnText, new LandscapeDialogBottomBtn.OnClickBottomBtn() {
            @Override
            public void onClick(Dialog dialog) {
                dialog.dismiss();
                if (confirmClickListener != null) {
                    confirmClickListener.onClick(confirmBtn);
                }
            }
        });
        confirmBtn.setTextColor(R.color.color_7293cb);

        if (isNeedCancelBtn) {
            return new LandscapeDialogBottomBtn[]{cancelBtn, confirmBtn};
        } else {
            return new LandscapeDialogBottomBtn[]{confirmBtn};
        }
    }
}
