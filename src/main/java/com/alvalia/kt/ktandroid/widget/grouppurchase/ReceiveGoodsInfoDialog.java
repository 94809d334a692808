/*
 * A center-positioned dialog that collects a recipient's name, phone and address for a
 * group-purchase order and submits them to the server. CenterDialog hooks supply the layout and
 * tag, and bindView wires the fields and the close and save buttons. Tapping save runs
 * checkReceiveGoodsInfo first, and only if every check passes does submitReceiveGoodsInfo send the
 * trimmed values with orderId through ReceiveGoodsInfoTask. Any task outcome is reported with a
 * toast and then the dialog closes. setOrderId should be called before save is tapped, because
 * orderId is sent as it is.
 */
package com.alvalia.kt.ktandroid.widget.grouppurchase;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.helper.TextInputLimiter;
import com.alvalia.kt.ktandroid.task.grouppurchase.ReceiveGoodsInfoResult;
import com.alvalia.kt.ktandroid.task.grouppurchase.ReceiveGoodsInfoTask;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * desc: 拼团填写收货信息弹窗
 */
public class ReceiveGoodsInfoDialog extends CenterDialog {

    private EditText mEtReceiveGoodsName;
    private EditText mEtReceiveGoodsPhone;
    private EditText mEtReceiveGoodsAddress;
    private TextView mTvSave;
    private ImageView mIvClose;
    /**
     * Passed unchanged to the task and never checked here, so it stays null unless setOrderId ran
     * first.
     */
    private String orderId;

    public static ReceiveGoodsInfoDialog newInstance() {
        return new ReceiveGoodsInfoDialog();
    }

    /**
     * Returns this so it can be chained after newInstance.
     */
    public ReceiveGoodsInfoDialog setOrderId(String orderId) {
        this.orderId = orderId;
        return this;
    }

    /**
     * Finds the three inputs and both buttons in the inflated layout, then applies per-field
     * length limits with error messages. Close dismisses without submitting. Save runs validation
     * and submission. In both click handlers the analytics helper is called after the action.
     */
    @Override
    public void bindView(View view) {
        mIvClose = view.findViewById(R.id.iv_close);
        mEtReceiveGoodsName = view.findViewById(R.id.et_receive_goods_name);
        mEtReceiveGoodsPhone = view.findViewById(R.id.et_receive_goods_phone);
        mEtReceiveGoodsAddress = view.findViewById(R.id.et_receive_goods_address);
        mTvSave = view.findViewById(R.id.tv_save);
        //输入限制
        TextInputLimiter.limitTextLength(mEtReceiveGoodsName, 20, "请输入正确收货人信息",null);
        // The phone limit of 11 matches the exact length the phone regex in checkReceiveGoodsInfo
        // accepts.
        TextInputLimiter.limitTextLength(mEtReceiveGoodsPhone, 11, "请输入正确的收货电话",null);
        TextInputLimiter.limitTextLength(mEtReceiveGoodsAddress, 100, "请输入正确的收货地址",null);

        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mTvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                submitReceiveGoodsInfo();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Stops silently after a failed check, because checkReceiveGoodsInfo has already shown its own
     * toast.
     */
    private void submitReceiveGoodsInfo(){
        if (!checkReceiveGoodsInfo()){
            return;
        }
        // The field values are read and trimmed when the task is built, after validation. Text
        // typed while the request is running is not sent.
        ReceiveGoodsInfoTask task = new ReceiveGoodsInfoTask(getContext(), new TaskListener<ReceiveGoodsInfoResult>() {
            @Override
            public void onTaskStart(TaskListener<ReceiveGoodsInfoResult> taskListener) {

            }

            @Override
            public void onTaskComplete(TaskListener<ReceiveGoodsInfoResult> taskListener, ReceiveGoodsInfoResult result, Exception e) {
                // A null result shows the network-failure toast. A successful result shows the
                // success toast. A failed result shows the server message, or no toast at all when
                // that message is null.
                if (result != null){
                    if (result.isSuccess()){
                        ToastUtil.show(getContext(),"提交成功");
                    }else if (result.getMessage() != null){
                        ToastUtil.show(getContext(),result.getMessage());
                    }
                }else {
                    ToastUtil.show(getContext(),"网络请求失败请稍后重试");
                }
                // Dismisses after every completion, whether success or failure, so the user cannot
                // retry from the same dialog.
                dismiss();
            }

            @Override
            public void onCancel() {
                dismiss();
            }
        }, ReceiveGoodsInfoResult.class,orderId,mEtReceiveGoodsName.getText().toString().trim(),mEtReceiveGoodsPhone.getText().toString().trim(),mEtReceiveGoodsAddress.getText().toString().trim());
        task.execute();
    }

    /**
     * Checks run in order: name, then phone, then address. Only the first failing field shows its
     * toast. Each value is trimmed first, so input made only of spaces counts as empty.
     */
    private boolean checkReceiveGoodsInfo() {
        if (TextUtils.isEmpty(mEtReceiveGoodsName.getText().toString().trim())){
            ToastUtil.show(getContext(),"请输入正确收货人信息");
            return false;
        }
        if (TextUtils.isEmpty(mEtReceiveGoodsPhone.getText().toString().trim())) {
            ToastUtil.show(getContext(), R.string.phone_number_empty);
            return false;
        } else if (!mEtReceiveGoodsPhone.getText().toString().trim().matches("^1[3-9]\\d{9}$")) {
            ToastUtil.show(getContext(), "请输入正确的收货电话");
            return false;
        }
        if (TextUtils.isEmpty(mEtReceiveGoodsAddress.getText().toString().trim())){
            ToastUtil.show(getContext(),"请输入正确的收货地址");
            return false;
        }else if (mEtReceiveGoodsAddress.getText().toString().trim().length() < 5){
            ToastUtil.show(getContext(),"请输入正确的收货地址");
            return false;
        }
        return true;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_receive_goods_info;
    }

    @Override
    public String getTAG() {
        return "ReceiveGoodsInfoDialog";
    }
}
