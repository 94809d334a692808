/*
 * Holds one coupon as parsed from JSON, where Gson maps the price and requirePrice keys onto
 * couponPrice and limitPrice, and turns its raw fields into display text. getCouponStatus folds
 * the numeric status and the overdue flag into a UseStatusType, and getStatusString and
 * shouldShowToUseButton both build on that result. The other get...String methods format the
 * price, time range, spending threshold and title from the stored fields. The class is also
 * Parcelable: writeToParcel and the Parcel constructor must keep the same field order, with enums
 * sent as ordinals and -1 for null.
 */
package com.alvalia.kt.ktandroid.model.coupon;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.alvalia.kt.ktandroid.helper.ChannelUtils;
import com.alvalia.kt.ktandroid.helper.StringUtils;

/**
 * 优惠券数据
 */
public class CouponItem implements Parcelable {
    /**
     * 优惠券名字
     */
    private String title;
    /**
     * 优惠券类型
     */
    private CouponType type = CouponType.STORE;
    /**
     * 代表优惠券的面值，单位是分
     */
    @SerializedName("price")
    private int couponPrice;
    /**
     * 优惠券开始时间
     */
    private String openTime;
    /**
     * 优惠券结束时间
     */
    private String endTime;
    /**
     * 优惠券剩余时间
     */
    private String remainingTime;
    /**
     * 优惠券使用条件
     */
    private CouponConditionType useConditionType;
    /**
     * 优惠券限制消费的金额，单位是分，0表示不设钱的限制
     */
    @SerializedName("requirePrice")
    private int limitPrice;
    /**
     * 优惠券领取详情的id
     */
    private String couponDetailId;
    /**
     * 是否已过期
     */
    private boolean isOverdue;
    /**
     * 优惠券状态：2=已领取（过期则视为已过期），3=已使用，其他视为已过期，见getCouponStatus
     */
    private int status;
    private UseStatusType useStatus;
    /**
     * 是否被选中
     */
    private boolean isSelected;
    /**
     * 跳转类型
     */
    private int skipType;
    /**
     * 跳转目标
     */
    private String skipTarget;


    /**
     * No-argument constructor, so Gson and callers can create an instance and then fill it through
     * fields or setters.
     */
    public CouponItem() {

    }

    /**
     * Maps status and isOverdue to the client-side state. For example, status 2 with isOverdue
     * false gives HAD_GET_NO_USE, and status 2 with isOverdue true gives HAD_GET_IN_VALID. Status
     * 3 gives HAD_GET_USED whatever isOverdue holds, and a code such as 0 or 1 also ends in
     * HAD_GET_IN_VALID.
     */
    public UseStatusType getCouponStatus() {
        switch (status) {
            case 2:
                if (isOverdue) {
                    return UseStatusType.HAD_GET_IN_VALID;
                }
                return UseStatusType.HAD_GET_NO_USE;

            case 3:
                return UseStatusType.HAD_GET_USED;

            default:
                return UseStatusType.HAD_GET_IN_VALID;
        }
    }

    /**
     * Passes couponPrice, which is in cents, as a decimal string to
     * StringUtils.formatCentsStringToYuan. When ChannelUtils flags the special channel, the
     * formatted amount is followed by the 点币 unit; otherwise it is preceded by the ¥ sign.
     */
    public String getCouponPriceString() {
        StringBuilder price = new StringBuilder();
        if (ChannelUtils.isHuawei()) {
            price.append(StringUtils.formatCentsStringToYuan(String.valueOf(couponPrice)));
            price.append("点币");
        } else {
            price.append("¥");
            price.append(StringUtils.formatCentsStringToYuan(String.valueOf(couponPrice)));
        }
        return price.toString();
    }

    /**
     * Joins openTime and endTime into one validity sentence, "<openTime> 至 <endTime> 有效".
     * getStartTimeString and getEndTimeString build the two halves of similar text separately for
     * the detail page.
     */
    public String getCouponValidTimeString() {
        StringBuilder time = new StringBuilder();
        time.append(openTime);
        time.append(" 至 ");
        time.append(endTime);
        time.append(" 有效");
        return time.toString();
    }

    /**
     * Returns an empty string when useConditionType is null or matches neither case. For
     * MONEY_LIMIT the threshold is limitPrice / 100 in integer division, so 1999 cents gives
     * "满19使用". A limitPrice of 0 or below is shown the same way as NO_LIMIT.
     */
    public String getCouponLimitString() {
        StringBuilder limit = new StringBuilder();
        if (useConditionType == null) {
            return limit.toString();
        }
        switch (useConditionType) {
            case MONEY_LIMIT:
                if (limitPrice > 0) {
                    String resultString = "" + limitPrice / 100;
                    limit.append("满");
                    limit.append(resultString);
                    limit.append("使用");
                } else {
                    limit.append("无门槛使用");
                }
                break;
            case NO_LIMIT:
                limit.append("无门槛使用");
                break;
            default:
                break;
        }
        return limit.toString();
    }

    /**
     * Uses the same branches as getCouponLimitString, but every non-empty result carries the 限时促销
     * prefix and the threshold amount is followed by 元.
     */
    public String getCouponDetailLimitString() {
        StringBuilder limit = new StringBuilder();
        // Like getCouponLimitString, a null useConditionType gives an empty string. Cents are
        // truncated to whole yuan, so 5000 gives "满50元使用".
        if (useConditionType == null) {
            return limit.toString();
        }
        switch (useConditionType) {
            case MONEY_LIMIT:
                if (limitPrice > 0) {
                    String resultString = "" + limitPrice / 100;
                    limit.append("限时促销：以下商品可以使用，满");
                    limit.append(resultString);
                    limit.append("元使用");
                } else {
                    limit.append("限时促销：以下商品可以使用，无门槛使用");
                }
                break;
            case NO_LIMIT:
                limit.append("限时促销：以下商品可以使用，无门槛使用");
                break;
            default:
                break;
        }
        return limit.toString();
    }

    /**
     * 获取详情页优惠券开始时间
     */
    public String getStartTimeString() {
        // Unlike getCouponValidTimeString, the separator here has no trailing space, and the end
        // part comes from getEndTimeString instead.
        StringBuilder time = new StringBuilder();
        time.append(openTime);
        time.append(" 至");
        return time.toString();
    }

    /**
     * 获取详情页优惠券结束时间
     */
    public String getEndTimeString() {
        StringBuilder time = new StringBuilder();
        time.append(endTime);
        time.append(" 有效");
        return time.toString();
    }

    /**
     * 获得优惠券的状态文字
     */
    public String getStatusString() {
        // Follows getCouponStatus, so status 3 reads 已使用 even when isOverdue is true, and an
        // overdue status 2 reads 已过期.
        switch (getCouponStatus()) {
            case HAD_GET_NO_USE:
                return "已领取";
            case HAD_GET_USED:
                return "已使用";
            case HAD_GET_IN_VALID:
                return "已过期";
            default:
                return "";
        }
    }

    public boolean shouldShowToUseButton() {
        // True only for HAD_GET_NO_USE, which getCouponStatus returns just for status 2 with
        // isOverdue false; every other combination hides the button.
        switch (getCouponStatus()) {
            case HAD_GET_NO_USE:
                return true;
            case HAD_GET_USED:
                return false;
            case HAD_GET_IN_VALID:
                return false;
            default:
                return false;
        }
    }

    /**
     * 优惠券拼接形式，指定商品可用需要标注在主标题
     */
    public String getTitleFormatString() {
        // Appends the (指定商品可用) marker to title only for COMMODITY coupons. STORE coupons, which is
        // the field's initial type, get the title unchanged.
        StringBuilder formatTitle = new StringBuilder();
        formatTitle.append(title);
        switch (type) {
            case COMMODITY:
                formatTitle.append("(");
                formatTitle.append("指定商品可用");
                formatTitle.append(")");
                break;

            default:
                break;
        }
        return formatTitle.toString();
    }

    public int getSkipType() {
        return skipType;
    }

    public void setSkipType(int skipType) {
        this.skipType = skipType;
    }

    public String getSkipTarget() {
        return skipTarget;
    }

    public void setSkipTarget(String skipTarget) {
        this.skipTarget = skipTarget;
    }

    public String getRemainingTime() {
        return remainingTime;
    }

    public void setRemainingTime(String remainingTime) {
        this.remainingTime = remainingTime;
    }

    public CouponConditionType getUseConditionType() {
        return useConditionType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public CouponType getType() {
        return type;
    }

    public void setType(CouponType type) {
        this.type = type;
    }

    public int getCouponPrice() {
        return couponPrice;
    }

    public void setCouponPrice(int couponPrice) {
        this.couponPrice = couponPrice;
    }

    public String getOpenTime() {
        return openTime;
    }

    public void setOpenTime(String openTime) {
        this.openTime = openTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setUseConditionType(CouponConditionType useConditionType) {
        this.useConditionType = useConditionType;
    }

    public int getLimitPrice() {
        return limitPrice;
    }

    public void setLimitPrice(int limitPrice) {
        this.limitPrice = limitPrice;
    }

    public String getCouponDetailId() {
        return couponDetailId;
    }

    public void setCouponDetailId(String couponDetailId) {
        this.couponDetailId = couponDetailId;
    }

    public boolean isOverdue() {
        return isOverdue;
    }

    public void setOverdue(boolean overdue) {
        isOverdue = overdue;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeInt(this.type == null ? -1 : this.type.ordinal());
        dest.writeInt(this.couponPrice);
        dest.writeString(this.openTime);
        dest.writeString(this.endTime);
        dest.writeString(this.remainingTime);
        dest.writeInt(this.useConditionType == null ? -1 : this.useConditionType.ordinal());
        dest.writeInt(this.limitPrice);
        dest.writeString(this.couponDetailId);
        dest.writeByte(this.isOverdue ? (byte) 1 : (byte) 0);
        dest.writeInt(this.status);
        dest.writeInt(this.useStatus != null ? this.useStatus.ordinal() : -1);
        dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
        dest.writeInt(this.skipType);
        dest.writeString(this.skipTarget);
    }

    /**
     * Reads the fields in the exact order writeToParcel wrote them. An ordinal of -1 restores
     * null, and any other value indexes values() of the matching enum, so the enum constants must
     * keep their order between writer and reader.
     */
    protected CouponItem(Parcel in) {
        this.title = in.readString();
        int tmpType = in.readInt();
        this.type = tmpType == -1 ? null : CouponType.values()[tmpType];
        this.couponPrice = in.readInt();
        this.openTime = in.readString();
        this.endTime = in.readString();
        this.remainingTime = in.readString();
        int tmpUseConditionType = in.readInt();
        this.useConditionType = tmpUseConditionType == -1 ? null : CouponConditionType.values()[tmpUseConditionType];
        this.limitPrice = in.readInt();
        this.couponDetailId = in.readString();
        this.isOverdue = in.readByte() != 0;
        this.status = in.readInt();
        int tmpUseStatus = in.readInt();
        this.useStatus = tmpUseStatus == -1 ? null : UseStatusType.values()[tmpUseStatus];
        this.isSelected = in.readByte() != 0;
        this.skipType = in.readInt();
        this.skipTarget = in.readString();
    }

    /**
     * Required by the Parcelable contract under the name CREATOR; Android's Parcel code uses it to
     * rebuild single CouponItem instances and arrays of them.
     */
    public static final Parcelable.Creator<CouponItem> CREATOR = new Parcelable.Creator<CouponItem>() {
        @Override
        public CouponItem createFromParcel(Parcel source) {
            return new CouponItem(source);
        }

        @Override
        public CouponItem[] newArray(int size) {
            return new CouponItem[size];
        }
    };

    /**
     * 服务端有效的优惠券类型
     */
    public enum CouponType {
        /**
         * Parcels carry these constants as ordinals, STORE as 0 and COMMODITY as 1, so inserting a
         * constant before them changes what a written ordinal maps to.
         */
        STORE,
        COMMODITY;

        @Override
        public String toString() {
            switch (this) {
                case STORE:
                    return "STORE";
                case COMMODITY:
                    return "COMMODITY";
                default:
                    return "";
            }
        }
    }

    /**
     * 服务端有效的优惠券使用条件
     */
    public enum CouponConditionType {
        /**
         * MONEY_LIMIT is ordinal 0 and NO_LIMIT is ordinal 1 in parcels. Both limit-text methods
         * branch only on these two constants.
         */
        MONEY_LIMIT, //有钱的限制
        NO_LIMIT;  //没有钱的限制

        @Override
        public String toString() {
            switch (this) {
                case MONEY_LIMIT:
                    return "MONEY_LIMIT";
                case NO_LIMIT:
                    return "NO_LIMIT";
                default:
                    return "";
            }
        }
    }

    /**
     * 客服端的优惠券使用状态
     */
    public enum UseStatusType {
        /**
         * These three values are the only results getCouponStatus can return, and useStatus is
         * parceled by their ordinal.
         */
        HAD_GET_NO_USE, // 已领取未使用(未过期)
        HAD_GET_USED, // 已领取已使用
        HAD_GET_IN_VALID; // 已领取已过期

        @Override
        public String toString() {
            switch (this) {
                case HAD_GET_NO_USE:
                    return "HAD_GET_NO_USE";
                case HAD_GET_USED:
                    return "HAD_GET_USED";
                case HAD_GET_IN_VALID:
                    return "HAD_GET_IN_VALID";
                default:
                    return "";
            }
        }
    }
}
