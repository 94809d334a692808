/*
 * Carries the state of one payment to the result page as a Parcelable. The paying side fills the
 * public fields, and writeToParcel flattens them into an Intent extra. CREATOR then rebuilds a
 * copy through the Parcel constructor. Both directions depend on one fixed field order, and the
 * booleans travel as single bytes.
 */
package com.alvalia.kt.ktandroid.wxpay;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 支付结果页的数据，通过Intent的"payResultInfoModel"传给WXPayResultActivity
 */
public class PayResultInfoModel implements Parcelable {

    public String productId;            //商品id
    public String productType;          //商品类型：0课程 10有声书 18电子书 19大会员 21听书会员
    public String orderId;              //订单id
    public String orderType;            //订单类型：6为拼团
    public String whaleId;
    public String price;
    public boolean isPaySuccess;        //是否已支付成功
    public String successText;
    public String buyText;
    public String groupBuyInfoId;       //拼团id
    public String groupBuyConfigId;
    public String wechatBuyerOpenId;
    public boolean needQueryOrder;
    public boolean showDialog;
    public String extraData;
    public String payStatus;            //订单支付状态
    public String cashierType;          //订单接口收银台类型

    public PayResultInfoModel() {
    }

    /**
     * Reads in the same order writeToParcel writes.
     */
    protected PayResultInfoModel(Parcel in) {
        // Any string field may come back null, since writeString and readString carry null
        // through.
        productId = in.readString();
        productType = in.readString();
        orderId = in.readString();
        orderType = in.readString();
        whaleId = in.readString();
        price = in.readString();
        // Any non-zero byte reads as true, while writeToParcel only writes 1 or 0.
        isPaySuccess = in.readByte() != 0;
        successText = in.readString();
        buyText = in.readString();
        groupBuyInfoId = in.readString();
        groupBuyConfigId = in.readString();
        wechatBuyerOpenId = in.readString();
        needQueryOrder = in.readByte() != 0;
        showDialog = in.readByte() != 0;
        extraData = in.readString();
        payStatus = in.readString();
        cashierType = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Adding, removing or reordering a field here needs the same change in the Parcel
        // constructor. Otherwise every later field is read from the wrong slot, for example a byte
        // read where a string was written.
        dest.writeString(productId);
        dest.writeString(productType);
        dest.writeString(orderId);
        dest.writeString(orderType);
        dest.writeString(whaleId);
        dest.writeString(price);
        dest.writeByte((byte) (isPaySuccess ? 1 : 0));
        dest.writeString(successText);
        dest.writeString(buyText);
        dest.writeString(groupBuyInfoId);
        dest.writeString(groupBuyConfigId);
        dest.writeString(wechatBuyerOpenId);
        dest.writeByte((byte) (needQueryOrder ? 1 : 0));
        dest.writeByte((byte) (showDialog ? 1 : 0));
        dest.writeString(extraData);
        dest.writeString(payStatus);
        dest.writeString(cashierType);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Android looks up this exact static field name to rebuild the object from a parcel.
     */
    public static final Creator<PayResultInfoModel> CREATOR = new Creator<PayResultInfoModel>() {
        @Override
        public PayResultInfoModel createFromParcel(Parcel in) {
            return new PayResultInfoModel(in);
        }

        @Override
        public PayResultInfoModel[] newArray(int size) {
            return new PayResultInfoModel[size];
        }
    };
}
