/*
 * Builds a general share dialog through four newInstance overloads that differ only in which
 * Bundle keys they write. init reads the count argument, sets the channel codes and wires the
 * cancel button, then hands over to the base init. The grid width comes from the count key, which
 * only the count overload writes.
 */
package com.alvalia.kt.ktandroid.share.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.helper.StringUtils;

/**
 * 普通分享对话框
 */
public class NormalShareDialog extends BaseShareDialog {
    /**
     * The only overload that takes an Object url, passed through putArgument, and the only one
     * that writes TYPE 0; it writes no des or keyWeiboDes.
     */
    public static NormalShareDialog newInstance(String title, Object url, Object thumb, String productId, String from) {
        Bundle args = new Bundle();
        args.putString("title", title);
        putArgument(args, "url", url);
        if (thumb != null) {
            putArgument(args, "thumbUrl", thumb);
        }

        args.putInt("TYPE", 0);
        args.putString("keyFrom", from);
        args.putString("productId", productId);
        NormalShareDialog dialog = new NormalShareDialog();
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * keyWeiboDes is written only when webChatDes is non-empty, so readers find it absent rather
     * than blank.
     */
    public static NormalShareDialog newInstance(String title, String url, Object thumb, String des, String webChatDes, String from, String productId) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("url", url);
        if (thumb != null) {
            putArgument(args, "thumbUrl", thumb);
        }
        args.putString("des", des);

        args.putInt("TYPE", 4);
        args.putString("keyFrom", from);
        args.putString("productId", productId);
        if (!TextUtils.isEmpty(webChatDes)) {
            args.putString("keyWeiboDes", webChatDes);
        }
        NormalShareDialog dialog = new NormalShareDialog();
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Adds articleId and the isTendayDue flag to the keys of the plain TYPE 4 overload.
     */
    public static NormalShareDialog newInstance(String title, String url, Object thumb, String des, String webChatDes, String from, String productId, String articleId, boolean isTendayDue) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("url", url);
        if (thumb != null) {
            putArgument(args, "thumbUrl", thumb);
        }
        args.putString("des", des);

        args.putInt("TYPE", 4);
        args.putString("keyFrom", from);
        args.putString("productId", productId);
        args.putString("articleId", articleId);
        args.putBoolean("isTendayDue", isTendayDue);
        if (!TextUtils.isEmpty(webChatDes)) {
            args.putString("keyWeiboDes", webChatDes);
        }

        NormalShareDialog dialog = new NormalShareDialog();
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Its count becomes the grid column count in init; for example, count 5 gives five columns.
     */
    public static NormalShareDialog newInstance(String title, String url, Object thumb, String des, String webChatDes, String from, String productId, int count) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("url", url);
        if (thumb != null) {
            putArgument(args, "thumbUrl", thumb);
        }
        args.putString("des", des);

        args.putInt("TYPE", 4);
        args.putString("keyFrom", from);
        args.putString("productId", productId);
        if (!TextUtils.isEmpty(webChatDes)) {
            args.putString("keyWeiboDes", webChatDes);
        }
        args.putInt("count", count);

        NormalShareDialog dialog = new NormalShareDialog();
        dialog.setArguments(args);
        return dialog;
    }
    private TextView cancelTv;

    @Override
    protected void init(Bundle savedInstanceState, View rootView) {
        // Falls back to 4 columns when the count key is absent, which is the case for every
        // overload except the one taking count.
        gridColumns = getArguments().getInt("count", 4);
        shareTypes = StringUtils.split("1,2,3,4,5,6,10", ",");
        cancelTv = (TextView) findViewById(R.id.tv_cancel_share);
        cancelTv.setOnClickListener(this::dismissOnClick);
        // Runs last, so gridColumns and shareTypes are already set when the base init executes.
        super.init(savedInstanceState, rootView);
    }

    private void dismissOnClick(View view) {
        dismiss();
    }

    /**
     * Applies the value to the recycler only if it exists and does not store it. A call made
     * before the views are bound therefore has no effect, and gridColumns keeps its earlier value.
     */
    public void setGridColumns(int gridColumns) {
        if (shareRecyclerView != null) {
            shareRecyclerView.setGrid(gridColumns);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.app_dialog_share_normal;
    }
}
