/*
 * Maps the detail-page group-buying response onto SafeBookDetailGroupBuying. The nested beans
 * mirror the JSON shape data.information with groupBuyInfo and groupBuyList. getSafeDate copies
 * them field by field into the parcelable type and fills gaps with defaults, so callers never get
 * a null info object or list.
 */
package com.alvalia.kt.ktandroid.task.ebook.group_buying;

import com.alvalia.kt.corelibrary.net.HttpResult;

import java.util.ArrayList;
import java.util.List;

public class BookDetailGroupBuyingResult extends HttpResult {

    /**
     * data : {"information":{"groupBuyInfo":{"canGroupBuy":true,"successPeopleNum":1,"hasJoinGroup":false,"groupBuyPrice":2700,"configId":4,"groupId":1572314143974},"groupBuyList":[{"groupBuyId":1572314143975,"avatar":"...","expireTime":1572398543974,"nickName":"...","remainPeopleCount":1}]}}
     * token :
     */

    public DataBean data;
    /**
     * Parsed alongside data, but getSafeDate does not use it.
     */
    public String token;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public SafeBookDetailGroupBuying getSafeDate(){
        // Creates the info object and an empty list before any check, so even a null data or
        // information returns a usable object with canGroupBuy false and every number zero.
        SafeBookDetailGroupBuying groupBuying = new SafeBookDetailGroupBuying();
        groupBuying.groupBuyInfo = new SafeBookDetailGroupBuying.GroupBuyInfo();
        groupBuying.groupBuyList = new ArrayList<>();
        // Reads data.information directly; the field is private in DataBean, which Java allows
        // from within the enclosing top-level class.
        if(data==null || data.information==null){
            return groupBuying;
        }
        // A missing groupBuyInfo keeps the defaults while the list is still copied; for example,
        // information holding only two list items gives zero-valued info and two items.
        if(data.information.groupBuyInfo!=null){
            groupBuying.groupBuyInfo.canGroupBuy = data.information.groupBuyInfo.canGroupBuy;
            groupBuying.groupBuyInfo.groupBuyPrice = data.information.groupBuyInfo.groupBuyPrice;
            groupBuying.groupBuyInfo.configId = data.information.groupBuyInfo.configId;
            groupBuying.groupBuyInfo.hasJoinGroup = data.information.groupBuyInfo.hasJoinGroup;
            groupBuying.groupBuyInfo.groupId = data.information.groupBuyInfo.groupId;
            groupBuying.groupBuyInfo.successPeopleNum = data.information.groupBuyInfo.successPeopleNum;

        }
        // Copies entries in order; the size check only skips the loop when the list is empty.
        if(data.information.groupBuyList!=null && data.information.groupBuyList.size()>0){
            for(InformationBean.GroupBuyItem o:data.information.groupBuyList){
                SafeBookDetailGroupBuying.GroupBuyItem item = new SafeBookDetailGroupBuying.GroupBuyItem();
                // A null avatar or nickName is skipped, so the item keeps its "" default instead
                // of null.
                if(o.avatar!=null){
                    item.avatar = o.avatar;
                }
                if(o.nickName!=null){
                    item.nickName = o.nickName;
                }
                // Numeric fields are copied as they are; expireTime is passed on with no
                // conversion.
                item.groupBuyId = o.groupBuyId;
                item.expireTime = o.expireTime;
                item.remainPeopleCount = o.remainPeopleCount;
                groupBuying.groupBuyList.add(item);
            }
        }
        return groupBuying;
    }

    public static class DataBean {
        /**
         * information : {"groupBuyInfo":{"canGroupBuy":true,"successPeopleNum":1,"hasJoinGroup":false,"groupBuyPrice":2700,"configId":4,"groupId":1572314143974},"groupBuyList":[{"groupBuyId":1572314143975,"avatar":"...","expireTime":1572398543974,"nickName":"...","remainPeopleCount":1}]}
         */

        private InformationBean information;

        public InformationBean getInformation() {
            return information;
        }

        public void setInformation(InformationBean information) {
            this.information = information;
        }


    }

    /**
     * Plain public fields; the null checks in getSafeDate are the only guard against absent parts
     * of the response.
     */
    public static class InformationBean {
        /**
         * groupBuyInfo : {"canGroupBuy":true,"successPeopleNum":1,"hasJoinGroup":false,"groupBuyPrice":2700,"configId":4,"groupId":1572314143974}
         * groupBuyList : [{"groupBuyId":1572314143975,"avatar":"...","expireTime":1572398543974,"nickName":"...","remainPeopleCount":1}]
         */
        public GroupBuyInfo groupBuyInfo;
        public List<GroupBuyItem> groupBuyList;

        public static class GroupBuyInfo {
            /**
             * canGroupBuy : true
             * successPeopleNum : 1
             * hasJoinGroup : false
             * groupBuyPrice : 2700
             * configId : 4
             * groupId : 1572314143974
             */

            public boolean canGroupBuy;
            public int successPeopleNum;
            public boolean hasJoinGroup;//是否已经加入拼团
            public int groupBuyPrice;//拼团售价
            public long configId;//拼团配置ID
            public long groupId;//拼团ID
        }

        public static class GroupBuyItem {
            /**
             * groupBuyId : 1572314143975
             * expireTime : 1572398543974
             * remainPeopleCount : 1
             */

            public long groupBuyId;//拼团ID
            public String avatar;//头像
            public long expireTime;//时间戳
            public String nickName;//昵称
            public int remainPeopleCount;//剩余参团人数
        }
    }
}
