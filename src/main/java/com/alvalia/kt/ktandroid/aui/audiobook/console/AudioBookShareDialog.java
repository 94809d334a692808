/*
 * Builds a share dialog for an audiobook. The two static factories pack the title, link,
 * description, optional image and weibo text, product identifiers and a fixed TYPE of 4 into the
 * fragment's argument Bundle. init later reads that Bundle to show the title, fills the list of
 * offered share targets and wires a back button to dismiss the dialog. The article variant also
 * stores an article id and a flag.
 */
package com.alvalia.kt.ktandroid.aui.audiobook.console;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.helper.StringUtils;
import com.alvalia.kt.ktandroid.share.dialog.BaseShareDialog;

public class AudioBookShareDialog extends BaseShareDialog {

    /**
     * thumbUrl is written only when shareImgUrl is non-null, and keyWeiboDes only when weiboDes is
     * non-empty, so readers of these keys must handle their absence.
     */
    public static AudioBookShareDialog newInstance(String title, String detailUrl, Object shareImgUrl, String desc, String weiboDes, String
            productType, String productId) {

        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("url", detailUrl);
        if (shareImgUrl != null) {
            putArgument(bundle, "thumbUrl", shareImgUrl);
        }
        bundle.putString("des", desc);
        bundle.putInt("TYPE", 4);
        bundle.putString("keyFrom", productType);
        bundle.putString("productId", productId);
        if (!TextUtils.isEmpty(weiboDes)) {
            bundle.putString("keyWeiboDes", weiboDes);
        }


        AudioBookShareDialog shareDialog = new AudioBookShareDialog();
        shareDialog.setArguments(bundle);
        return shareDialog;
    }


    /**
     * Builds the same Bundle as newInstance plus articleId and the isShowArticleShare flag, which
     * is stored under the key isTendayDue.
     */
    public static AudioBookShareDialog newInstanceWithArticle(String title, String detailUrl, Object shareImgUrl, String desc, String
            weiboDes, String productType, String productId, String articleId, boolean isShowArticleShare) {

        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("url", detailUrl);
        if (shareImgUrl != null) {
            putArgument(bundle, "thumbUrl", shareImgUrl);
        }
        bundle.putString("des", desc);
        bundle.putInt("TYPE", 4);
        bundle.putString("keyFrom", productType);
        bundle.putString("productId", productId);
        //分享的是文章的信息
        bundle.putString("articleId", articleId);
        bundle.putBoolean("isTendayDue", isShowArticleShare);

        if (!TextUtils.isEmpty(weiboDes)) {
            bundle.putString("keyWeiboDes", weiboDes);
        }


        AudioBookShareDialog shareDialog = new AudioBookShareDialog();
        shareDialog.setArguments(bundle);
        return shareDialog;
    }

    @Override
    protected void init(Bundle savedInstanceState, final View rootView) {
        // Seven share codes are assigned before super.init, so the base setup runs with this list
        // rather than any earlier value.
        shareTypes = StringUtils.split("1,2,3,4,5,6,10",",");
        super.init(savedInstanceState, rootView);

        findViewById(R.id.dialog_audio_share_back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                dismiss();
            }
        });

        // Both factories set the arguments; a dialog created another way has none, and this line
        // would then throw a NullPointerException.
        if (getArguments().getString("title") != null) {
            ((TextView) findViewById(R.id.dialog_audio_boo_title_tv)).setText(getArguments().getString("title"));
        }
    }

    @Override
    protected int getLayoutID() {
        return R.layout.dialog_audiobook_share_test;
    }

}
