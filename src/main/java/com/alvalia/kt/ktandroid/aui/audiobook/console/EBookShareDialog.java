/*
 * Builds an e-book share dialog whose arguments always carry TYPE 4, together with title, url,
 * description, source and product id. The thumbnail and the Weibo-specific description are stored
 * only when present, and the layout comes from its own resource.
 */
package com.alvalia.kt.ktandroid.aui.audiobook.console;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.helper.StringUtils;
import com.alvalia.kt.ktandroid.share.dialog.BaseShareDialog;

public class EBookShareDialog extends BaseShareDialog {

    public static EBookShareDialog newInstance(String title, String url, Object thumbUrl, String des, String keyWeiboDes, String keyFrom, String productId) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("url", url);
        if (thumbUrl != null) {
            putArgument(bundle, "thumbUrl", thumbUrl);
        }
        bundle.putString("des", des);
        bundle.putInt("TYPE", 4);
        bundle.putString("keyFrom", keyFrom);
        bundle.putString("productId", productId);
        if (!TextUtils.isEmpty(keyWeiboDes)) {
            bundle.putString("keyWeiboDes", keyWeiboDes);
        }
        EBookShareDialog dialog = new EBookShareDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    protected void init(Bundle bundle, View view) {
        // The fixed comma list is assigned before super.init so that it is already in place while
        // the base class initialises.
        shareTypes = StringUtils.split("1,2,3,4,5,6,10", ",");
        super.init(bundle, view);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.dialog_ebook_share;
    }
}
