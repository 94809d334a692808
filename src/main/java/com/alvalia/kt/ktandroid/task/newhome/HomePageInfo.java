package com.alvalia.kt.ktandroid.task.newhome;

import com.alvalia.kt.ktandroid.task.home.BannerBean;
import com.alvalia.kt.ktandroid.task.home.ChannelInfoBean;
import com.alvalia.kt.ktandroid.task.home.LessonInfoBean;
import com.alvalia.kt.ktandroid.task.home.QuickStartBean;

import java.util.ArrayList;

/**
 * @describe 首页列表id和其包含的数据
 */
public class HomePageInfo {

    //每个类型列表的id
    public String type;
    //课程列表的课程信息
    public ArrayList<LessonInfoBean> viewEliteLessonList;
    //书籍列表
    public ArrayList<AudioBookInfoBean> viewAudioBookList;
    //视频列表
    public ArrayList<HomeVideoInfoBean> viewVideoList;
    //发现列表
    public ArrayList<HomeFindContentInfoBean> viewFindList;
    //发现卡片列表
    public ArrayList<HomeFindOfficerInfoBean> viewCardList;
    //轮播图列表
    public ArrayList<BannerBean> viewBanners;
    //频道列表
    public ArrayList<ChannelInfoBean> viewChannelSimples;
    //快速入口列表
    public ArrayList<QuickStartBean> viewQuickStarts;

}
