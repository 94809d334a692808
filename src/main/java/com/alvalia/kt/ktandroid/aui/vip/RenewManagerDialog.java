/*
 * Centered dialog that shows the signed-in user's avatar and nickname, a tips line, a close icon
 * and a link to the auto-renew agreement page. newInstance, or the two-argument constructor,
 * supplies the data. bindView then fills the views and wires both clicks when the layout is bound.
 */
package com.alvalia.kt.ktandroid.aui.vip;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.api.ApiPaths;
import com.alvalia.kt.ktandroid.aui.webview.WebViewActivity;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.task.vip.vipbuydetail.VipInfoBean;
import com.alvalia.kt.ktandroid.widget.SDRelativeLayout;
import com.alvalia.kt.ktandroid.widget.SDTextView;
import com.alvalia.kt.ktandroid.widget.grouppurchase.CenterDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class RenewManagerDialog extends CenterDialog {

    private ImageView closeView;
    private ImageView headView;
    private TextView nameView;
    private TextView tipsView;
    private SDTextView agreementView;
    private SDRelativeLayout contentLayout;

    private VipInfoBean vipInfo;
    /**
     * Shown as it stands in the tips view. The no-arg constructor keeps the initializer value.
     */
    private String tipsText = "";


    public RenewManagerDialog(VipInfoBean vipInfo,String tips) {
        this.vipInfo = vipInfo;
        this.tipsText = tips;
    }

    public RenewManagerDialog() {
    }

    public static RenewManagerDialog newInstance(VipInfoBean vipInfo,String tips){
        return new RenewManagerDialog(vipInfo,tips);
    }

    @Override
    public String getTAG() {
        return "RenewManagerDialog";
    }

    @Override
    public void bindView(View bindView) {
        closeView = bindView.findViewById(R.id.iv_close);
        headView = bindView.findViewById(R.id.iv_head);
        nameView = bindView.findViewById(R.id.tv_name);
        tipsView = bindView.findViewById(R.id.tv_tips);
        contentLayout = bindView.findViewById(R.id.sd_relayout);
        agreementView = bindView.findViewById(R.id.tv_agreement);

        // Set once at bind time, so the tips must be passed through the constructor before the
        // dialog is shown.
        tipsView.setText(tipsText);
        agreementView.setOnClickListener(v -> {
            onAgreementClick(v);
        });
        closeView.setOnClickListener(v -> {
            onCloseClick(v);
        });

        // Avatar and nickname are read from UserInfoUtil at bind time, with default_head_pic_52_52
        // as the placeholder while the avatar loads.
        ImageLoaderUtils.loadWithPlaceholder(getContext(), UserInfoUtil.getAvatar(), headView, R.drawable.default_head_pic_52_52);
        nameView.setText(UserInfoUtil.getNickName());
    }

    @SensorsDataInstrumented
    private void onAgreementClick(View v){
        // Opens the agreement URL from ApiPaths in a WebViewActivity titled 自动续费协议, then closes
        // this dialog.
        WebViewActivity.launch(getActivity(), ApiPaths.AUTO_RENEW_AGREEMENT_URL, "自动续费协议");
        dismissAllowingStateLoss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onCloseClick(View v){
        dismissAllowingStateLoss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    @Override
    public int getLayoutRes() {
        return R.layout.dialog_renew_manager;
    }
}
