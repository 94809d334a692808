/*
 * Holds one module of the member home page; MemberResult carries a list of these. Each instance
 * mixes header fields (block ids, type, title, description) with many optional content
 * collections. Nothing shown here sets a field, so any of them may stay null, false or 0 until
 * populated.
 */
package com.alvalia.kt.ktandroid.task.member;

import com.alvalia.kt.ktandroid.task.homelabel.AudioBookHomeBean;
import com.alvalia.kt.ktandroid.task.homelabel.BigShotBean;
import com.alvalia.kt.ktandroid.task.homelabel.BookListsBean;
import com.alvalia.kt.ktandroid.task.homelabel.HotOrNewBooksBean;
import com.alvalia.kt.ktandroid.task.homelabel.PresenterBookBean;
import com.alvalia.kt.ktandroid.task.homelabel.TopicPunchBean;
import com.alvalia.kt.ktandroid.task.homelabel.TrialVipAdBean;
import com.alvalia.kt.ktandroid.task.newhome.AudioBookCommonBean;

import java.util.ArrayList;
import java.util.List;

public class HomeVipInfo {

    public boolean bigBlock; //是否为极大板块
    public int blockId;
    public String blockDesc;
    public String type;
    public int vipBlockId;
    public String title;

    public TrialVipAdBean trialVipAd;
    public VipFlexibleCardBean flexibleCard;
    public ArrayList<AudioBookCommonBean> audioBookList;
    public ArrayList<TopicPunchBean> punchList;
    public ArrayList<BookListsBean> bookLists;
    public PresenterBookBean presenterModule;
    /**
     * bigshot, hotBooks and newBooks are declared as List, not ArrayList, so code reading them
     * should only rely on the List interface.
     */
    public List<BigShotBean> bigshot;
    public ArrayList<VipVerticalImgBean> verticalImgList;
    public TopicPunchBean singlePunch;
    public ArrayList<AudioBookCommonBean> ebookList;
    public ArrayList<VipBannerBean> bannerList;
    public ArrayList<AudioBookCommonBean> ebookLineList;
    public List<HotOrNewBooksBean> hotBooks;
    public List<HotOrNewBooksBean> newBooks;
    public VipUserResourceBean userResourceList;
    public ArrayList<VipLessonBean> lessonList;
    public AudioBookHomeBean audioBookHome;
    public ArrayList<VipKongKimBean> kongKimList;
    public ArrayList<VipFlexibleCardBean> flexibleCardList;
    public String whaleId;
    /**
     * skipTarget and skipType appear together here and on the banner, card, resource and image
     * beans of this package.
     */
    public String skipTarget;
    public int skipType;
    public VipCardBean vipCardList;
}
