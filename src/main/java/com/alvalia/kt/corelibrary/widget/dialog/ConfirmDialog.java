/*
 * Builds and shows confirmation dialogs with an optional title, a message and one or two bottom
 * buttons, on top of a BottomButtonDialog created once per instance and reused by every show call.
 * Each public show method passes through a chain of overloads that fill in defaults, and ends in
 * one of the showBaseConfirmDialog variants. Those variants inflate a layout chosen by whether a
 * title is present (or by the large flag), fill in the title and message views, and pass the
 * layout and the buttons from getButtons to bottomButtonDialog.showButtonDialog. The cancelBtn and
 * confirmBtn fields are overwritten by each show call and are read later by the click callbacks.
 */
package com.alvalia.kt.corelibrary.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.R;

public class ConfirmDialog {
    /**
     * Corner radius in dp passed to every dialog shown here; LandscapeConfirmDialog also uses this
     * value rather than its own host's radius.
     */
    public static final int CORNER_SIZE_IN_DP = 8;
    private Context context;
    private BottomButtonDialog bottomButtonDialog;
    /**
     * Set by getButtons on each show; the button callbacks read these fields at click time instead
     * of capturing the button, so they pass whichever button the most recent show created.
     */
    private DialogBottomBtn cancelBtn;
    private DialogBottomBtn confirmBtn;
    public ConfirmDialog(Context context) {
        this.context = context;
        bottomButtonDialog = new BottomButtonDialog(context);
    }
    /**
     * Gives access to the single BottomButtonDialog that every show call on this instance reuses.
     */
    public BottomButtonDialog getBottomButtonDialog(){
        return bottomButtonDialog;
    }

    /**
     * Resolves to the seven-argument showBaseConfirmDialog, which centres the message and makes
     * both buttons close the dialog before their listeners run.
     */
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
        // A null cancel label makes getButtons build the confirm button alone, so the null cancel
        // listener is never attached to anything.
        showBaseConfirmDialog(isCancelable,title,msg,null,confirmBtnText,null,confirmClickListener);
    }

    /**
     * Same as the first overload, with the dialog always cancelable.
     */
    public final void showCancelAndConfirm(@Nullable String title, @NonNull String msg
            , @NonNull String cancelBtnText, @NonNull String confirmBtnText
            , @Nullable final View.OnClickListener cancelClickListener
            , @Nullable final View.OnClickListener confirmClickListener) {
        showCancelAndConfirm(true,title,msg,cancelBtnText,confirmBtnText,cancelClickListener,confirmClickListener);
    }
    public final void showCancelAndConfirm(boolean isCancelable,@Nullable String title, @NonNull String msg
            , @Nullable final View.OnClickListener cancelClickListener
            , @Nullable final View.OnClickListener confirmClickListener){
        // Fills in fixed default labels for the cancel and confirm buttons.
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
        // Supplies a fixed default label for the single button.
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
     *
     * @param title 可以为null
     */
    public final void showBaseConfirmDialog(boolean isCancelable, @Nullable String title
            , @NonNull String content, @NonNull ContentAlignType align
            , @Nullable String cancelBtnText, @NonNull String confirmBtnText
            , @NonNull boolean isSubmitBtnCloseDialog
            , @Nullable final View.OnClickListener cancelClickListener
            , @Nullable final View.OnClickListener confirmClickListener) {
        //获取对话框样式布局
        View dialogLayoutView;
        // TextUtils.isEmpty treats null and "" alike, so either one selects the message-only
        // layout, and initTitle then returns without touching any view.
        if (TextUtils.isEmpty(title)){
            dialogLayoutView = BaseDialog.getLayout(context,R.layout.dialog_confirm_content);
        }else{
            dialogLayoutView = BaseDialog.getLayout(context,R.layout.dialog_confirm_title_content);
        }
        //标题
        initTitle(title,dialogLayoutView);
        //内容
        initContent(content,align,dialogLayoutView);
        //底部按钮
        bottomButtonDialog.showButtonDialog(isCancelable,CORNER_SIZE_IN_DP,dialogLayoutView
                ,getButtons(cancelBtnText,confirmBtnText,isSubmitBtnCloseDialog,cancelClickListener,confirmClickListener));
    }
    /**
     * Like the variant above, except that isLarge picks the large title layout even when the title
     * is empty; in that case initTitle returns early and the title view keeps whatever the layout
     * gives it.
     */
    public final void showBaseConfirmDialog(@NonNull boolean isLarge,boolean isCancelable,@Nullable String title
            , @NonNull String content, @NonNull ContentAlignType align
            , @Nullable String cancelBtnText, @NonNull String confirmBtnText
            , @NonNull boolean isSubmitBtnCloseDialog
            , @Nullable final View.OnClickListener cancelClickListener
            , @Nullable final View.OnClickListener confirmClickListener){
        //获取对话框样式布局
        View dialogLayoutView;
        if (isLarge){
            dialogLayoutView = BaseDialog.getLayout(context,R.layout.dialog_confirm_title_content_large);
        }else{
            if (TextUtils.isEmpty(title)){
                dialogLayoutView = BaseDialog.getLayout(context,R.layout.dialog_confirm_content);
            }else{
                dialogLayoutView = BaseDialog.getLayout(context,R.layout.dialog_confirm_title_content);
            }
        }
        //标题
        initTitle(title,dialogLayoutView);
        //内容
        initContent(content,align,dialogLayoutView);
        //底部按钮
        bottomButtonDialog.showButtonDialog(isCancelable,CORNER_SIZE_IN_DP,dialogLayoutView
                ,getButtons(cancelBtnText,confirmBtnText,isSubmitBtnCloseDialog,cancelClickListener,confirmClickListener));
    }
    /**
     * Defaults isSubmitBtnCloseDialog to true, so each button dismisses the dialog before its
     * listener is called.
     */
    public final void showBaseConfirmDialog(boolean isCancelable,@Nullable String title
            , @NonNull String content,@NonNull ContentAlignType align,@NonNull String cancelBtnText, @NonNull String confirmBtnText
            , @Nullable final View.OnClickListener cancelClickListener
            , @Nullable final View.OnClickListener confirmClickListener){
        showBaseConfirmDialog(isCancelable,title,content,align,cancelBtnText,confirmBtnText,true,cancelClickListener,confirmClickListener);
    }

    public final void showBaseConfirmDialog(boolean isCancelable,@Nullable String title
            , @NonNull String content,@NonNull String cancelBtnText, @NonNull String confirmBtnText
            , @Nullable final View.OnClickListener cancelClickListener
            , @Nullable final View.OnClickListener confirmClickListener){
        // Defaults the alignment to centred for both single-line and multi-line messages, and
        // closing on click to true.
        showBaseConfirmDialog(isCancelable,title,content, ContentAlignType.SINGLE_CENTER_MULTI_CENTER,cancelBtnText,confirmBtnText,true,cancelClickListener,confirmClickListener);
    }
    /**
     * Each constant names how a single-line and a multi-line message are aligned; initContent
     * turns it into container gravity plus TextView text alignment.
     */
    public enum ContentAlignType{
        SINGLE_CENTER_MULTI_CENTER,SINGLE_CENTER_MULTI_LEFT,SINGLE_LEFT_MULTI_LEFT
    }
    private void initTitle(String title,View dialogLayout) {
        if (TextUtils.isEmpty(title)){
            return;
        }
        //标题


        TextView titleTv = (TextView) dialogLayout.findViewById(R.id.title_tv);
        titleTv.setText(title);
    }

    private void initContent(String content, ContentAlignType align,View dialogLayout) {
        // An empty or null message skips both the alignment and the text, so the content views
        // keep their inflated state.
        if (TextUtils.isEmpty(content)){
            return;
        }
        LinearLayout contentContainer = (LinearLayout) dialogLayout.findViewById(R.id.content_container);
        TextView contentTv = (TextView) dialogLayout.findViewById(R.id.content_tv);
        switch (align){
            case SINGLE_CENTER_MULTI_CENTER:
                // Container gravity places the TextView inside the container, while text alignment
                // places the lines inside the TextView; the two together give the single-line
                // versus multi-line behaviour each constant names.
                contentContainer.setGravity(Gravity.CENTER_HORIZONTAL);
                contentTv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                break;
            case SINGLE_CENTER_MULTI_LEFT:
                contentContainer.setGravity(Gravity.CENTER_HORIZONTAL);
                contentTv.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
                break;
            case SINGLE_LEFT_MULTI_LEFT:
                contentContainer.setGravity(Gravity.START);
                contentTv.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
                break;
        }
        //内容
        TextView contentTextView = (TextView) dialogLayout.findViewById(R.id.content_tv);
        contentTextView.setText(content);
    }


    /**
     * Returns [cancel, confirm] when cancelBtnText is non-empty and [confirm] otherwise; for
     * example a null cancelBtnText gives an array of length 1, and no cancel button is created at
     * all.
     */
    private DialogBottomBtn[] getButtons(String cancelBtnText
            , String confirmBtnText, final boolean isCloseDialog
            , final View.OnClickListener cancelClickListener, final View.OnClickListener confirmClickListener) {
        boolean isNeedCancelBtn = !TextUtils.isEmpty(cancelBtnText);
        if (isNeedCancelBtn) {

            cancelBtn = new DialogBottomBtn(context, cancelBtnText, new DialogBottomBtn.OnClickBottomBtn() {
                @Override
                public void onClick(Dialog dialog) {
                    // Dismissal runs before the listener, so anything the listener opens appears
                    // after this dialog has closed; with isCloseDialog false the dialog stays open
                    // and only the listener runs.
                    if (isCloseDialog){
                        dialog.dismiss();
                    }
                    if (cancelClickListener != null) {
                        // The listener receives the DialogBottomBtn read from the field, not the
                        // raw view that was clicked.
                        cancelClickListener.onClick(cancelBtn);
                    }
                }
            });
            // DialogBottomBtn.setTextColor takes a colour resource id and resolves it; cancel and
            // confirm get different colour resources.
            cancelBtn.setTextColor(R.color.color_999999);

        }

        // The confirm button is always created, even when its label is empty.
        confirmBtn = new DialogBottomBtn(context, confirmBtnText, new DialogBottomBtn.OnClickBottomBtn() {
            @Override
            public void onClick(Dialog dialog) {
                if (isCloseDialog) {
                    dialog.dismiss();
                }
                if (confirmClickListener != null) {
                    confirmClickListener.onClick(confirmBtn);
                }
            }
        });
        confirmBtn.setTextColor(R.color.color_7293cb);

        if (isNeedCancelBtn) {
            return new DialogBottomBtn[]{cancelBtn, confirmBtn};
        } else {
            return new DialogBottomBtn[]{confirmBtn};
        }
    }
}
