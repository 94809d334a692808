/*
 * One home page module. The type string says which kind of module it is, and a set of typed fields
 * holds its content: banners, quick starts, lessons, rankings, feeds and more. covertVipList, for
 * example, reads bannerAdList only from a goCrossBannerAd module and vipCardModelVO only from a
 * chanelPageVipCard module. The two helpers turn int flags into booleans, and both treat 0 as
 * show.
 */
package com.alvalia.kt.ktandroid.task.homelistenmember;

import com.alvalia.kt.ktandroid.task.homeblock.BigShotVO;
import com.alvalia.kt.ktandroid.task.homelabel.RankMultiBean;
import com.alvalia.kt.ktandroid.task.homelabel.TenGoodsBean;
import com.alvalia.kt.ktandroid.task.member.VipUserResourceBean;
import com.alvalia.kt.ktandroid.task.my.newmine.AdListBean;
import com.alvalia.kt.ktandroid.task.newhome.AudioBookCommonBean;
import com.alvalia.kt.ktandroid.task.squarechose.SquareAccountBean;
import com.alvalia.kt.ktandroid.task.squarechose.SquareChipBean;
import com.alvalia.kt.ktandroid.task.tendaylist.TendayListBean;

import java.util.ArrayList;

public class NewHomeInfo {

    /**
     * Starts empty rather than null, so type.equals in covertVipList works on a newly built
     * object.
     */
    public String type = "";
    public String title;
    public int isShow;
    public int skipType;
    public int titleModuleHide; // 是否显示标题框 1隐藏 0显示
    public String skipTarget = "";
    public String headImgUrl = "";
    public boolean bigBlock; // 是否是大模块
    public String block_desc; //模块介绍
    public String blockDesc;
    public long blockId;
    public String text;
    public boolean loadmore = false;
    public VipCardModelVO vipCardModelVO; // 会员模块
    public BannerAndMember bannerAndMember;
    public ArrayList<BannerAd> bannerAdList;//轮播模块
    public ArrayList<AdListBean> adList;//Banner 广告
    public ArrayList<QuickStart> quickStarts; //快捷入口模块
    public ArrayList<ReadingPartie> readingParties;
    public ArrayList<TenGoodsBean> commodityList;

    public ArrayList<AudioBookCommonBean> audioBookList;
    public ArrayList<TendayListBean> tenBookList;
    public VipUserResourceBean articleInfo;
    public ArrayList<RankMultiBean> rankingModelsList;
    public  ArrayList<SquareAccountBean> sdUserList;
    public ArrayList<BlockLessonCommonVo> lessonList; // 课程展示
    public ActivityAd activityAd; // 活动轮播模块
    public BigShotVO bigShotVO; // 大咖带队模块


    public ArrayList<SquareChipBean> feedList;

    /**
     * titleModuleHide 0 shows the title. Any nonzero value, not just 1, hides it here.
     */
    public  boolean isShowTitle () {
        return  titleModuleHide == 0;
    }
    /**
     * isShow is read inversely: 0 means show more, and any other value means don't.
     */
    public  boolean isShowMore () {
        return  isShow == 0;
    }
}
