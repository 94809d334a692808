/*
 * Plain data holder with a logisticsNo, one nested RewardGiftSource and a list of RewardGiftItem.
 * Every nested field is a string, sendCount included.
 */
package com.alvalia.kt.ktandroid.model.address;

import java.util.List;

public class RewardGiftBean {

    public String logisticsNo;
    public RewardGiftSource source;
    public List<RewardGiftItem> productList;

    public static class RewardGiftSource {
        public String title;
        public String skipType;
        public String target;
    }

    public static class RewardGiftItem {
        public String imgUrl;
        public String entityName;
        public String sendCount;
    }
}
