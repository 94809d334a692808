/*
 * Describes one module of a home feed: the type string tags the module, and usually only the
 * payload fields matching it are filled. The header fields control the title and its "more" link.
 * HomeLabelResult.covertVipList reads type and vipCardModelVO. It builds a new instance whose
 * bannerAndMember carries the card, and puts it at the front of the list. Most text fields start
 * as "" instead of null, so a new instance gives empty strings to code that reads them.
 */
package com.alvalia.kt.ktandroid.task.homechose;

import com.alvalia.kt.ktandroid.task.home.LessonInfoBean;
import com.alvalia.kt.ktandroid.task.home.QuickStartBean;
import com.alvalia.kt.ktandroid.task.homeblock.BigShotVO;
import com.alvalia.kt.ktandroid.task.homelabel.ActivityAdBean;
import com.alvalia.kt.ktandroid.task.homelabel.AnswerBookBean;
import com.alvalia.kt.ktandroid.task.homelabel.AudioBookHomeBean;
import com.alvalia.kt.ktandroid.task.homelabel.BannerLabelBean;
import com.alvalia.kt.ktandroid.task.homelabel.BigBlockBean;
import com.alvalia.kt.ktandroid.task.homelabel.BigShotBean;
import com.alvalia.kt.ktandroid.task.homelabel.CommonBarBean;
import com.alvalia.kt.ktandroid.task.homelabel.CommonLessonBean;
import com.alvalia.kt.ktandroid.task.homelabel.HengTongImgBean;
import com.alvalia.kt.ktandroid.task.homelabel.LabelBean;
import com.alvalia.kt.ktandroid.task.homelabel.LessonArticleBean;
import com.alvalia.kt.ktandroid.task.homelabel.RankMultiBean;
import com.alvalia.kt.ktandroid.task.homelabel.SearchInfoBean;
import com.alvalia.kt.ktandroid.task.homelabel.SingleLessonBean;
import com.alvalia.kt.ktandroid.task.homelabel.TenGoodsBean;
import com.alvalia.kt.ktandroid.task.homelabel.TenRadioBean;
import com.alvalia.kt.ktandroid.task.homelabel.TopicPunchBean;
import com.alvalia.kt.ktandroid.task.homelabel.TrialVipAdBean;
import com.alvalia.kt.ktandroid.task.homelabel.TrialVipBean;
import com.alvalia.kt.ktandroid.task.homelistenmember.BannerAndMember;
import com.alvalia.kt.ktandroid.task.homelistenmember.QuickStart;
import com.alvalia.kt.ktandroid.task.homelistenmember.ReadingPartie;
import com.alvalia.kt.ktandroid.task.homelistenmember.VipCardModelVO;
import com.alvalia.kt.ktandroid.task.member.VipUserResourceBean;
import com.alvalia.kt.ktandroid.task.newhome.AudioBookCommonBean;
import com.alvalia.kt.ktandroid.task.ranking.SafeRanking;
import com.alvalia.kt.ktandroid.task.squarechose.SquareAccountBean;
import com.alvalia.kt.ktandroid.task.squarechose.SquareChipBean;
import com.alvalia.kt.ktandroid.task.tendaylist.TendayListBean;

import java.util.ArrayList;
import java.util.List;

public class HomeChoseInfo {

    /**
     * Compared with "goCrossBannerAd", "chanelPageVipCard" and "bannerAndMember" by covertVipList.
     * It starts as "", so equals on a new instance does not meet null.
     */
    public String type = "";
    public String title;
    public long blockId;
    public String whaleId;
    public boolean bigBlock;
    /**
     * Paired with skipType. skipTarget starts as "", not null.
     */
    public String skipTarget = "";
    public int skipType;
    public String skipButtonText = "";
    /**
     * Defaults to true, so the more link shows unless the data turns it off.
     */
    public boolean showSkip = true;

    public String blockDesc = "";
    /**
     * Only 0 shows the title. Any other value, such as 1 or -1, hides it through isShowTitle.
     */
    public int titleModuleHide = 0;
    public int titleType = 0;
    public String titleMarkUrl = "";
    public String markText = "";
    public String text = "";

    public String headImgUrl = "";

    /**
     * Single-object payloads; each stays null unless the data for this module fills it.
     */
    public ActivityAdBean activityAd;
    public BigShotVO bigShotVO;
    public List<BigShotBean> bigshot;
    public CommonLessonBean commonLesson;
    public CommonBarBean commonBar;
    /**
     * Set by covertVipList on the entry it builds; that entry has no other payload.
     */
    public BannerAndMember bannerAndMember;
    public AnswerBookBean answerBookModule;
    public TrialVipBean trialVipModule;
    public TrialVipAdBean trialVipAd;
    public SingleLessonBean lesson;
    public BigBlockBean bigBlockModule;
    public LessonArticleBean singleLessonArticle;
    public TenGoodsBean singleCommodity;
    public TopicPunchBean singlePunch;
    /**
     * This type comes from the newhome package, not from the homeblock or homelabel classes of the
     * same name.
     */
    public AudioBookCommonBean ebookSingleItem;
    public HengTongImgBean hengtongModular;


    /*****集合****/
    public ArrayList<BannerLabelBean> bannerAdList;
    /**
     * List payloads; each stays null when absent, so check for null before reading the size.
     */
    public ArrayList<LessonInfoBean> lessonList;
    public ArrayList<UserGiftBean> userGiftList;
    public ArrayList<AudioBookCommonBean> ebookList;
    public ArrayList<RadioStationBean> radioStationList;
    /**
     * rankList and ebookRankList share one element type.
     */
    public ArrayList<SafeRanking> rankList;
    public ArrayList<SafeRanking> ebookRankList;
    public ArrayList<RankMultiBean> rankingModelsList;
    public ArrayList<QuickStartBean> quickStartList;
    public ArrayList<TenGoodsBean> commodityList;
    public ArrayList<LessonArticleBean> lessonArticleList;
    public ArrayList<TopicPunchBean> punchList;
    public ArrayList<TopicPunchBean> topicList;
    public ArrayList<TendayListBean> tenBookList;
    public ArrayList<SquareChipBean> feedList;
    public ArrayList<SquareAccountBean> sdUserList;
    public ArrayList<LabelBean> indexTags;
    public ArrayList<AudioBookCommonBean> ebookLineList;
    public ArrayList<AudioBookCommonBean> growthLibraryList;

    /** 有声绘本**/
    public AudioBookHomeBean audioBookHome;

    public SearchInfoBean searchInfo;
    public ArrayList<AudioBookCommonBean> audioBookList;

    public TenRadioBean tenRadio;
    public TopicPunchBean topic;

    /**
     * covertVipList copies this from a "chanelPageVipCard" entry into the bannerAndMember it
     * builds.
     */
    public VipCardModelVO vipCardModelVO;

    public VipUserResourceBean userResourceList;

    /** 活动来源**/
    public int dateType;

    public ArrayList<ReadingPartie> readingParties;

    public ArrayList<QuickStart> quickStarts;


    /**
     * Negates the hide flag: titleModuleHide 0 gives true, and 2 gives false.
     */
    public boolean isShowTitle() {
        return titleModuleHide == 0;
    }

    /**
     * Returns showSkip unchanged, so a new instance answers true.
     */
    public boolean isShowMore() {
        return showSkip;
    }
}
