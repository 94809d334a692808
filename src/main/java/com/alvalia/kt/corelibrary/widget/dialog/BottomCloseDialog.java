/*
 * Shows a view, or an image resource wrapped in an ImageView, inside the bottom-close layout with
 * a corner size of 0, and wires the layout's close area to dismiss the dialog. show inflates the
 * layout, swaps in the content, attaches the close handler with the BaseDialog's dialog and then
 * displays it.
 */
package com.alvalia.kt.corelibrary.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alvalia.kt.corelibrary.R;
import com.alvalia.kt.corelibrary.widget.ViewClickListener;

public class BottomCloseDialog {

    private Context context;

    private BaseDialog baseDialog;

    public BottomCloseDialog(Context context) {
        this.context = context;
        baseDialog = new BaseDialog(context);
    }

    public void showImage(int resID, boolean isCancelable, View.OnClickListener listener) {
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(resID);
        show(imageView, isCancelable, listener);
    }

    public void show(View contentView, boolean isCancelable, View.OnClickListener listener) {
        View view = BaseDialog.getLayout(context, R.layout.dialog_bottom_close);
        initContent(view, contentView);
        setListener(baseDialog.getDialog(), view, listener);
        baseDialog.showBaseDialog(view, isCancelable, 0);
    }

    private void initContent(View layoutView, View contentView) {
        if (contentView == null) {
            return;
        }
        FrameLayout contentLayout = layoutView.findViewById(R.id.content_container);
        // Previous children are removed so only the supplied view shows; a null view leaves the
        // layout's default content.
        contentLayout.removeAllViews();
        contentLayout.addView(contentView);
    }

    private void setListener(final Dialog dialog, View layoutView, final View.OnClickListener listener) {

        // Going through ViewClickListener also reports the close tap to SensorsData; the dialog is
        // dismissed before the caller's listener runs, and either may be null.
        layoutView.findViewById(R.id.close_layout).setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View view) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (listener != null) {
                    listener.onClick(view);
                }
            }
        });
    }
}
