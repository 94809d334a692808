/*
 * Holds an HttpResult payload as public fields on non-static inner classes, with no methods, so
 * nothing is converted or validated here. Unlike NewPersonalCenterResult, each module type is
 * declared locally rather than taken from MineInfo, and purchase items carry no whaleId or
 * lessonVipInfo.
 */
package com.alvalia.kt.ktandroid.task.my;

import com.alvalia.kt.corelibrary.net.HttpResult;

import java.util.List;

public class PersonalCenterResult extends HttpResult {

    /**
     * Null until filled; every level below can also be null, so readers check each step.
     */
    public DataBean data;

    public class DataBean {

        public Information information;

        public class Information {

            /**
             * Ten module slots, any of which may be null; activityList is the only list.
             */
            public List<ActivityList> activityList;
            public AnswerModuleInfo answerModuleInfo;
            public HeadInfo headInfo;
            public PurchaseInfo purchaseInfo;
            public TipsInfo tipsInfo;
            public TradingInfo tradingInfo;
            public UserContent userContent;
            public UserInfo userInfo;
            public UserVipInfo userVipInfo;
            public VipAdInfo vipAdInfo;

            public class UserContent {

                public String lotteryUrl;
            }

            public class TipsInfo {

                /**
                 * Each tip text has a matching color String; the pairing is by name only.
                 */
                public String contactCustomerTips;
                public String contactCustomerTipsColor;
                public String feedbackTips;
                public String feedbackTipsColor;
            }

            public class TradingInfo {

                /**
                 * balance and couponCount are Strings, not numbers.
                 */
                public String balance;
                public String couponCount;
            }

            public class ActivityList {

                public String detail;
                /**
                 * startTime and endTime are longs, status an int; this class does not compare
                 * them.
                 */
                public long endTime;
                public String imgUrl;
                public boolean isShare;
                /**
                 * 是否在我的页面展示的标识
                 */
                public boolean isShow;
                public String newImgUrl;
                public String shareImg;
                public String shareLocation;
                public String shareTitle;
                public String shareUrl;
                public long startTime;
                public int status;
                public String title;
                public String url;
            }

            public class PurchaseInfo {

                /**
                 * Each list has an int overCount beside it; the three item classes share the
                 * fields imgUrl, lessonId, process and title.
                 */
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
                }

                public class AudioBookList {

                    public String imgUrl;
                    public long lessonId;
                    public int process;
                    public String title;
                }

                public class EbookList {

                    public String imgUrl;
                    public long lessonId;
                    public int process;
                    public String title;
                }
            }

            public class AnswerModuleInfo {

                public String desc;
                public int status;
                public String title;
            }

            public class HeadInfo {

                public int tenBookId;
            }

            public class UserInfo {

                /**
                 * Counts are Strings while unReadNotificationCount is an int, so only the latter
                 * defaults to 0 when unset.
                 */
                public String attentionCount;
                public String avatar;
                public boolean avatarAudit;
                public String fansCount;
                public String likeCount;
                public String nickName;
                public boolean nickNameAudit;
                public boolean signAudit;
                public String signature;
                public int unReadNotificationCount;
            }

            public class VipAdInfo {

                public String adImgUrl;
                /**
                 * isShow is an int here but a boolean in ActivityList, so the two flags are read
                 * differently.
                 */
                public int isShow;
                public String skipTarget;
                /**
                 * skipTarget and skipType recur in VipStudyPlanJump and VipFreeLessonJump with the
                 * same types, giving three target/type pairs in one ad.
                 */
                public int skipType;
                public VipFreeLessonJump vipFreeLessonJump;
                public VipStudyPlanJump vipStudyPlanJump;

                public class VipStudyPlanJump {

                    public String skipTarget;
                    public int skipType;
                }

                public class VipFreeLessonJump {

                    public String skipTarget;
                    public int skipType;
                }
            }

            public class UserVipInfo {

                /**
                 * isVip is a boolean next to an int vipStatus and a String vipEndTime; nothing
                 * here keeps them consistent.
                 */
                public boolean isVip;
                public String vipEndTime;
                public int vipStatus;
            }

        }

    }

}
