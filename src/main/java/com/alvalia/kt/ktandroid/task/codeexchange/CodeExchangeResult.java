/*
 * Holds the code-exchange response and converts its coupon list into CouponItem objects through
 * ResultConverter2. convert walks data.information.coupons, copies the fields of each non-null
 * CouponsBean, and maps the numeric type and condition codes to CouponItem enums. The lesson,
 * userNickName and information-level type fields are parsed here but not read by convert.
 */
package com.alvalia.kt.ktandroid.task.codeexchange;

import com.alvalia.kt.corelibrary.net.HttpResult;
import com.alvalia.kt.ktandroid.base.list.baselist.ResultConverter2;
import com.alvalia.kt.ktandroid.model.coupon.CouponItem;

import java.util.ArrayList;
import java.util.List;

public class CodeExchangeResult extends HttpResult implements ResultConverter2<List<CouponItem>> {

    public DataBean data;

    @Override
    public List<CouponItem> convert() {
        // An empty list is returned rather than null when data, information or coupons is null.
        List<CouponItem> couponItems=new ArrayList<>();
        if(data!=null&&data.information!=null&&data.information.coupons!=null){
            for(CouponsBean couponsBean:data.information.coupons){
                // Null entries are skipped, so the result can be shorter than the coupons array.
                if(couponsBean!=null){
                    CouponItem couponItem=new CouponItem();
                    couponItem.setCouponDetailId(couponsBean.couponDetailId);
                    couponItem.setEndTime(couponsBean.endTime);
                    // Every converted coupon is marked not overdue, whatever its endTime says.
                    couponItem.setOverdue(false);
                    couponItem.setOpenTime(couponsBean.openTime);
                    // price becomes the coupon's value and requirePrice its spending limit.
                    couponItem.setCouponPrice(couponsBean.price);
                    couponItem.setLimitPrice(couponsBean.requirePrice);
                    couponItem.setTitle(couponsBean.title);
                    couponItem.setStatus(couponsBean.status);
                    // Only 1 (store) and 2 (commodity) are mapped. Any other code leaves setType
                    // uncalled.
                    switch (couponsBean.type){
                        case 1:
                            couponItem.setType(CouponItem.CouponType.STORE);
                            break;
                        case 2:
                            couponItem.setType(CouponItem.CouponType.COMMODITY);
                            break;
                    }
                    // Code 0 maps to MONEY_LIMIT and 1 maps to NO_LIMIT. Other values skip
                    // setUseConditionType.
                    switch (couponsBean.useConditionType){
                        case 0:
                            couponItem.setUseConditionType(CouponItem.CouponConditionType.MONEY_LIMIT);
                            break;
                        case 1:
                            couponItem.setUseConditionType(CouponItem.CouponConditionType.NO_LIMIT);
                            break;
                    }
                    couponItem.setRemainingTime(couponsBean.remainingTime);
                    couponItems.add(couponItem);
                }
            }
        }
        return couponItems;
    }

    public static class DataBean {


        public InformationBean information;


        public static class InformationBean {

            public int type;

            public ArrayList<CouponsBean> coupons;

            public LessonBean lesson;

            public String userNickName;
        }
    }
}
