/*
 * Holds the reply of NewPersonalCenterTask and converts it into the MineInfo model. The public
 * data field holds nested inner classes matching the reply; tranResult2Model reads them, copies
 * module objects by reference and rebuilds the purchase lists as PurchaseInfo and PurchaseModel
 * groups. Module fields already use MineInfo's own nested types, so only purchase data needs
 * converting.
 */
package com.alvalia.kt.ktandroid.task.my;

import com.alvalia.kt.corelibrary.net.HttpResult;
import com.alvalia.kt.ktandroid.model.my.MineInfo;
import com.alvalia.kt.ktandroid.model.my.PurchaseInfo;
import com.alvalia.kt.ktandroid.model.my.PurchaseModel;
import com.alvalia.kt.ktandroid.task.vip.LessonVipInfoBean;

import java.util.List;

public class NewPersonalCenterResult extends HttpResult {

    /**
     * Public and null until filled; tranResult2Model tolerates null here.
     */
    public DataBean data;

    /**
     * Always returns a new MineInfo, never null; with no data or no information it comes back with
     * no fields assigned here.
     */
    public MineInfo tranResult2Model() {
        MineInfo mineInfo = new MineInfo();
        
        if (data == null || data.information == null) {
            return mineInfo;
        }
        
        // Plain reference copies: the MineInfo shares these objects with this result, so changing
        // one through either side changes both.
        mineInfo.userInfo = data.information.userInfo;
        mineInfo.answerModuleInfo = data.information.answerModuleInfo;
        mineInfo.activityList = data.information.activityList;
        mineInfo.tradingInfo = data.information.tradingInfo;
        mineInfo.tipsInfo = data.information.tipsInfo;
        mineInfo.userContent = data.information.userContent;
        mineInfo.headInfo = data.information.headInfo;
        mineInfo.userVipInfo = data.information.userVipInfo;
        mineInfo.vipAdInfo = data.information.vipAdInfo;
        mineInfo.trailVipInfo = data.information.trailVipInfo;
        mineInfo.addGroupGuideModule = data.information.addGroupGuideModule;
        mineInfo.userDistributionModule = data.information.userDistributionModule;
        // A null purchaseInfo leaves mineInfo.purchaseListInfo unassigned; otherwise a
        // PurchaseListInfo is set even if all three lists are null.
        if (data.information.purchaseInfo != null) {
            MineInfo.PurchaseListInfo purchaseListInfo = new MineInfo.PurchaseListInfo();
            // Each list is handled the same way with its own type code: lessons 1, audio books 2,
            // ebooks 3. A null list leaves its slot unset, while an empty list still yields a
            // PurchaseInfo with no items. Example: a lessonList of 2 entries with lessonOverCount
            // 5 gives lessonInfo with type 1, overCount 5 and two PurchaseModels in list.
            if (data.information.purchaseInfo.lessonList != null) {
                // Here PurchaseInfo is the imported model class; the nested reply class of the
                // same name is reached only as DataBean.PersonalCenterInfo.PurchaseInfo.
                PurchaseInfo purchaseInfo = new PurchaseInfo();
                purchaseInfo.type = 1;
                purchaseInfo.overCount = data.information.purchaseInfo.lessonOverCount;
                // Items keep their list order; a null entry would throw NullPointerException when
                // its fields are read.
                for (DataBean.PersonalCenterInfo.PurchaseInfo.LessonList tmp : data.information.purchaseInfo.lessonList) {
                    PurchaseModel purchaseModel = new PurchaseModel();
                    purchaseModel.process = tmp.process;
                    purchaseModel.title = tmp.title;
                    purchaseModel.imgUrl = tmp.imgUrl;
                    purchaseModel.lessonId = tmp.lessonId;
                    purchaseModel.whaleId = tmp.whaleId;
                    purchaseInfo.list.add(purchaseModel);
                }
                purchaseListInfo.lessonInfo = purchaseInfo;
            }
            if (data.information.purchaseInfo.audioBookList != null) {
                PurchaseInfo purchaseInfo = new PurchaseInfo();
                purchaseInfo.type = 2;
                purchaseInfo.overCount = data.information.purchaseInfo.audioOverCount;
                for (DataBean.PersonalCenterInfo.PurchaseInfo.AudioBookList tmp : data.information.purchaseInfo.audioBookList) {
                    PurchaseModel purchaseModel = new PurchaseModel();
                    purchaseModel.process = tmp.process;
                    purchaseModel.title = tmp.title;
                    purchaseModel.imgUrl = tmp.imgUrl;
                    purchaseModel.lessonId = tmp.lessonId;
                    purchaseModel.whaleId = tmp.whaleId;
                    // Only audio books carry lessonVipInfo; lesson and ebook models leave it as
                    // PurchaseModel's default.
                    purchaseModel.lessonVipInfo = tmp.lessonVipInfo;
                    purchaseInfo.list.add(purchaseModel);
                }
                purchaseListInfo.audioBookInfo = purchaseInfo;
            }
            if (data.information.purchaseInfo.ebookList != null) {
                PurchaseInfo purchaseInfo = new PurchaseInfo();
                purchaseInfo.type = 3;
                purchaseInfo.overCount = data.information.purchaseInfo.ebookOverCount;
                for (DataBean.PersonalCenterInfo.PurchaseInfo.EbookList tmp : data.information.purchaseInfo.ebookList) {
                    PurchaseModel purchaseModel = new PurchaseModel();
                    purchaseModel.process = tmp.process;
                    purchaseModel.title = tmp.title;
                    purchaseModel.imgUrl = tmp.imgUrl;
                    purchaseModel.lessonId = tmp.lessonId;
                    purchaseModel.whaleId = tmp.whaleId;
                    purchaseInfo.list.add(purchaseModel);
                }
                purchaseListInfo.ebookInfo = purchaseInfo;
            }
            mineInfo.purchaseListInfo = purchaseListInfo;
        }
        
        return mineInfo;
    }

    /**
     * Non-static inner classes, unlike MineFragmentResult's, so each instance is bound to an
     * enclosing object.
     */
    public class DataBean {

        public PersonalCenterInfo information;

        public class PersonalCenterInfo {

            public List<MineInfo.ActivityList> activityList;
            public MineInfo.AddGroupGuideModule addGroupGuideModule;
            public MineInfo.AnswerModuleInfo answerModuleInfo;
            public MineInfo.HeadInfo headInfo;
            /**
             * Inside this class PurchaseInfo names the nested reply class below, which shadows the
             * imported model of the same name.
             */
            public PurchaseInfo purchaseInfo;
            public MineInfo.TipsInfo tipsInfo;
            public MineInfo.TradingInfo tradingInfo;
            public MineInfo.TrailVipInfo trailVipInfo;
            public MineInfo.UserContent userContent;
            public MineInfo.UserDistributionModule userDistributionModule;
            public MineInfo.UserInfo userInfo;
            public MineInfo.UserVipInfo userVipInfo;
            public MineInfo.VipAdInfo vipAdInfo;

            /**
             * Each list pairs with an int overCount that tranResult2Model copies to the matching
             * PurchaseInfo.
             */
            public class PurchaseInfo {

                public List<AudioBookList> audioBookList;
                public int audioOverCount;
                public List<EbookList> ebookList;
                public int ebookOverCount;
                public List<LessonList> lessonList;
                public int lessonOverCount;

                public class LessonList {

                    public String imgUrl;
                    public long lessonId;
                    public int process;
                    public String title;
                    public String whaleId;

                }

                /**
                 * Only this item type has lessonVipInfo; the others hold the same five fields.
                 */
                public class AudioBookList {

                    public String imgUrl;
                    public long lessonId;
                    public int process;
                    public String title;
                    public String whaleId;
                    public LessonVipInfoBean lessonVipInfo;
                }

                public class EbookList {

                    public String imgUrl;
                    public long lessonId;
                    public int process;
                    public String title;
                    public String whaleId;

                }
            }

        }

    }

}
