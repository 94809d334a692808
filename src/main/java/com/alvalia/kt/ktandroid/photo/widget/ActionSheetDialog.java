/*
 * Builds a bottom sheet in code each time showSheet runs: a white vertical LinearLayout of 50dp
 * text rows, placed in a plain Dialog pinned to the bottom and stretched to full width. One
 * instance keeps at most one dialog. Showing again closes the previous dialog and replaces the
 * field, and isSheetShowing and dismissSheet act on the latest one.
 */
package com.alvalia.kt.ktandroid.photo.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 从底部弹出的选项列表：标题（可为空）在上，选项按传入顺序排列，点击任一项先关闭弹框再回调该项的监听
 */
public class ActionSheetDialog {

    private final Context context;
    /**
     * Null until the first showSheet; replaced rather than reused on each later call.
     */
    private Dialog dialog;

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    public void showSheet(String title, boolean cancelable, ActionSheetItem... items) {
        // Dismissed before the field is overwritten; otherwise the old dialog would stay on screen
        // with no reference left to close it.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        // An empty or null title adds no row, so the first item sits at the top.
        if (!TextUtils.isEmpty(title)) {
            TextView titleView = createRow(title, Color.parseColor("#999999"), 13);
            content.addView(titleView);
        }
        // Null items are skipped, so passing no items or only nulls gives a sheet holding just the
        // title, or nothing at all.
        for (final ActionSheetItem item : items) {
            if (item == null) {
                continue;
            }
            TextView row = createRow(item.getText(), item.getTextColor(), 16);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing before the listener runs lets the listener open another sheet on
                    // this instance without the old one still showing.
                    dialog.dismiss();
                    if (item.getListener() != null) {
                        item.getListener().onItemClick(item);
                    }
                }
            });
            content.addView(row);
        }

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(content);
        // cancelable controls both the back key and taps outside the sheet.
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    public boolean isSheetShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismissSheet() {
        if (isSheetShowing()) {
            dialog.dismiss();
        }
    }

    private TextView createRow(String text, int color, int textSizeSp) {
        TextView row = new TextView(context);
        row.setText(text);
        row.setTextColor(color);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        row.setGravity(Gravity.CENTER);
        // 50dp converted to pixels for this screen, for example 150px at density 3.0; the title
        // and item rows share this height.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
                context.getResources().getDisplayMetrics());
        row.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        return row;
    }
}
